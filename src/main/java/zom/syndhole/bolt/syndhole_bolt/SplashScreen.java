/*
 * Shows a splash layout while a background task resolves the server base URL and caches customer
 * ids and meter numbers in LocalConf, then opens the main dashboard. The task sleeps two seconds
 * before its database work. When it finishes, a further SPLASH_TIME_OUT wait passes before the
 * switch, so the splash lasts about five seconds plus query time.
 */
package zom.syndhole.bolt.syndhole_bolt;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

import zom.syndhole.bolt.DashBoard.MainDashboard;
import zom.syndhole.bolt.global.DBAdapter;
import zom.syndhole.bolt.global.LocalConf;

public class SplashScreen extends Activity {

    /**
     * Milliseconds, counted from the end of the background load rather than from onCreate.
     */
    private static int SPLASH_TIME_OUT = 3000;
    private DBAdapter db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bolt_splash);

        db = new DBAdapter(this);

        new loadData().execute();
    }

    class loadData extends AsyncTask<Void,Void,Void>{
        @Override
        protected Void doInBackground(Void... strings) {
            try {
                // The first two seconds of the splash pass here, off the UI thread.
                Thread.sleep(2000);
                db.beginTransaction();
                // The same resolution as globalurl in the bill detail screen. A stored host wins;
                // otherwise an empty user table gets a blank row, or else a default host is
                // stored, and the host is read again.
                if(!db.getGlobalURL().equals("")){
                    LocalConf.Global_URL = "https://"+db.getGlobalURL();
                }else{
                    if(db.getUserCount() == 0){
                        db.insertuserInfo("","","");
                    }else{
                        db.updateGlobalURL("www.billcheck.example");
                    }
                    LocalConf.Global_URL = "https://"+db.getGlobalURL();
                }

                LocalConf.dataidpel = new ArrayList<>();
                LocalConf.nomormeter = new ArrayList<>();
                for(ArrayList<Object> data : db.getPelanggan()) {
                    LocalConf.dataidpel.add(data.get(0).toString());
                    LocalConf.nomormeter.add(data.get(8).toString());
                }
                db.setTransactionSuccessful();
            }
            catch (Exception ex){}
            finally {
                db.endTransaction();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the UI thread, so this Handler and its Runnable use that
            // thread.
            new Handler().postDelayed(new Runnable() {
                /*
                 * Showing splash screen with a timer.
                 */

                @Override
                public void run() {
                    i = new Intent(SplashScreen.this, MainDashboard.class);
                    startActivity(i);
                    // Finishing the splash keeps back navigation from the dashboard from returning
                    // to it.
                    finish();
                }
            }, SPLASH_TIME_OUT);
        }
    }

    Intent i;
}
