/*
 * Shows a title-less popup whose title and numbered steps depend on the mode given at
 * construction. Any mode other than "B" gets the reminder text, an unknown one included. Tapping
 * the layout root dismisses it.
 */
package zom.syndhole.bolt.global;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import zom.syndhole.bolt.syndhole_bolt.R;

/**
 * How-to popup: mode "B" for the favourites page, "R" for the reminders page. A tap closes it.
 */
public class Dialog_tutorial extends Dialog {

	/**
	 * Set once in the constructor and read only in onCreate, so it must not be null: a null mode
	 * throws at the equals check.
	 */
	private String mode;

	public Dialog_tutorial(Activity context, String mode) {
		super(context);
		this.mode = mode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects a window feature requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popup_tutorial);
		// Replaces the default dialog background so only what the layout itself draws is visible.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView judul = (TextView) findViewById(R.id.judultutorial);
		TextView isi = (TextView) findViewById(R.id.isitutorial);
		if (mode.equals("B")) {
			judul.setText("Favorit");
			isi.setText("1. Tekan ID Pelanggan favorit untuk melihat tagihannya.\n"
					+ "2. Tekan ikon hapus untuk menghapus ID Pelanggan dari favorit.\n"
					+ "3. Favorit ditambahkan dari tab pertama: cari ID Pelanggan, lalu tekan tombol favorit.");
		} else {
			judul.setText("Pengingat");
			isi.setText("1. Tekan tombol tambah, lalu pilih ID Pelanggan, tanggal dan jam pengingat.\n"
					+ "2. Centang atau hapus centang pada pengingat untuk menyalakan atau mematikannya.\n"
					+ "3. Tekan pengingat untuk mengubah atau menghapusnya.");
		}
		// The listener sits on the layout root, so a tap anywhere on the content closes the
		// dialog, which is what the tests tap.
		findViewById(R.id.layouttutorial).setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0){
				dismiss();
			}
		});
	}
}
