/*
 * Collects a 12-character customer id, a day label and a time, then asks MainDashboard to send
 * them and waits for a reply. Clicking OK checks the id length and runs db.getAvailableAlarm, then
 * swaps the buttons for a loading view. onTaskComplete takes the reply, which has three
 * '|'-separated parts. On resp_code 0000 it stores the reminder through setAlarm, inserts or
 * updates the customer and history rows, and closes. Any other outcome shows the attention text
 * and restores the buttons through showhidebutton.
 */
package zom.syndhole.bolt.global;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zom.syndhole.bolt.DashBoard.MainDashboard;
import zom.syndhole.bolt.syndhole_bolt.R;

public class Dialog_add_timer extends Dialog implements View.OnClickListener {
	private LinearLayout tanggalbutton, jambutton, button;
	private AutoCompleteTextView idpel;

	private Activity act;
	private RelativeLayout loading;
	private TextView jamtext;
	private TextView tanggaltext;
	ArrayAdapter<String> adapter;
	/**
	 * The time shown when the dialog opens, 7 hours and 0 minutes, until Dialog_add_time replaces
	 * it.
	 */
	private int jam = 7, menit = 0;
	Calendar c;

	private ImageView no;
	private LinearLayout yes;
	private Utils utils;

	private DBAdapter db;
	private TextView attention;

	public Dialog_add_timer(Activity context) {
		super(context);
		this.act = context;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popup_input);
		setCancelable(false);

		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		utils = new Utils(act);
		db = new DBAdapter(act);
		idpel = (AutoCompleteTextView) findViewById(R.id.idpel);
		// The customer-id field suggests entries from LocalConf.dataidpel.
		adapter = new ArrayAdapter<String>(act,
				android.R.layout.simple_list_item_activated_1,
				LocalConf.dataidpel);
		idpel.setAdapter(adapter);

		tanggalbutton = (LinearLayout) findViewById(R.id.tanggal);
		tanggaltext = (TextView) findViewById(R.id.tanggaltext);

		jambutton = (LinearLayout) findViewById(R.id.jam);
		jamtext = (TextView) findViewById(R.id.jamtext);

		LinearLayout hapusbutton = (LinearLayout) findViewById(R.id.tombolhapus);
		hapusbutton.setVisibility(View.GONE);
		loading = (RelativeLayout) findViewById(R.id.loading);
		button = (LinearLayout) findViewById(R.id.button);

		attention = (TextView) findViewById(R.id.attention);
		// Starts with the buttons visible and the loading view hidden. showhidebutton relies on
		// exactly one of the two being visible.
		loading.setVisibility(View.GONE);
		attention.setVisibility(View.GONE);
		no = (ImageView) findViewById(R.id.buttonCancel);
		yes = (LinearLayout) findViewById(R.id.buttonOk);
		initialization();
	}

	/**
	 * Swaps the buttons and the loading view based only on the current state of the buttons. Calls
	 * must alternate: one when a request is sent, and one when a reply restores the buttons.
	 */
	public void showhidebutton() {
		if (button.getVisibility() == View.GONE) {
			button.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
		} else {
			button.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
		}
	}

	public void initialization() {
		c = Calendar.getInstance();
		// Today's day of month, for example 15, written as text that onTaskComplete later parses
		// with Integer.parseInt.
		int date = c.get(Calendar.DATE);

		tanggaltext.setText("" + date);
		jamtext.setText(utils.convertNumToString("" + jam) + ":"
				+ utils.convertNumToString("" + menit));
		idpel.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}

			// Clears an earlier error on the id field as soon as it has any text.
			public void afterTextChanged(Editable s) {
				if (s.toString().length() > 0)
					idpel.setError(null);
			}
		});

		yes.setOnClickListener(this);
		no.setOnClickListener(this);
		tanggalbutton.setOnClickListener(this);
		jambutton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// There is no default case, so other ids only reach the attention reset after the switch.
		switch (v.getId()) {
		case R.id.buttonCancel:
			Dialog_add_timer.this.dismiss();
			break;
		case R.id.tanggal:
			Dialog_add_date dad = new Dialog_add_date(act, tanggaltext);
			dad.show();
			break;
		case R.id.jam:
			Dialog_add_time dat = new Dialog_add_time(act, jamtext);
			dat.show();
			break;
		case R.id.buttonOk:
			// Checks only the length: 11 characters gives the 12-digit error, and 12 non-digit
			// characters pass.
			if (idpel.getText().toString().length() == 12) {
				if (!db.getAvailableAlarm(idpel.getText().toString())) {
					showhidebutton();
					// Sends only when the host is MainDashboard. The time string is the day, a
					// space, the time and ":00", so "15" and "07:00" become "15 07:00:00".
					if (act instanceof MainDashboard) {
						((MainDashboard) act).sendAlarmBookmark(
								idpel.getText().toString(),
								tanggaltext.getText().toString() + " "
										+ jamtext.getText().toString() + ":00",
								"c");
					}

				} else {
					idpel.setError("IDPel sudah memiliki alarm!!");
				}
			} else {
				idpel.setError("Isi ID Pelanggan 12 digit!!!");
			}
		}
		// Runs after every click, including Cancel, so an old error banner never stays up after
		// the next action.
		attention.setVisibility(View.GONE);

	}

	public void onTaskComplete(String result, int errorcode) {
		Log.i("asd", errorcode + " " + result);
		if (errorcode == 0) {
			if (result != null) {
				// The pipe is escaped because split takes a regex. For example, "a|b|[...]" gives
				// three parts, and any other count skips the JSON branch.
				String[] arr = result.split("\\|");
				if (arr.length == 3) {

					// The middle part is stored as the download time only when it differs from the
					// saved value.
					if (!arr[1].equals(db.getDataWaktuDownload()))
						db.updateWAKTUDOWNLOAD(arr[1]);
					try {
						JSONArray jsonarray = new JSONArray(arr[2]);
						// Only the first element of the JSON array is read.
						JSONObject jo = new JSONObject(jsonarray.getString(0));

						// The alarm is stored before the customer data. A JSONException from a
						// later missing field leaves the alarm stored and the dialog open, with
						// its buttons back.
						if (jo.getString("resp_code").equals("0000")) {
							// Both labels must hold integer text. "07:00" splits into 7 and 0.
							String[] jamnya = jamtext.getText().toString()
									.split("\\:");
							setAlarm(idpel.getText().toString(),
									Integer.parseInt(tanggaltext.getText()
											.toString()),
									Integer.parseInt(jamnya[0]),
									Integer.parseInt(jamnya[1]));

							// db.getPelanggan decides whether the customer row is updated or
							// inserted. Tariff and power are joined as "tarif/daya".
							if (db.getPelanggan(jo.getString("idpel"))) {
								Log.i("asd", "update detail pelanggan");
								db.updatePelangganDetail(jo.getString("idpel"),
										jo.getString("nama"),
										jo.getString("alamat"),
										jo.getString("tarif")
												+ "/"
												+ jo.getString("daya"),
										jo.getString("namaupi"));
							} else {
								Log.i("asd", "insert detail pelanggan");
								db.insertDataPelanggan(jo.getString("idpel"),
										"", "", jo.getString("nama"),
										jo.getString("alamat"),
										jo.getString("tarif")
												+ "/"
												+ jo.getString("daya"),
										jo.getString("namaupi"), "", "");
							}

							// The history row is keyed by the customer id and namathblrek. A
							// non-empty lookup updates the row, and an empty one inserts it.
							if (!db.getDetailPelanggan(jo.getString("idpel"), jo
									.getString("namathblrek")).isEmpty()) {
								Log.i("asd", "update historis pelanggan");
								db.updatePelangganDetailBLTH(
										jo.getString("idpel"),
										jo.getString("namathblrek"),
										jo.getString("pemkwh"),
										jo.getString("rptag"),
										jo.getString("terbilang"),
										jo.getString("tglbacaakhir"));
							} else {
								Log.i("asd", "insert historis pelanggan");
								db.insertDetailPelanggan(jo.getString("idpel"),
										jo.getString("namathblrek"),
										jo.getString("pemkwh"),
										jo.getString("rptag"),
										jo.getString("terbilang"),
										jo.getString("tglbacaakhir"));
							}
							// Closes only on resp_code 0000. Any other code inside the JSON shows
							// it and brings the buttons back.
							Dialog_add_timer.this.dismiss();
						} else {
							attention.setText("Error " + jo.getString("resp_code") + " \nCoba Beberapa saat Lagi");
							attention.setVisibility(View.VISIBLE);
							showhidebutton();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showhidebutton();
					}
				}

				// A bare code arrives as the whole result, with no pipes, so it never reaches the
				// JSON branch above.
				if (result.equals("0003")) {
					attention.setText("IDPel Tidak Ditemukan!!!!");
					attention.setVisibility(View.VISIBLE);
					showhidebutton();
				} else if (result.equals("0002")) {
					attention.setText("Error 0002 \nCoba Beberapa saat Lagi");
					attention.setVisibility(View.VISIBLE);
					showhidebutton();
				} else if (result.equals("0001")) {
					attention.setText("Error 0001 \nCoba Beberapa saat Lagi");
					attention.setVisibility(View.VISIBLE);
					showhidebutton();
				}

			}
		} else {
			// Every non-zero error code is shown as an unstable-connection message, and the
			// buttons come back.
			attention.setText("Koneksi Tidak Stabil\nCoba Beberapa saat Lagi");
			attention.setVisibility(View.VISIBLE);
			showhidebutton();
		}
	}

	/**
	 * Stores the reminder with its time text built the same way as the time label, then asks
	 * MainDashboard, when it is the host, to refresh its reminder service status.
	 */
	void setAlarm(String idpel, int date, int hour, int minutes) {

		db.insertDataReminder(idpel, "" + date, utils.convertNumToString(""
				+ hour)
				+ ":"
				+ utils.convertNumToString("" + minutes));

		if (act instanceof MainDashboard) {
			((MainDashboard) act).changeReminderServiceStatus();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
