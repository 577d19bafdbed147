/*
 * Shows one customer's bill for the current month, taken from a stored database row or, if none
 * exists, fetched from the server. onCreate takes the customer id from the launching intent and
 * builds a month key. It then fills the views from the first matching row, or calls getRequest,
 * whose reply reaches onTaskComplete and fills the same views. getRequest first calls globalurl,
 * which refreshes the shared base URL and customer lists in LocalConf. getElement must run before
 * either path writes to the views.
 */
package zom.syndhole.bolt.syndhole_bolt;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import zom.syndhole.bolt.global.AsyncTaskCompleteListener;
import zom.syndhole.bolt.global.DBAdapter;
import zom.syndhole.bolt.global.LocalConf;
import zom.syndhole.bolt.global.MyApplication;
import zom.syndhole.bolt.global.RequestData;
import zom.syndhole.bolt.global.Utils;

public class Detail_bookmark extends Activity implements AsyncTaskCompleteListener {


    /**
     * View references are looked up once in getElement; keteranganlunas is written only when the
     * reply comes from the server.
     */
    private TextView idpel,nama,alamat,tarif,bulantagihan,pemkwh,tanggalbaca,tagihan,nominal,keteranganlunas;
    private DBAdapter db;
    private Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_detail_bookmark);

        db = new DBAdapter(this);
        utils = new Utils(this);

        getElement();

        // Calendar.MONTH is zero-based, so January gives 0. Utils turns it into a name, and that
        // name plus the year forms the key used for both the local lookup and the server request.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);

        String blth = utils.numbertomounth(month)+" "+year;
        String id   = getIntent().getStringExtra("idpel");

        ArrayList<ArrayList<Object>> data = db.getDetailPelanggan(id,blth);
        // Only the first row is used: columns 0, 3, 4, 5 and 8 to 12 go to the views as stored,
        // except column 11, which is formatted by utils.editmoney and prefixed with Rp.
        if(data.size() > 0){
            idpel.setText(data.get(0).get(0).toString());
            nama.setText(data.get(0).get(3).toString());
            alamat.setText(data.get(0).get(4).toString());
            tarif.setText(data.get(0).get(5).toString());
            bulantagihan.setText(data.get(0).get(8).toString());
            pemkwh.setText(data.get(0).get(9).toString());
            tanggalbaca.setText(data.get(0).get(10).toString());
            tagihan.setText("Rp "+utils.editmoney(data.get(0).get(11).toString()));
            nominal.setText(data.get(0).get(12).toString());
        }else{
            // With no local row, any notification under the shared id is cancelled before falling
            // back to the server.
            if(LocalConf.nm != null) {
                LocalConf.nm.cancel(LocalConf.notificationid);
            }
            getRequest(blth, id);
        }
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.deviceid)).build();
        mAdView.loadAd(adRequest);

        AdView mAdView2 = (AdView) findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest.Builder()
                .addTestDevice(getString(R.string.deviceid)).build();
        mAdView2.loadAd(adRequest2);

        MyApplication application = (MyApplication) getApplication();
        Tracker t = application.getTracker(
                MyApplication.TrackerName.APP_TRACKER);
        t.enableAdvertisingIdCollection(true); // Analytics SDK


        t.setScreenName("Bolt_main");
        t.send(new HitBuilders.ScreenViewBuilder().build());





    }

    public void getElement(){
        idpel = (TextView)findViewById(R.id.idpel);
        nama = (TextView) findViewById(R.id.nama);
        alamat = (TextView) findViewById(R.id.alamat);
        tarif = (TextView) findViewById(R.id.tarifdaya);
        bulantagihan = (TextView) findViewById(R.id.blntagihan);
        pemkwh   = (TextView) findViewById(R.id.pemakaiankwh);
        tanggalbaca   = (TextView) findViewById(R.id.tglbaca);
        tagihan = (TextView) findViewById(R.id.tagihan);
        nominal = (TextView) findViewById(R.id.terbilang);
        keteranganlunas = (TextView) findViewById(R.id.ketlunas);
    }
    /**
     * Both values are URL-encoded as UTF-8 into a form body. The activity passes itself to
     * RequestData, so the reply arrives in onTaskComplete. Java always supports UTF-8, so the
     * catch is not reached in practice.
     */
    public void getRequest(String blth,String idpel){
        try {
            LocalConf.MYDEBUG = utils.getMyPhoneNumbers();
            String parameterpost = "idpel=" + URLEncoder.encode(idpel, "UTF-8") + "&blth=" +
                    URLEncoder.encode(blth,"UTF-8");
            RequestData requestdata = new RequestData(this, parameterpost, true);
            requestdata.execute(globalurl() + "/cektag/enq.php");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns an https base URL built from the stored host. With no stored host, it inserts a
     * blank user row if the user table is empty, or else stores a default host, then reads the
     * host again. It also rebuilds LocalConf.dataidpel and nomormeter from columns 0 and 8 of
     * every customer row. If a step throws, the success mark is skipped and the earlier Global_URL
     * is returned.
     */
    public String globalurl(){
        try {
            db.beginTransaction();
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

        return LocalConf.Global_URL;
    }


    @Override
    public void onTaskComplete(String result,int errorcode) {
        try {
            if(errorcode == 0 && result != null) {
                JSONArray jsonarray = new JSONArray(result);
                JSONObject jo = new JSONObject(jsonarray.getString(0));
                // Any response code other than 0000 leaves the views unchanged.
                if (jo.getString("resp_code").equals("0000")) {
                    idpel.setText(jo.getString("idpel"));
                    nama.setText(jo.getString("nama"));
                    alamat.setText(jo.getString("alamat"));
                    tarif.setText(jo.getString("tarif") + " / " + jo.getString("daya"));
                    bulantagihan.setText(jo.getString("namathblrek"));
                    String lunas = jo.getString("ketlunas");
                    // Status 1000 shows LUNAS in green and 1001 shows BELUM LUNAS in red; any
                    // other value is shown as received, in the view's current colour.
                    if (keteranganlunas != null) {
                        if (lunas.equals("1000")) {
                            lunas = "LUNAS";
                            keteranganlunas.setTextColor(Color.GREEN);
                        } else if (lunas.equals("1001")) {
                            lunas = "BELUM LUNAS";
                            keteranganlunas.setTextColor(Color.RED);
                        }
                        keteranganlunas.setText(lunas);
                    }

                    pemkwh.setText(jo.getString("pemkwh"));
                    tanggalbaca.setText(jo.getString("tglbacaakhir"));
                    tagihan.setText("Rp " + utils.editmoney(jo.getString("rptag")));
                    // Unlike the local path, the amount in words gets parentheses and the tariff
                    // is joined with daya, for example tarif R1 and daya 900 show as R1 / 900.
                    nominal.setText("(" + jo.getString("terbilang") + ")");
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

}
