/*
 * Hosts five tab pages in a ViewPager, animates a shared header to a fixed height for each page,
 * and sends form-encoded HTTP requests whose replies go to the page currently on screen. Each
 * request method sets the static code (and, for alarms, codealarm), URL-encodes its fields into a
 * POST body and runs a RequestData task built by request(); that task restores its own code when
 * done, and the reply then reaches onTaskComplete, which casts the current page using
 * positionfragment. A handler loop reruns a background internet check every 30 seconds and stores
 * the result in the static ineton flag. onStart starts and binds the reminder service and starts
 * the download service, and onStop unbinds. onResume restarts the check loop and sends a version
 * check.
 */
package zom.syndhole.bolt.DashBoard;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import zom.syndhole.bolt.global.AsyncTaskCompleteListener;
import zom.syndhole.bolt.global.DBAdapter;
import zom.syndhole.bolt.global.LocalConf;
import zom.syndhole.bolt.global.MyApplication;
import zom.syndhole.bolt.global.RequestData;
import zom.syndhole.bolt.global.ResizeAnimation;
import zom.syndhole.bolt.global.Utils;
import zom.syndhole.bolt.reminder.DownloadScheduled_service;
import zom.syndhole.bolt.reminder.Reminder_service;
import zom.syndhole.bolt.syndhole_bolt.Bolt_bookmark;
import zom.syndhole.bolt.syndhole_bolt.Bolt_lpb;
import zom.syndhole.bolt.syndhole_bolt.Bolt_main;
import zom.syndhole.bolt.syndhole_bolt.Bolt_reminder;
import zom.syndhole.bolt.syndhole_bolt.Bolt_tperiodik;
import zom.syndhole.bolt.syndhole_bolt.R;

/**
 * Passes itself as the listener to every RequestData it creates, so all request replies come back
 * through onTaskComplete.
 */
public class MainDashboard extends AppCompatActivity implements AsyncTaskCompleteListener {

    /**
     * Chooses which page class onTaskComplete casts to; 0 to 4 follow the tab order, and any other
     * value makes the reply go nowhere.
     */
    public int positionfragment =0;
    public DBAdapter db;
    public Utils utils;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * 1000 * 30 = 30000 ms, the delay between two network checks in the handler loop.
     */
    private static  final int INTERVAL = 1000 * 30;
    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;
    /**
     * Each field holds the last instance getItem created for that page; br is looked up again in
     * changeReminderServiceStatus.
     */
    private Bolt_main bm;
    private Bolt_tperiodik btp;
    private Bolt_lpb lb;
    private Bolt_bookmark bb;
    private Bolt_reminder br;
    TabLayout tabLayout;
    InterstitialAd mInterstitialAd;
    /**
     * Starts as true, so code that reads it before the first check finishes treats the device as
     * online; checkinet overwrites it after each check.
     */
    public static boolean ineton=true;
    Handler mHandler;
    /**
     * Static so it can be reached outside the activity; changeheight resizes it on every page
     * change.
     */
    public static RelativeLayout backheader;
    public DisplayMetrics metrics;
    /**
     * This is a static code for the latest request ("a", "g", "v", "l", "lpb", "dp"). Each request
     * keeps the code it was sent with and sets it back when its reply arrives, so a reply that
     * arrives after a newer request is still tagged with its own code.
     */
    static String code="";
    /**
     * Holds the type passed to sendAlarmBookmark; the reminder page receives this value instead of
     * code.
     */
    static String codealarm="";
    TextView titletext;
    /**
     * Holds the primary color resource, read once in onCreate.
     */
    static int colorFrom;
    Toolbar toolbar;
    /**
     * Runs one check and then posts itself again, so after the first run it repeats every INTERVAL
     * until removeCallbacks stops it in onResume or onDestroy.
     */
    Runnable mHandlerTask = new Runnable() {
        @Override
        public void run() {
            startNetworkCheck();
            mHandler.postDelayed(mHandlerTask, INTERVAL);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_dashboard);
        colorFrom=getResources().getColor(R.color.colorPrimary);
         toolbar = (Toolbar) findViewById(R.id.toolbar);
        titletext=(TextView)findViewById(R.id.toolbar_title);
        // The first entry of arraytitle is the title for page 0, the page shown at start.
        titletext.setText(getResources().getStringArray(R.array.arraytitle)[0]);
        setSupportActionBar(toolbar);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.mipmap.action_logo));
       backheader=(RelativeLayout)findViewById(R.id.backheader);
        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);
        // setupWithViewPager creates one tab per adapter page, and getCount returns 5, so tab
        // indexes 0 to 4 exist here.
        tabLayout.getTabAt(0).setIcon(R.drawable.toolbar_infopelanggan);
        tabLayout.getTabAt(1).setIcon(R.drawable.toolbar_tagihanperiodik);
        tabLayout.getTabAt(2).setIcon(R.drawable.toolbar_listrikprabayar);
        tabLayout.getTabAt(3).setIcon(R.drawable.toolbar_favorit);
        tabLayout.getTabAt(4).setIcon(R.drawable.toolbar_pengingat);

        metrics = new DisplayMetrics();

        utils=new Utils(this,metrics);
        db=new DBAdapter(this);
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mHandler = new Handler();
        // Runs the first check at once and schedules the next one 30 seconds later.
        mHandlerTask.run();

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

//            Vars to figure out direction of scroll
            private boolean checkDirection = false;
            private boolean scrollStarted = false;
            private static final float thresholdOffset = 0.5f;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Animates the header to the height (in dp) that belongs to the selected page.
            void changeheight(int position){
                // Any position outside 0 to 4 leaves heightDP at 0, so the header animates to zero
                // height.
                int heightDP=0;
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)backheader.getLayoutParams();
                switch (position) {
                    case 0:
                        heightDP=220;
                        break;
                    case 1:

                        heightDP=150;

                        break;
                    case 2:
                        heightDP=200;
                        break;
                    case 3:
                        heightDP=50;
                        break;
                    case 4:

                        heightDP=130;
                        break;
                    default:
                        break;
                }
                // Converts dp to pixels and rounds to the nearest pixel; for example, 150 dp at
                // density 1.5 gives 225 + 0.5 = 225.5, which truncates to 225.
                int heightFinalPixels = (int) (heightDP * getResources().getDisplayMetrics().density + 0.5f);
                ResizeAnimation resizeAnimation=new ResizeAnimation(backheader);
                resizeAnimation.setDuration(500);
                // Animates from the header's current layout height to the target over the 500 ms
                // set above.
                resizeAnimation.setParams(lp.height,heightFinalPixels);
                backheader.startAnimation(resizeAnimation);
            }

            @Override
            public void onPageSelected(int position) {
                changeheight(position);
                // The shown page sets positionfragment and the title now that it has its view.
                Fragment page = page(position);
                if (page != null) page.setUserVisibleHint(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // scrollStarted becomes true only when a drag begins while it is false; every
                // other state change resets it.
                if (!scrollStarted && state == ViewPager.SCROLL_STATE_DRAGGING){
                    scrollStarted = true;
                    checkDirection = true;
                } else {
                    scrollStarted = false;
                }
            }
        });
        // Obtain the shared Tracker instance.
        MyApplication application = (MyApplication) getApplication();
        application.getTracker(MyApplication.TrackerName.APP_TRACKER);
        // Create the interstitial.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstial_ad_unit_id2));

// Set the AdListener.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
        });
        // Loads the first interstitial now; getItem shows it only once isLoaded reports true.
        requestNewInterstitial();
    }

    /**
     * Builds a request with default settings and no extra targeting.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()   .build();
        mInterstitialAd.loadAd(adRequest);
    }
    /**
     * Sets the custom title view; onCreate blanks the action bar's own title so only this text is
     * shown.
     */
    public void setToolbartitle (String text)
    {
        titletext.setText(text);
    }
    /**
     * Returns true without inflating any menu resource, so no menu items are added here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * A click on action_settings is consumed with no action; every other item goes to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    // The tag is the one FragmentPagerAdapter gives each page it adds, built from the container id
    // and the position.
    private Fragment page(int position) {
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + position);
    }
    /**
     * Reads code and codealarm at call time, so a caller must set them before calling this.
     * Example: getRequest sets "g" and checkVersion then sets "v"; when the "g" reply arrives,
     * code is set back to "g" before super.onPostExecute runs.
     */
    private RequestData request(String parameterpost, boolean with_progressbar) {
        final String requestcode = code, requestcodealarm = codealarm;
        return new RequestData(this, parameterpost, with_progressbar) {
            @Override
            protected void onPostExecute(String Content) {
                code = requestcode;
                codealarm = requestcodealarm;
                super.onPostExecute(Content);
            }
        };
    }
    /**
     * Sends an alarm request with no progress bar; codealarm carries type so the reminder page
     * learns the kind of alarm the reply is for.
     */
    public void sendAlarmBookmark(String idpel,String date,String type)
    {
        try {
            Log.i("asd","masuk"+idpel+" "+date+" "+type);
            code = "a";
            codealarm=type;
            LocalConf.MYDEBUG = utils.getMyPhoneNumbers();
            // Each value is URL-encoded, so spaces or '&' in a value cannot break the field
            // boundaries in the body. UTF-8 is a charset every Java runtime must support.
            String parameterpost = "idpel=" + URLEncoder.encode(idpel, "UTF-8");
            parameterpost += "&date=" + URLEncoder.encode(date, "UTF-8");
            parameterpost += "&type=" + URLEncoder.encode(type, "UTF-8");
            RequestData requestdata = request(parameterpost, false);
            requestdata.execute(LocalConf.Global_URL + "/cektag/alarm.php");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * Requests data for one month, shown with a progress bar.
     */
    public void getRequest(String tahun,String bulan,String idpel) {
        try {
            code = "g";
            LocalConf.MYDEBUG = utils.getMyPhoneNumbers();
            // blth is the year string followed directly by the month string from
            // mounthtonumberString, with no separator.
            String blth=tahun+utils.mounthtonumberString(bulan);
            String parameterpost = "idpel=" + URLEncoder.encode(idpel, "UTF-8");
            parameterpost += "&blth=" + URLEncoder.encode(blth, "UTF-8");
            RequestData requestdata = request(parameterpost, true);
            requestdata.execute(LocalConf.Global_URL + "/cektag/enq.php");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }
    /**
     * Sends the version stored in the database. onResume calls this, so it runs each time the
     * activity comes to the front.
     */
    public void checkVersion()
    {
        try {
            code = "v";
            LocalConf.MYDEBUG = utils.getMyPhoneNumbers();
            String parameterpost = "version=" + URLEncoder.encode(db.getDataVersion(), "UTF-8");
                RequestData requestdata = request(parameterpost, false);
            requestdata.execute(LocalConf.Global_URL + "/cektag/version.php");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }
    /**
     * Unlike the other requests, this one goes to a fixed absolute address rather than to
     * LocalConf.Global_URL.
     */
    public void getLokasi(String idpelreq) {
        try {
            code = "l";
            LocalConf.MYDEBUG = utils.getMyPhoneNumbers();
            String parameterpost = "idpel=" + URLEncoder.encode(idpelreq, "UTF-8");
            RequestData requestdata = request(parameterpost, true);
            requestdata.execute("https://gps.example/tbsubmit/index/getgps");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }
    /**
     * The URL ends in '?', but the fields travel in the POST body, not in the query string.
     */
    public void getlpb(String idpel,String jenis) {
        try {
            code = "lpb";
            LocalConf.MYDEBUG =  utils.getMyPhoneNumbers();
            String parameterpost = "idpel=" + URLEncoder.encode(idpel, "UTF-8");
            parameterpost += "&jenis=" + URLEncoder.encode(jenis, "UTF-8");
            RequestData requestdata = request(parameterpost, true);
            requestdata.execute(LocalConf.Global_URL+"/cektag/enqlpb.php?");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }
    /**
     * periode is sent under the field name jmlperiode.
     */
    public void getdataperiodik(String idpel,String periode) {
        try {
            code = "dp";
            LocalConf.MYDEBUG =  utils.getMyPhoneNumbers();
            String parameterpost = "idpel=" + URLEncoder.encode(idpel, "UTF-8");
            parameterpost += "&jmlperiode=" + URLEncoder.encode(periode, "UTF-8");
            RequestData requestdata = request(parameterpost, true);
            requestdata.execute(LocalConf.Global_URL+"/cektag/periodik.php?");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Called on the main thread once a RequestData task completes; errorcode is passed through
     * unchanged to the chosen page.
     */
    @Override
    public void onTaskComplete(String resultparam,int errorcode) {
        // If no fragment carries the shown page's tag, the reply is dropped.
        Fragment page = page(mViewPager.getCurrentItem());

        if(page!=null)
        {
            // The cast is chosen by positionfragment, which the shown page sets when selected.
            switch (positionfragment){
                case 0:
                    ((Bolt_main)page).onTaskComplete(code,resultparam,errorcode);
                    break;
                case 1:
                    ((Bolt_tperiodik)page).onTaskComplete(code,resultparam,errorcode);
                    break;
                case 2:
                    ((Bolt_lpb)page).onTaskComplete(code,resultparam,errorcode);
                    break;
                case 3:
                    ((Bolt_bookmark)page).onTaskComplete(code,resultparam,errorcode);
                    break;
                case 4:
                    ((Bolt_reminder)page).onTaskComplete(codealarm,resultparam,errorcode);
                    break;

            }
        }
    }
   /**
    * FragmentPagerAdapter calls getItem only when the fragment manager has no fragment tagged for
    * that page, so each branch runs at most once per page until fragments are dropped.
    */
   public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Every page creation shows the interstitial if one is loaded. After an ad is shown, only
         * the single request made in onCreate has loaded one.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.

            switch (position)
            {
                case 0:
                {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    bm=new Bolt_main();
                    return bm;
                }
                case 1:
                {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    btp=new Bolt_tperiodik();
                    return btp;
                }
                case 2:
                {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }

                    lb=new Bolt_lpb();
                    return lb;
                }
                case 3:
                {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    bb=new Bolt_bookmark();
                    return bb;
                }
                case 4:
                {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    br=new Bolt_reminder();
                    return br;
                }
                // getCount limits positions to 0 to 4, so this branch is a fallback that builds
                // the first page again.
                default:
                {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    bm=new Bolt_main();
                    return bm;
                }

            }

        }

        @Override
        public int getCount() {
            return 5;
        }

        /**
         * Returns null for every position, so the tabs show only the icons set in onCreate.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:

                    break;
                case 1:

                    break;
                case 2:

                    break;
                case 3:

                    break;
            }
            return null;
        }
    }
    /**
     * Creates a new task on each call, because an AsyncTask instance can be executed only once.
     */
    public void startNetworkCheck()
    {
        new checkNetwork().execute("");
    }
    public void checkinet(boolean val)
    {
       ineton=val;
    }
    /**
     * Runs the connectivity test off the main thread and delivers the result on the main thread;
     * the string argument is ignored.
     */
    class checkNetwork extends AsyncTask<String,Void,Boolean> {
        @Override
        protected Boolean doInBackground(String... strings) {
            return    utils.hasActiveInternetConnection();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            checkinet(aBoolean);
        }
    }
    /**
     * Set only in onServiceConnected, and meant to be used only while mServiceBound is true.
     */
    Reminder_service mReminderService;
    /**
     * mServiceBound is true only between connection and disconnection or onStop. mBindRequested is
     * true from a successful bindService until onStop, because the connection arrives later and
     * asynchronously.
     */
    boolean mServiceBound = false;
    boolean mBindRequested = false;
    @Override
    public void onStart() {
        super.onStart();
        Intent intent = new Intent(MainDashboard.this, Reminder_service.class);
        // Starting the service, and not only binding to it, lets it keep running after onStop
        // unbinds.
        if (!isReminderServiceRunning()) {
            startService(intent);
        }
        // BIND_AUTO_CREATE creates the service if needed; bindService returns false when the bind
        // cannot be made, and onStop then skips unbinding.
        mBindRequested = bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        Intent downloadServiceIntent = new Intent(this, DownloadScheduled_service.class);
        // Runs on every onStart; a repeated startService delivers the intent to the already
        // running service again.
        startService(downloadServiceIntent);
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }
    @Override
    public void onStop() {
        super.onStop();
        // unbindService is called only after a bind was made, connected yet or not, because
        // unbinding a connection that is not bound throws IllegalArgumentException.
        if (mBindRequested) {
            unbindService(mServiceConnection);
            mBindRequested = false;
            mServiceBound = false;
        }
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
    /**
     * Callbacks arrive on the main thread after bindService and keep mServiceBound in step with
     * the connection.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {

            mServiceBound = false;
        }
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

            // The cast requires the binder returned by Reminder_service to be its MyBinder, which
            // is the case for a service in the same process.
            Reminder_service.MyBinder myBinder = (Reminder_service.MyBinder) iBinder;
            mReminderService = myBinder.getService();
            mServiceBound = true;
        }
    };
    /**
     * Restarts the check loop and sends a version check each time the activity becomes visible
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Removing pending posts first keeps a single loop running; without this, each resume
        // would start a further chain of checks every 30 seconds.
        mHandler.removeCallbacks(mHandlerTask);
        mHandlerTask.run();
        startNetworkCheck();
        checkVersion();
    }
    /**
     * Closes the database and stops the loop so the runnable cannot fire after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        db.close();
        mHandler.removeCallbacks(mHandlerTask);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    public void changeReminderServiceStatus() {
        // This needs both a bound service and a created reminder page. The page is looked up by its
        // tag, because a page restored after the activity is recreated does not go through getItem.
        if (mServiceBound) {
            // Changes the service's reminder notification setting before the reminder page reloads
            // its list.
            mReminderService.setNewReminderNotification(true);
            br = (Bolt_reminder) page(4);
            br.setlist();
        }
    }
    /**
     * Compares class names only; Integer.MAX_VALUE puts no limit on the length of the returned
     * list.
     */
    private boolean isReminderServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (Reminder_service.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
