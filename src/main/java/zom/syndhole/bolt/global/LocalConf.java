/*
 * Application subclass that keeps process-wide static settings and the shared customer-id and
 * meter-number lists. onCreate stores the running instance, so getInstance returns null until
 * then.
 */
package zom.syndhole.bolt.global;

import android.app.Application;
import android.app.NotificationManager;

import java.util.ArrayList;

public class LocalConf extends Application{
	private static LocalConf singleton;
	/**
	 * The stored customer ids and meter numbers, shared by the autocomplete fields.
	 */
	public static ArrayList<String> dataidpel;
	public static ArrayList<String> nomormeter;
	public final static String INTENT_NOTIFY = "zom.syndhole.bolt.service.INTENT_NOTIFY";
	public static String Global_URL="";
	
	public static String MYUSER_AGENT="Version 5";
	public static String MYCOOKIE="";
	public static String MYDEBUG="";
	public static String MYDEBUGINFO="";
	public static NotificationManager nm=null;
	/**
	 * Id used for this app's notifications.
	 */
	public static int notificationid=11;
	public static int SCREENWIDTH=500;
	public static int DEFAULTWIDTH=380;
	public static LocalConf getInstance(){
	      return singleton;
	}
	@Override
	public void onCreate() {
	    super.onCreate();
	    singleton = this;
	}	
}
