/*
 * Shows a non-cancelable, untitled pop-up with a TimePicker. Simpan passes the hour and the minute
 * each through Utils.convertNumToString, joins them with a colon, writes the result into the
 * caller's TextView and closes. Batal closes without writing.
 */
package zom.syndhole.bolt.global;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.TimePicker;

import zom.syndhole.bolt.syndhole_bolt.R;

public class Dialog_add_time extends Dialog {

	private TextView yes, no;
	private Activity act;
	private TextView date;
	private TimePicker timePicker1;
	private int hour;
	private int minutes;

	public Dialog_add_time(Activity context,TextView date) {
		super(context);
		this.act = context;
		this.date=date;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popup_time);
		// Not cancelable, so only Simpan or Batal can close the pop-up.
		setCancelable(false);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		timePicker1 = (TimePicker)findViewById(R.id.timePicker1);
		yes =(TextView) findViewById(R.id.simpan);
		no=(TextView) findViewById(R.id.batal);
		
		no.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0){
			
				dismiss();
				
			}
		});
		
		yes.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0){
			Utils utils=new Utils(act);
			// getCurrentHour returns 0 to 23 whether the picker is set to 12-hour or 24-hour
			// display.
			hour=timePicker1.getCurrentHour();
			minutes=timePicker1.getCurrentMinute();
			// Dialog_add_timer later splits this text on ':' and parses both halves as integers.
			date.setText(utils.convertNumToString(""+hour)+":"+utils.convertNumToString(""+minutes));
			dismiss();
				
			}
		});
	
	}
}
