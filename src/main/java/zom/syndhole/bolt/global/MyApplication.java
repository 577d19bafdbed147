package zom.syndhole.bolt.global;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The app's Application: LocalConf plus one analytics Tracker per TrackerName, made on first use.
 */
public class MyApplication extends LocalConf {
	public enum TrackerName {
		APP_TRACKER
	}
	private static final String PROPERTY_ID = "UA-00000000-0";
	private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
		}
		return mTrackers.get(trackerId);
	}
}
