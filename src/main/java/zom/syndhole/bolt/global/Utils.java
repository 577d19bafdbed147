/*
 * Gathers UI, device, date, money, network and file helpers that all act on the Context given to a
 * constructor. Dialog and layout sizing derive dimensions from DisplayMetrics. getMyPhoneNumbers,
 * GetImei and getAndroidVersion each return a 16-character string. The two editmoney methods share
 * one dot-grouping algorithm, one applied live to an EditText and one to a plain string. Only the
 * Activity constructor fills the metrics field, so setLayoutSize needs that constructor.
 */
package zom.syndhole.bolt.global;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;

import zom.syndhole.bolt.syndhole_bolt.R;

@SuppressLint("DefaultLocale")
public class Utils {

	/**
	 * Source of every system service, resolver and dialog used by the methods below.
	 */
	Context mContext;
	DisplayMetrics metrics;
	/**
	 * Filled on each call to isNetworkAvailable.
	 */
	ConnectivityManager conmanager;

	public Utils(Activity context, DisplayMetrics metrics) {
		mContext = context;
		this.metrics = metrics;
	}

	Context context;

	public Utils(Context context) {
		mContext = context;
	}

	/**
	 * The metrics argument, not the field, sizes the dialog; any failure after show() is only
	 * logged, so a partly filled dialog may stay open.
	 */
	public void showMessage(String message, String titleheader,
			DisplayMetrics metrics, int type) {
		try {
			final Dialog dialog = new Dialog(mContext, R.style.ThemeCustomDialog);
			dialog.setContentView(R.layout.popup_notifikasi_transaksi);
			dialog.setCancelable(true);
			dialog.show();

			RelativeLayout master = (RelativeLayout) dialog
					.findViewById(R.id.layoutmaster);

			// Integer math, e.g. heightPixels 1920 gives 1920 - 320*2 = 1280, and widthPixels 1080
			// gives 1080 - 36*2 = 1008.
			master.getLayoutParams().height = metrics.heightPixels
					- ((metrics.heightPixels / 6) * 2);
			master.getLayoutParams().width = metrics.widthPixels
					- ((metrics.widthPixels / 30) * 2);
			master.invalidate();

			TextView title = (TextView) dialog
					.findViewById(R.id.title);
			title.setText(titleheader);

			TextView content = (TextView) dialog.findViewById(R.id.usa);
			content.setText(message);

			ImageView backpopup = (ImageView) dialog
					.findViewById(R.id.backgroundpopup);
			// Three eighths of the dialog height, e.g. 1280 / 8 * 3 = 480, dividing first.
			backpopup.getLayoutParams().height = master.getLayoutParams().height
					/ 8
					* 3;
			backpopup.invalidate();

			Button buttonlogin = (Button) dialog.findViewById(R.id.buttonLogin);
			buttonlogin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} catch (Exception e) {
			Log.i("asd", "" + e.getMessage());
		}
	}

	/**
	 * Tries sources in order and stops at the first non-empty one: the ANDROID_ID from GetImei,
	 * then line number, subscriber id and SIM serial. If a telephony call returns null, the next
	 * equals throws and the outer catch falls back to GetImei.
	 */
	public String getMyPhoneNumbers() {
		String MyPhoneNumber;
		try {
			MyPhoneNumber = "";
			TelephonyManager mTelephonyMgr = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);

			try {
				MyPhoneNumber = GetImei();
			} catch (NullPointerException ex) {
			}
			if (MyPhoneNumber.equals("")) {
				try {
					MyPhoneNumber = mTelephonyMgr.getLine1Number();
				} catch (NullPointerException ex) {
				}
			}
			if (MyPhoneNumber.equals("")) {
				try {
					MyPhoneNumber = mTelephonyMgr.getSubscriberId();
				} catch (NullPointerException ex) {
				}
			}
			if (MyPhoneNumber.equals("")) {
				try {
					MyPhoneNumber = mTelephonyMgr.getSimSerialNumber();
				} catch (NullPointerException ex) {
				}
			}
			// Left-pads with spaces to 16 characters, turns every space into 0 and keeps the first
			// 16, e.g. "abc" becomes "0000000000000abc".
			MyPhoneNumber = String.format("%16s", MyPhoneNumber)
					.replace(" ", "0").substring(0, 16);
		} catch (Exception e) {
			MyPhoneNumber = GetImei();
			MyPhoneNumber = String.format("%16s", MyPhoneNumber)
					.replace(" ", "0").substring(0, 16);
		}
		return MyPhoneNumber.toUpperCase();
	}

	/**
	 * Numbering 1 to 7 from Sunday, as java.util.Calendar DAY_OF_WEEK uses; other values return
	 * the fallback text.
	 */
	public String numbertoday(int order) {
		String s = "Salah Sepertinya";
		switch (order) {
		case 1:
			s = "Minggu";
			break;
		case 2:
			s = "Senin";
			break;
		case 3:
			s = "Selasa";
			break;
		case 4:
			s = "Rabu";
			break;
		case 5:
			s = "Kamis";
			break;
		case 6:
			s = "Jum'at";
			break;
		case 7:
			s = "Sabtu";
			break;
		default:
			break;
		}
		return s;
	}

	/**
	 * Zero-based months, as java.util.Calendar MONTH uses; other values return the fallback text.
	 */
	public String numbertomounth(int order) {
		String s = "Salah Sepertinya";
		switch (order) {
		case 0:
			s = "Januari";
			break;
		case 1:
			s = "Februari";
			break;
		case 2:
			s = "Maret";
			break;
		case 3:
			s = "April";
			break;
		case 4:
			s = "Mei";
			break;
		case 5:
			s = "Juni";
			break;
		case 6:
			s = "Juli";
			break;
		case 7:
			s = "Agustus";
			break;
		case 8:
			s = "September";
			break;
		case 9:
			s = "Oktober";
			break;
		case 10:
			s = "November";
			break;
		case 11:
			s = "Desember";
			break;
		default:
			break;
		}
		return s;
	}

	/**
	 * Case-insensitive and zero-based like numbertomounth, giving 99 for unknown names.
	 */
	public int mounthtonumber(String order) {
		String s = order.toLowerCase();
		return s.equals("januari") ? 0
				: s.equals("februari") ? 1 : s.equals("maret") ? 2 : s
						.equals("april") ? 3 : s.equals("mei") ? 4 : s
						.equals("juni") ? 5 : s.equals("juli") ? 6 : s
						.equals("agustus") ? 7 : s.equals("september") ? 8 : s
						.equals("oktober") ? 9 : s.equals("november") ? 10 : s
						.equals("desember") ? 11 : 99;
	}

	/**
	 * Unlike mounthtonumber this is one-based and two-digit, e.g. "Januari" gives "01", unknown
	 * names give "00".
	 */
	public String mounthtonumberString(String order) {
		String s = order.toLowerCase();
		return s.equals("januari") ? "01"
				: s.equals("februari") ? "02" : s.equals("maret") ? "03" : s
						.equals("april") ? "04" : s.equals("mei") ? "05" : s
						.equals("juni") ? "06" : s.equals("juli") ? "07" : s
						.equals("agustus") ? "08" : s.equals("september") ? "09" : s
						.equals("oktober") ? "10" : s.equals("november") ? "11" : s
						.equals("desember") ? "12" : "00";
	}

	/**
	 * Only a one-character string is prefixed, so "7" becomes "07" while "12" and "" come back
	 * unchanged.
	 */
	public String convertNumToString(String num) {
		if (num.length() == 1) {
			return "0" + num;
		}
		return num;
	}

	/**
	 * Any exception yields an empty string, which getMyPhoneNumbers reads as no value.
	 */
	public String GetImei() {
		String Imei = "";
		try {
			Imei = Settings.System.getString(mContext.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			// Same 16-character padding as getMyPhoneNumbers; a null id is formatted as the text
			// null, giving "000000000000null".
			Imei = String.format("%16s", Imei).replace(" ", "0")
					.substring(0, 16);
		} catch (Exception e) {
			Imei = "";
		}
		return Imei;
	}

	public String getAndroidVersion() {
		int currentapiVersion = Build.VERSION.SDK_INT;
		String version = currentapiVersion + " ";
		switch (currentapiVersion) {
		case Build.VERSION_CODES.FROYO:
			version += "2.2_FROYO";
			break;
		case Build.VERSION_CODES.GINGERBREAD:
			version += "2.3_GB";
			break;
		case Build.VERSION_CODES.GINGERBREAD_MR1:
			version += "2.3.3_GB";
			break;
		case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
			version += "4.0_ICS";
			break;
		case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
			version += "4.0.3_ICS_MR1";
			break;
		case Build.VERSION_CODES.JELLY_BEAN:
			version += "4.1.2_JB";
			break;
		case Build.VERSION_CODES.JELLY_BEAN_MR1:
			version += "4.2.2_JB";
			break;
		case Build.VERSION_CODES.JELLY_BEAN_MR2:
			version += "4.3_JB";
			break;
		case Build.VERSION_CODES.KITKAT:
			version += "4.4.2_KITKAT";
			break;
		default:
			version += "ANDROID";
		}
		// Pads on the left with spaces, not zeros, e.g. SDK 19 gives "19 4.4.2_KITKAT" (15
		// characters) plus one leading space.
		version = String.format("%16s", version).substring(0, 16);
		return version;
	}

	public void setLayoutSize(LinearLayout master) {
		// Narrower screens get the dialog margin rule of showMessage; wider ones get a fixed
		// width.
		if (metrics.widthPixels < LocalConf.SCREENWIDTH) {
			master.getLayoutParams().width = metrics.widthPixels
					- ((metrics.widthPixels / 30) * 2);
		} else {
			master.getLayoutParams().width = LocalConf.DEFAULTWIDTH;
		}
		master.invalidate();
	}

	/**
	 * Formats the field in place after each edit.
	 */
	public void editmoney(final EditText input) {
		input.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Detaching first stops setText from firing onTextChanged again and recursing; the
				// listener is re-added once the text is replaced.
				input.removeTextChangedListener(this);

				String temp = input.getText().toString().replace(".", "");
				int length = temp.length();
				String formated = temp;
				// Gaps are 4, 7, 10 and so on; a dot follows index i when i equals length minus a
				// gap, i.e. when a multiple of three digits remains, e.g. "1234567" gives
				// "1.234.567" and "1234" gives "1.234".
				int[] point = new int[length / 3];
				if (length > 3) {
					for (int i = 0; i < point.length; i++) {
						point[i] = (i + 1) * 3;
						point[i]++;
					}
					formated = "";
					for (int i = 0; i < length; i++) {
						formated += temp.charAt(i);
						for (int j = 0; j < point.length; j++) {
							if (i == length - point[j]) {
								formated += ".";
							}
						}
					}
				}

				input.setText(formated);
				// Moves the cursor to the end, since setText would otherwise reset it.
				input.setSelection(input.length());
				input.addTextChangedListener(this);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Counts CONNECTING as available as well as CONNECTED, for either mobile or wifi.
	 */
	public boolean isNetworkAvailable() {
		boolean status = false;

		conmanager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// A device without the mobile or wifi network has no info for it: that one counts as
		// disconnected.
		NetworkInfo mobile = conmanager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE),
				wifi = conmanager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State m = mobile == null ? NetworkInfo.State.DISCONNECTED : mobile.getState();
		NetworkInfo.State w = wifi == null ? NetworkInfo.State.DISCONNECTED : wifi.getState();
		if (m == NetworkInfo.State.CONNECTED
				|| m == NetworkInfo.State.CONNECTING
				|| w == NetworkInfo.State.CONNECTING
				|| w == NetworkInfo.State.CONNECTED) {
			status = true;
		} else if (m == NetworkInfo.State.DISCONNECTED
				|| w == NetworkInfo.State.DISCONNECTED) {
			status = false;
		}

		return status;

	}

	/**
	 * Makes a blocking HTTP request and returns true only for status 200; the connect attempt
	 * gives up after 1500 ms and any IOException gives false.
	 */
	public boolean hasActiveInternetConnection() {
		boolean responsecode = false;
		try {
			HttpURLConnection urlc = (HttpURLConnection) (new URL(
					"http://www.google.com").openConnection());
			urlc.setRequestProperty("User-Agent", "Test");
			urlc.setRequestProperty("Connection", "close");
			urlc.setConnectTimeout(1500);
			urlc.connect();
			responsecode = (urlc.getResponseCode() == 200);
			urlc.disconnect();
		} catch (IOException e) {
			Log.e("asd", "Error checking internet connection", e);
			responsecode = false;
		}
		return responsecode;
	}
	
	/**
	 * Same grouping as the listener version, e.g. "123456" gives "123.456"; existing dots are
	 * dropped first, and up to three digits stay as they are.
	 */
	public String editmoney(String input) {
		String temp = input.replace(".","");
		int length = temp.length();
		String formated = temp;
		int[] point = new int[length / 3];
		if (length > 3) {
			for (int i = 0; i < point.length; i++) {
				point[i] = (i + 1) * 3;
				point[i]++;
			}
			formated = "";
			for (int i = 0; i < length; i++) {
				formated += temp.charAt(i);
				for (int j = 0; j < point.length; j++) {
					if (i == length - point[j]) {
						formated += ".";
					}
				}
			}
		}
		return formated;
	}
	
	public void hideSoftKeyboard(EditText input) {
		// TYPE_NULL also keeps the field from raising the keyboard again when touched.
		input.setInputType(InputType.TYPE_NULL);
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}
	
	private File getDir() {
	    File sdDir = Environment.getExternalStorageDirectory();
	    return new File(sdDir,"Syndhole");
	}
	
	@SuppressLint("SimpleDateFormat")
	public void backupdatabase(){
		try {
	        File sd = getDir();
	        File data = Environment.getDataDirectory();

	        // Stops if the folder cannot be made; a folder that exists but cannot be written to is
	        // skipped without a log.
	        if(!sd.exists() && !sd.mkdirs()){
	            Log.d("CREATE FOLDER","Can't create directory to save image.");
	        }
	        else if (sd.canWrite()) {
	            String currentDBPath = "//data//zom.syndhole.bolt.syndhole_bolt//databases//syndhole.sl";
	            String backupDBPath = "syndhole.sl";
	            File currentDB = new File(data, currentDBPath);
	            File backupDB = new File(sd, backupDBPath);
	            if(currentDB.exists()) {
	                // try-with-resources closes both channels even if the transfer throws.
	                try (FileChannel src = new FileInputStream(currentDB).getChannel();
	                		FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
	                	dst.transferFrom(src, 0, src.size());
	                }
	            }
	        }
	    } catch (Exception e) {
	    }
	}
	
	public boolean activeAlarm(int serviceid) {
		// FLAG_NO_CREATE returns null rather than creating one, so true means a service
		// PendingIntent with this request code and action already exists.
		boolean isWorking = (PendingIntent.getService(mContext, serviceid, new Intent(
				LocalConf.INTENT_NOTIFY),
				PendingIntent.FLAG_NO_CREATE) != null);
		return isWorking;
	}
}
