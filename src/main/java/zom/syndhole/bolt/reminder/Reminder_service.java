/*
 * Checks once a second for today's reminders and shows a notification when one's stored hour and
 * minute arrive. Each Timer tick posts myRunnable to a Handler, so setDateTime runs on the thread
 * that started the service. The static list datareminder, cursor idx and last-checked day
 * tanggalcheckterakhir are reloaded when the day changes or after
 * setNewReminderNotification(true). lockhours switches between finding the next reminder that is
 * not yet past and waiting for its minute.
 */
package zom.syndhole.bolt.reminder;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import zom.syndhole.bolt.global.DBAdapter;
import zom.syndhole.bolt.global.LocalConf;
import zom.syndhole.bolt.global.Utils;
import zom.syndhole.bolt.syndhole_bolt.Detail_bookmark;
import zom.syndhole.bolt.syndhole_bolt.R;

public class Reminder_service extends Service{
	
	private static String LOG_TAG = "ReminderService";
	/**
	 * Rows from getReminderToday: index 0 is the reminder id, 1 the customer id shown in the
	 * notification, 3 the time as hour:minute.
	 */
	private static ArrayList<ArrayList<Object>> datareminder;
	private static String tanggalcheckterakhir="";
	private static int idx = 0;

	private DBAdapter db;
	private Handler myHandler;
	private NotificationManager mNM;
	private Utils utils;
	private boolean lockhours = false;
	private String minutestarget = "";
	private boolean newreminder = false;
	private Timer myTimer;
	private static final int NOTIFICATION = 123;
	
	private IBinder mBinder = new MyBinder();
	
	@Override
	public IBinder onBind(Intent arg0) {
		return mBinder; 
	}
	
	@Override
	public void onRebind(Intent intent){
		Log.v(LOG_TAG,"in onRebind");
		super.onRebind(intent);
	}
	
	@Override
	public boolean onUnbind(Intent intent){
		Log.v(LOG_TAG, "in onUnbind");
		// Returning true makes the system call onRebind when a client binds again.
		return true;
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
	
	public void setNewReminderNotification(boolean isnewnotif){
		newreminder=isnewnotif;
	}
	
	void setDateTime(){
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int dates = c.get(Calendar.DATE);
		
		// Reloads on the first tick, when the day of month changes, or after a new reminder is
		// flagged; a day change also rewinds idx and releases lockhours.
		if(datareminder==null || !tanggalcheckterakhir.equals(""+dates) || newreminder){
			if(!tanggalcheckterakhir.equals(""+dates)){
				idx=0;
				lockhours=false;
				tanggalcheckterakhir = ""+dates;
			}
			getDataReminder(""+dates);
			newreminder=false;
		}
		
		if(datareminder!=null){
			if(lockhours==false){
				// One entry is handled per tick. At 10:15, an entry at 09:40 or 10:10 is skipped,
				// 10:20 locks with minutestarget "20", and 11:05 locks with minutestarget "05".
				if(idx<datareminder.size()){
					Log.i("reminderrrrrrrr", "arre "+idx );
					String[] datatime = datareminder.get(idx).get(3).toString().split("\\:");
					if(Integer.parseInt(datatime[0])>hour){
						lockhours = true;
						minutestarget = datatime[1];
						Log.i("reminderrrrrrrr", "siapkan notifikasi untuk "+ datareminder.get(idx).get(3).toString());
					}else if(Integer.parseInt(datatime[0])==hour){
						if(Integer.parseInt(datatime[1])>=minute){
							// Locks only when the stored hour equals the two-digit form of the
							// current hour, matching the two-digit strings used in the minute
							// check.
							if(datatime[0].equals(utils.convertNumToString(""+hour))){
								lockhours = true;
								minutestarget = datatime[1];
								Log.i("reminderrrrrrrr", "siapkan notifikasi untuk "+ datareminder.get(idx).get(3).toString());
							}
						}else{
							idx++;
						}
					}else{
						idx++;
					}
				}
			}else{
				// When the minute matches, checkDate rereads the row. If date, hour and minute all
				// match, the notification is shown and idx advances; otherwise only lockhours is
				// released, so the same entry is evaluated again on the next tick.
				if(minutestarget.equals(utils.convertNumToString(""+minute))){
					if(checkDate(idx, ""+dates, utils.convertNumToString(""+hour), utils.convertNumToString(""+minute))){
						showNotification(idx);
						Log.i("reminderrrrrrrr", "notifikasi jalan "+ datareminder.get(idx).get(3).toString());
						idx++;
					}
					lockhours=false;
				}
			}
		}
	}
	
	void getDataReminder(String tanggal){
		db = new DBAdapter(this.getApplicationContext());
		datareminder = db.getReminderToday(tanggal);
		db.close();
	}
	
	/**
	 * Rereads the reminder by the id at index 0. The result is true only when its stored date
	 * equals today's day-of-month string and its hour and minute equal the given two-digit
	 * strings.
	 */
	boolean checkDate(int idx, String date, String hour, String minutes){
		boolean iswaktunya = false;
		db = new DBAdapter(this.getApplicationContext());
		ArrayList<ArrayList<Object>> datacek = db.getReminder(""+datareminder.get(idx).get(0).toString());
		db.close();
		
		if(datacek.size()>0){
			String[] datatimee = datacek.get(0).get(3).toString().split("\\:");
			if(date.equals(datacek.get(0).get(2).toString())){
				if(datatimee[0].equals(hour) && datatimee[1].equals(minutes)){
					iswaktunya=true;
				}
			}
		}
		return iswaktunya;
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@SuppressWarnings("deprecation")
	private void showNotification(int index) {
		Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(500);
    	String idpel = datareminder.get(index).get(1).toString();
    	LocalConf.nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    	
    	Intent i = new Intent(this, Detail_bookmark.class);
    	i.putExtra("mode", "reminder");
    	i.putExtra("idpel", idpel);
    	
    	// Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent, whose extras are
    	// replaced by the latest idpel.
    	PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, i, PendingIntent.FLAG_UPDATE_CURRENT); 
    	Notification.Builder builder = new Notification.Builder(this);
    	
    	builder.setAutoCancel(false);
        builder.setContentTitle("Notifikasi Pelanggan");
        builder.setContentText("IDPel "+idpel);
        builder.setSmallIcon(R.drawable.launcher_ico);
        builder.setContentIntent(pendingIntent);
        builder.setNumber(100);
        builder.build();

        // Every reminder uses LocalConf.notificationid, so a new notification replaces the one
        // shown before.
        LocalConf.nm.notify(LocalConf.notificationid, builder.getNotification());
    	
    	PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(
				   PowerManager.ACQUIRE_CAUSES_WAKEUP |
				   PowerManager.FULL_WAKE_LOCK, "TAG");
		// Turns the screen on for up to 15 seconds, after which the timeout releases the lock.
		wl.acquire(15*1000L);

    }
	
	/**
	 * Lets a bound client call setNewReminderNotification directly on the running instance.
	 */
	public class MyBinder extends Binder {
		public Reminder_service getService() {
            return Reminder_service.this;
        }
	}


	
}
