/*
 * Runs once per start on the IntentService worker thread. It builds the current year and month as
 * blth, reads the customers marked for monthly download, and posts idpel and blth for each one
 * through RequestData, pausing five seconds between them. Responses arrive in onTaskComplete,
 * which parses the first JSON element and, on resp_code 0000, inserts or updates the customer and
 * that month's detail. The db field is shared between the loop and those callbacks and is closed
 * in onDestroy.
 */
package zom.syndhole.bolt.reminder;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zom.syndhole.bolt.global.AsyncTaskCompleteListener;
import zom.syndhole.bolt.global.DBAdapter;
import zom.syndhole.bolt.global.LocalConf;
import zom.syndhole.bolt.global.RequestData;

public class UploadFileServices extends IntentService implements AsyncTaskCompleteListener{
	private static String LOG_TAG = "DownloadService";
	private Integer nTimeOut = 30000;
	private String Content = null;
	
	int jum_upload = 0;
	DBAdapter db;
	private boolean stop = false;
	String kdrbm = "";
	String blth = "";
	String idpel = "";
	
	public UploadFileServices() {
		super("UploadFileServices");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i(LOG_TAG, "download file dimulai");
        if (intent != null) {
        	db = new DBAdapter(this.getApplicationContext());
        	
        	Calendar calendar = Calendar.getInstance();
    		
    		int year = calendar.get(Calendar.YEAR);
    		int month = calendar.get(Calendar.MONTH);
    		
            // Calendar.MONTH is zero-based, so month index 2 plus one becomes "3", is padded to
            // "03" and is appended to the year.
            blth = ""+year+convertNumToString(""+(month+1));
        	
    		ArrayList<ArrayList<Object>> dataupload = db.getPelangganDownloadMonthly();
			jum_upload = dataupload.size();
			
			Log.i(LOG_TAG, "blth : "+blth + " jumdata"+jum_upload);
			
			
			
			if(jum_upload>0){
				for(int i=0;i<jum_upload;i++){
					try
						{	
							String urlPath = "https://invoice.example/cektag/getinvoice.php";
							// Only the first column of each row, the customer id, is sent; an
							// exception for one row is swallowed so the loop continues.
							UploadHandler(urlPath, getHashMapData(dataupload.get(i).get(0).toString(), blth));
							Log.i(LOG_TAG, "data ke-"+i +" ="+ dataupload.get(i).get(0).toString());
						}
					catch (Exception e) {
					}
					
					try {
						
						// Spaces the requests five seconds apart, keeping this worker thread busy
						// for about five seconds per customer.
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
        }
    }
	
	public HashMap<String, String> getHashMapData(String idpel, String blthne){
		// As a side effect, stores the device identifier from getMyPhoneNumbers in
		// LocalConf.MYDEBUG each time a map is built.
		LocalConf.MYDEBUG = getMyPhoneNumbers();
		HashMap<String, String> datapost = new HashMap<String, String>();
		datapost.put("idpel",idpel);
		datapost.put("blth",blthne);
		return datapost;
	}
	
	public void UploadHandler(String url, HashMap<String, String> mData) throws UnsupportedEncodingException {
		// The map is sent form-urlencoded; this service is passed as the result listener.
		String parameterpost = "idpel=" + URLEncoder.encode(mData.get("idpel"), "UTF-8");
		parameterpost += "&blth=" + URLEncoder.encode(mData.get("blth"), "UTF-8");
		RequestData requestdata = new RequestData(this, parameterpost, false);
		requestdata.execute(url);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		if(db!=null){
			db.close();
		}
	}
	
	/**
	 * Tries ANDROID_ID, then the line number, subscriber id and SIM serial, keeping the first
	 * non-empty one. It then left-pads that value with zeros to sixteen characters, keeps the
	 * first sixteen and upper-cases it, so "abc" becomes "0000000000000ABC". An exception escaping
	 * this chain falls back to GetImei alone.
	 */
	public String getMyPhoneNumbers() {
		String MyPhoneNumber = "";
        try { 
            TelephonyManager mTelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
             	try{
             		MyPhoneNumber = GetImei();
             	}catch(NullPointerException e){}
            	if(MyPhoneNumber.equals("")){
            		try{
            			MyPhoneNumber = mTelephonyMgr.getLine1Number();
            	 	}catch(NullPointerException e){}
            	}
            	if(MyPhoneNumber.equals("")){
            		try{
            			MyPhoneNumber = mTelephonyMgr.getSubscriberId();
            	 	}catch(NullPointerException e){}
            	}
            	if(MyPhoneNumber.equals("")){
            		try{
            			MyPhoneNumber = mTelephonyMgr.getSimSerialNumber();
            	 	}catch(NullPointerException e){}
            	}
 
        	MyPhoneNumber = String.format("%16s", MyPhoneNumber).replace(" ", "0").substring(0, 16);
        } catch (Exception e)
        {
            MyPhoneNumber = GetImei();
        }
        return MyPhoneNumber.toUpperCase();
    }
	
	public String GetImei(){
		String imeireturn = "";
        try {
            String imei = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            // Pads ANDROID_ID to sixteen characters the same way; any failure returns an empty
            // string.
            imeireturn = String.format("%16s", imei).replace(" ", "0").substring(0, 16);
        } catch (Exception e) {}
        return imeireturn;
    }
	
	public String getAndroidVersion() {
		int currentapiVersion = Build.VERSION.SDK_INT;
		String version = currentapiVersion+" ";
	    switch(currentapiVersion){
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
	        break;
	    }    
	    return String.format("%16s", version).substring(0, 16);
	}
	
	public String convertNumToString(String num){
		// Adds one leading zero to single-character strings: "7" becomes "07" and "12" stays the
		// same.
		if(num.length()==1)
			num = "0"+num;
		return num;
	}

	@Override
	public void onTaskComplete(String result, int errorcode) {
		// Null results are ignored, and JSON or database exceptions are dropped silently.
		if(result != null){
			Log.i(LOG_TAG,"Hasil download Detail "+result);
			JSONArray jsonarray;
			try {
				try {
					jsonarray = new JSONArray(result);
					// The first array element is itself parsed as a JSON object string.
					JSONObject jo = new JSONObject(jsonarray.getString(0));
					if(jo.getString("resp_code").equalsIgnoreCase("0000")){
						//simpan data
						if(db.getPelanggan(jo.getString("idpel"))){
							db.updatePelangganDetail(jo.getString("idpel"), jo.getString("nama"), jo.getString("alamat"), jo.getString("tarif")+"/"+jo.getString("daya"), jo.getString("namaupi"));
						}else{
							db.insertDataPelanggan(jo.getString("idpel"), "", "", jo.getString("nama"), jo.getString("alamat"), jo.getString("tarif")+"/"+jo.getString("daya"), jo.getString("namaupi"), "", "");
						}
						
						// Detail rows are found by customer id and the namathblrek month name; an
						// existing row is updated, otherwise a new one is inserted.
						if(!db.getDetailPelanggan(jo.getString("idpel"), jo.getString("namathblrek")).isEmpty()){
							db.updatePelangganDetailBLTH(jo.getString("idpel"), jo.getString("namathblrek"), jo.getString("pemkwh"), jo.getString("rptag"), jo.getString("terbilang"), jo.getString("tglbacaakhir"));
						}else{
							db.insertDetailPelanggan(jo.getString("idpel"), jo.getString("namathblrek"), jo.getString("pemkwh"), jo.getString("rptag"), jo.getString("terbilang"), jo.getString("tglbacaakhir"));
						}
					}
				} catch (JSONException e1) {
				}
				
			}
			catch (Exception e) {
			}
			
		}
	}
}
