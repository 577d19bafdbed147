/*
 * Shows a cancelable, untitled pop-up with 28 tappable labels from the popup_date layout. Tapping
 * a label copies its text into the TextView the caller passed in, then closes the pop-up. Nothing
 * is returned or called back, so the caller sees the choice only as changed text in a view it
 * still owns. Dialog_add_timer opens this pop-up for its tanggaltext field and later runs
 * Integer.parseInt on that text, so every label must hold plain integer text.
 */
package zom.syndhole.bolt.global;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import zom.syndhole.bolt.syndhole_bolt.R;

public class Dialog_add_date extends Dialog {

	private TextView yes, no;
	private Activity act;
	/**
	 * The caller's view that receives the tapped label's text. It is held by reference and written
	 * directly from the click handlers.
	 */
	private TextView date;
	private int idx=0;
	/**
	 * Slot i holds the view with id tombol(i+1), so slot 0 is tombol1 and slot 27 is tombol28. The
	 * size of 28 must match the number of findViewById calls below.
	 */
	private TextView[] datetombol = new TextView[28];

	/**
	 * Only stores the activity and the target view. The Dialog framework runs onCreate, which
	 * inflates the layout, the first time show() is called.
	 */
	public Dialog_add_date(Activity context,TextView date) {
		super(context);
		this.act = context;
		this.date=date;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android throws if a window feature is
		// requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popup_date);
		// Cancelable, so Back or an outside tap closes the pop-up and leaves the target text
		// unchanged.
		setCancelable(true);
		// A transparent window background, so only the shapes drawn by popup_date are visible.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		// If an id is missing from popup_date, findViewById returns null and the matching
		// setOnClickListener below throws NullPointerException.
		datetombol[0]=(TextView) findViewById(R.id.tombol1);
		datetombol[1]=(TextView) findViewById(R.id.tombol2);
		datetombol[2]=(TextView) findViewById(R.id.tombol3);
		datetombol[3]=(TextView) findViewById(R.id.tombol4);
		datetombol[4]=(TextView) findViewById(R.id.tombol5);
		datetombol[5]=(TextView) findViewById(R.id.tombol6);
		datetombol[6]=(TextView) findViewById(R.id.tombol7);
		datetombol[7]=(TextView) findViewById(R.id.tombol8);
		datetombol[8]=(TextView) findViewById(R.id.tombol9);
		datetombol[9]=(TextView) findViewById(R.id.tombol10);
		datetombol[10]=(TextView) findViewById(R.id.tombol11);
		datetombol[11]=(TextView) findViewById(R.id.tombol12);
		datetombol[12]=(TextView) findViewById(R.id.tombol13);
		datetombol[13]=(TextView) findViewById(R.id.tombol14);
		datetombol[14]=(TextView) findViewById(R.id.tombol15);
		datetombol[15]=(TextView) findViewById(R.id.tombol16);
		datetombol[16]=(TextView) findViewById(R.id.tombol17);
		datetombol[17]=(TextView) findViewById(R.id.tombol18);
		datetombol[18]=(TextView) findViewById(R.id.tombol19);
		datetombol[19]=(TextView) findViewById(R.id.tombol20);
		datetombol[20]=(TextView) findViewById(R.id.tombol21);
		datetombol[21]=(TextView) findViewById(R.id.tombol22);
		datetombol[22]=(TextView) findViewById(R.id.tombol23);
		datetombol[23]=(TextView) findViewById(R.id.tombol24);
		datetombol[24]=(TextView) findViewById(R.id.tombol25);
		datetombol[25]=(TextView) findViewById(R.id.tombol26);
		datetombol[26]=(TextView) findViewById(R.id.tombol27);
		datetombol[27]=(TextView) findViewById(R.id.tombol28);


		// Each of the 28 handlers has the same shape and differs only in its array index. A new
		// label needs a new slot, a new findViewById call and a new handler.
		datetombol[0].setOnClickListener(new View.OnClickListener(){
			public void onClick(View tombol1){

				// The outer-class qualifier reaches the dialog's date field from inside the
				// anonymous listener. toString takes a String snapshot of the label's text at the
				// moment of the tap.
				Dialog_add_date.this.date.setText(datetombol[0].getText().toString());
				// The target text is written before dismiss, so it is already updated when the
				// pop-up closes. Each tap ends the dialog, and it is not reused.
				dismiss();

			}
		});
		datetombol[1].setOnClickListener(new View.OnClickListener(){
			public void onClick(View tombol2){

				Dialog_add_date.this.date.setText(datetombol[1].getText().toString());
				dismiss();

			}
		});
		datetombol[2].setOnClickListener(new View.OnClickListener(){
			public void onClick(View tombol3){

				Dialog_add_date.this.date.setText(datetombol[2].getText().toString());
				dismiss();

			}
		});
		datetombol[3].setOnClickListener(new View.OnClickListener(){
			public void onClick(View tombol4){

				Dialog_add_date.this.date.setText(datetombol[3].getText().toString());
				dismiss();

			}
		});
		// The parameter name differs from handler to handler but is never read. Each handler reads
		// its label through the array, not through the clicked view.
		datetombol[4].setOnClickListener(new View.OnClickListener(){
			public void onClick(View tombol5){
				Dialog_add_date.this.date.setText(datetombol[4].getText().toString());
				dismiss();

			}
		});
		datetombol[5].setOnClickListener(new View.OnClickListener(){
			public void onClick(View tombol6){

				Dialog_add_date.this.date.setText(datetombol[5].getText().toString());
				dismiss();

			}
		});
		datetombol[6].setOnClickListener(new View.OnClickListener(){
			public void onClick(View tombol7){

				Dialog_add_date.this.date.setText(datetombol[6].getText().toString());
				dismiss();

			}
		});
		datetombol[7].setOnClickListener(new View.OnClickListener(){
			public void onClick(View tombol8){

				Dialog_add_date.this.date.setText(datetombol[7].getText().toString());
				dismiss();

			}
		});
		// Same copy-then-close step for slot 8, which is bound to tombol9.
		datetombol[8].setOnClickListener(new View.OnClickListener(){
			public void onClick(View tombol9){
				Dialog_add_date.this.date.setText(datetombol[8].getText().toString());
				dismiss();

			}
		});
		datetombol[9].setOnClickListener(new View.OnClickListener(){
			public void onClick(View tombol10){
				Dialog_add_date.this.date.setText(datetombol[9].getText().toString());
				dismiss();

			}
		});
		datetombol[10].setOnClickListener(new View.OnClickListener(){
			public void onClick(View tombol11){
				Dialog_add_date.this.date.setText(datetombol[10].getText().toString());
				dismiss();

			}
		});
		datetombol[11].setOnClickListener(new View.OnClickListener(){
			public void onClick(View tombol12){
				Dialog_add_date.this.date.setText(datetombol[11].getText().toString());
				dismiss();

			}
		});
		datetombol[12].setOnClickListener(new View.OnClickListener(){
			public void onClick(View tombol13){
				Dialog_add_date.this.date.setText(datetombol[12].getText().toString());
				dismiss();

			}
		});
		datetombol[13].setOnClickListener(new View.OnClickListener(){
			public void onClick(View tombol14){
				Dialog_add_date.this.date.setText(datetombol[13].getText().toString());
				dismiss();

			}
		});
		datetombol[14].setOnClickListener(new View.OnClickListener(){
			public void onClick(View tombol15){
				Dialog_add_date.this.date.setText(datetombol[14].getText().toString());
				dismiss();

			}
		});datetombol[15].setOnClickListener(new View.OnClickListener(){
			// From here on, each setOnClickListener call begins on the closing line of the
			// previous handler. This is only layout, and registration order has no effect.
			public void onClick(View tombol16){
				Dialog_add_date.this.date.setText(datetombol[15].getText().toString());
				dismiss();

			}
		});datetombol[16].setOnClickListener(new View.OnClickListener(){
			public void onClick(View tombol17){
				Dialog_add_date.this.date.setText(datetombol[16].getText().toString());
				dismiss();

			}
		});datetombol[17].setOnClickListener(new View.OnClickListener(){
			public void onClick(View tombol18){
				Dialog_add_date.this.date.setText(datetombol[17].getText().toString());
				dismiss();

			}
		});datetombol[18].setOnClickListener(new View.OnClickListener(){
			public void onClick(View tombol19){
				Dialog_add_date.this.date.setText(datetombol[18].getText().toString());
				dismiss();

			}
		});datetombol[19].setOnClickListener(new View.OnClickListener(){
			public void onClick(View tombol20){
				Dialog_add_date.this.date.setText(datetombol[19].getText().toString());
				dismiss();

			}
		});datetombol[20].setOnClickListener(new View.OnClickListener(){
			// Slot 20 is bound to tombol21. The text is copied as it is, with no parsing or
			// checking here.
			public void onClick(View tombol21){
				Dialog_add_date.this.date.setText(datetombol[20].getText().toString());
				dismiss();

			}
		});datetombol[21].setOnClickListener(new View.OnClickListener(){
			public void onClick(View tombol22){
				Dialog_add_date.this.date.setText(datetombol[21].getText().toString());
				dismiss();

			}
		});datetombol[22].setOnClickListener(new View.OnClickListener(){
			public void onClick(View tombol23){
				Dialog_add_date.this.date.setText(datetombol[22].getText().toString());
				dismiss();

			}
		});datetombol[23].setOnClickListener(new View.OnClickListener(){
			public void onClick(View tombol24){
				Dialog_add_date.this.date.setText(datetombol[23].getText().toString());
				dismiss();

			}
		});datetombol[24].setOnClickListener(new View.OnClickListener(){
			public void onClick(View tombol25){
				Dialog_add_date.this.date.setText(datetombol[24].getText().toString());
				dismiss();

			}
		});datetombol[25].setOnClickListener(new View.OnClickListener(){
			public void onClick(View tombol26){
				Dialog_add_date.this.date.setText(datetombol[25].getText().toString());
				dismiss();

			}
		});datetombol[26].setOnClickListener(new View.OnClickListener(){
			public void onClick(View tombol27){
				Dialog_add_date.this.date.setText(datetombol[26].getText().toString());
				dismiss();

			}
		});datetombol[27].setOnClickListener(new View.OnClickListener(){
			// The last handler, for slot 27 (tombol28). An index of 28 would be out of bounds for
			// the 28-slot array.
			public void onClick(View tombol28){
				Dialog_add_date.this.date.setText(datetombol[27].getText().toString());
				dismiss();

			}
		});

	}
}
