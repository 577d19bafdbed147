/*
 * Polls the clock once a second and starts UploadFileServices on day 1 of the month, once the time
 * of day stored in the database is reached. Each Timer tick posts myRunnable to the Handler made
 * in onStartCommand, so setDateTime runs on that thread. The stored time is loaded once into the
 * static datetime array and kept while the process lives.
 */
package zom.syndhole.bolt.reminder;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import zom.syndhole.bolt.global.DBAdapter;
import zom.syndhole.bolt.global.Utils;

public class DownloadScheduled_service extends Service{
	
	
	private static String LOG_TAG = "DownloadService";
	/**
	 * Holds the hour, minute and second strings split from the stored download time; a null first
	 * element means they are not loaded yet.
	 */
	private static String[] datetime = new String[3];
	private Handler myHandler;
	private Utils utils;
	private DBAdapter db;
	private boolean allowdownload = false;
	private Timer myTimer;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		if(myTimer!=null){
			myTimer.cancel();
		}
		Intent intent = new Intent("zom.syndhole.lawinforce");
		sendBroadcast(intent);
	}
	 
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		allowdownload = true;
		utils = new Utils(getApplicationContext());
		myHandler = new Handler();
		scheduleDateTime();
	    return START_STICKY;
	}
	
	final Runnable myRunnable = new Runnable() {
		@Override
		public void run() {
			setDateTime();
		}
	};
	
	public void scheduleDateTime() {
		// A new start replaces the timer of the previous one.
		if(myTimer!=null){
			myTimer.cancel();
		}
		myTimer = new Timer();
		myTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				myHandler.post(myRunnable);
			}
		}, 0, 1000);
	}
	
	void setDateTime(){
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		int dates = c.get(Calendar.DATE);
		
		// The first tick only loads the stored time; the comparison starts on the next tick, a
		// second later.
		if(datetime[0]==null){
			getDateTime();
		}else{
			// The download fires only on day 1 of the month, once the stored time of day is at
			// most the current one; any other day re-arms allowdownload.
			if(dates==1){
				if(allowdownload){
					// Compares seconds since midnight: a stored 08:30:00 gives 30600, so at
					// 08:30:05 (30605) the download starts.
					if(Integer.parseInt(datetime[0])*3600 + Integer.parseInt(datetime[1])*60 + Integer.parseInt(datetime[2]) <= hour*3600 + minute*60 + second)
					startDownloading();
				}
			}else{
				allowdownload=true;
			}
		}
	}
	
	void getDateTime(){
		db = new DBAdapter(this.getApplicationContext());
		String time = db.getDataWaktuDownload();
		// The stored value must split into three colon-separated integers for the comparison in
		// setDateTime.
		datetime = time.split("\\:");
		Log.i(LOG_TAG, time + " "+datetime[0]);
		db.close();
	}
	
	void startDownloading(){
		// Cleared first so later ticks on the same day 1 don't start the upload service again; any
		// other day sets it back to true.
		allowdownload = false;
		Log.i(LOG_TAG, "jalankan image service");
		Intent intend = new Intent(this.getApplicationContext(), UploadFileServices.class);
		startService(intend);
	}
	
	private boolean isMyFileDownloadServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if ("zom.syndhole.bolt.downloadDetail".equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}

}
