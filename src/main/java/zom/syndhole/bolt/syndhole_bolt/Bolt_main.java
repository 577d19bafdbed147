/*
 * A fragment hosted by MainDashboard for looking up a customer bill by year, month and a
 * 12-character id. It offers year and month spinners and an autocomplete field, and it hands the
 * request to the host through getRequest. The host reports every reply back through
 * onTaskComplete, tagged with a one-letter code. A successful lookup fills the result views and
 * saves the id in the host database. It then asks the host for the location, whose reply reveals
 * the map card and sets the bookmark cards. The static idpelreq, set only by a successful lookup,
 * is the key that the map, location and bookmark paths all read, so those paths depend on a lookup
 * having succeeded first.
 */
package zom.syndhole.bolt.syndhole_bolt;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.SimpleShowcaseEventListener;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zom.syndhole.bolt.DashBoard.MainDashboard;
import zom.syndhole.bolt.global.LocalConf;
import zom.syndhole.bolt.global.Utils;

public class Bolt_main extends Fragment implements View.OnClickListener {

    private Button ambildata,getnew;
    private LinearLayout layout1,layout2,layoutresponse,layoutfilter,layoutlokasi,loading;
    private TextView response,nama,alamat,tarifdaya,blntagihan,ketlunas,pemakaiankwh,tglbaca,tagihan,terbilang,lokasitext,textawal;
    /**
     * Static, so the value survives re-creation of this fragment and is shared by every instance
     * of it. It starts empty and is assigned only in the "g" branch when resp_code is "0000". The
     * map click and the location branch both use whatever value it holds at that moment.
     */
    private static String idpelreq="";
    private Spinner bulan,tahun;
    /**
     * favorit and favorited are always switched as a pair, so exactly one of the two shows the
     * current bookmark state.
     */
    private CardView method1,favorit,favorited;
    private Utils utils;
    /**
     * This is the host activity, cast in onCreateView. Every database, network, formatting and
     * toolbar call goes through it, so it is null until onCreateView runs.
     */
    MainDashboard da;
    /**
     * Backs the autocomplete suggestions with LocalConf.dataidpel; ids from successful lookups are
     * appended to it in onTaskComplete.
     */
    ArrayAdapter<String> adapter;

    AutoCompleteTextView idpetugas;

    /**
     * Fragments are re-created by the framework through a public no-argument constructor, so this
     * one must stay empty.
     */
    public Bolt_main () {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are bound in order: the spinners and the response layouts must be found before
        // showresponse and addItemsOnSpinner, which touch them.
        View rootView = inflater.inflate(R.layout.layout_bolt_main, container, false);
        // Keeps the soft keyboard hidden when the screen opens, even though the id field can take
        // focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than MainDashboard.
        da = (MainDashboard) getActivity();
        utils = da.utils;


        idpetugas = (AutoCompleteTextView) rootView.findViewById(R.id.idpetugas);
        ambildata = (Button) rootView.findViewById(R.id.ambil_data);
        getnew = (Button) rootView.findViewById(R.id.button_store);
        layout1 = (LinearLayout) rootView.findViewById(R.id.layout1);
        layout2 = (LinearLayout) rootView.findViewById(R.id.layout2);
        layoutfilter = (LinearLayout) rootView.findViewById(R.id.layoutfilter);
        response = (TextView) rootView.findViewById(R.id.response);
        nama = (TextView)rootView.findViewById(R.id.nama);
        alamat = (TextView)rootView.findViewById(R.id.alamat);
        tarifdaya = (TextView)rootView.findViewById(R.id.tarifdaya);
        blntagihan = (TextView)rootView.findViewById(R.id.blntagihan);
        ketlunas = (TextView)rootView.findViewById(R.id.ketlunas);
        pemakaiankwh = (TextView)rootView.findViewById(R.id.pemakaiankwh);
        tglbaca = (TextView)rootView.findViewById(R.id.tglbaca);
        tagihan = (TextView)rootView.findViewById(R.id.tagihan);
        terbilang = (TextView)rootView.findViewById(R.id.terbilang);
        bulan = (Spinner)rootView.findViewById(R.id.bulan);
        tahun = (Spinner)rootView.findViewById(R.id.spinner);
        layoutlokasi =(LinearLayout) rootView.findViewById(R.id.lokasilayout);
        loading=(LinearLayout) rootView.findViewById(R.id.loading);
        lokasitext=(TextView)rootView.findViewById(R.id.lokasitext);
        method1=(CardView) rootView.findViewById(R.id.method1);
        method1.setOnClickListener(this);

        favorit=(CardView) rootView.findViewById(R.id.favorit);
        favorited=(CardView) rootView.findViewById(R.id.favorited);

        favorit.setOnClickListener(this);
        favorited.setOnClickListener(this);

        textawal=(TextView)rootView.findViewById(R.id.textawal);
        layoutresponse=(LinearLayout)rootView.findViewById(R.id.layoutresponse);
        // Mode 0 shows the intro text and hides the result block until the first successful lookup
        // switches to mode 1.
        showresponse(0);
        // Fills the year spinner and then the month spinner for the preselected year.
        addItemsOnSpinner();
        // The location row stays hidden until a location reply arrives in onTaskComplete.
        layoutlokasi.setVisibility(View.GONE);

        ambildata.setOnClickListener(this);
        getnew.setOnClickListener(this);
        response.setVisibility(View.GONE);
        // Only afterTextChanged does any work: it clears the error that onClick sets on a
        // wrong-length id as soon as the field is non-empty again.
        idpetugas.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged( CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged( CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                if (s.toString().length()>0){
                    idpetugas.setError(null);
                }
            }
        });

        adapter = new ArrayAdapter<String>
                (da,android.R.layout.simple_list_item_activated_1, LocalConf.dataidpel);
        idpetugas.setAdapter(adapter);
        // The field is pre-filled from the host database, and the next line moves the cursor to
        // the end so typing continues after the pre-filled text.
        idpetugas.setText(da.db.getPelChace());
        idpetugas.setSelection(idpetugas.getText().toString().length());



        // Each of the two banners gets its own request, built with the test device id from the
        // string resources.
        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.deviceid)).build();
        mAdView.loadAd(adRequest);

        AdView mAdView2 = (AdView) rootView.findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest.Builder()
                .addTestDevice(getString(R.string.deviceid)).build();
        mAdView2.loadAd(adRequest2);

        // Tapping the tutorial icon starts the four-step showcase chain at showtutor1.
        ImageView iv = (ImageView) rootView.findViewById(R.id.tutorial);
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showtutor1();
            }
        });
        return rootView;
    }
    /**
     * The framework may call this before onCreateView or while the fragment is detached. In that
     * case da is null or getResources throws, and the catch simply skips the title update.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                // Uses the first entry of arraytitle and records position 0 in the host, so the
                // toolbar matches this page.
                da.setToolbartitle(getResources().getStringArray(R.array.arraytitle)[0]);
                da.positionfragment=0;
            } catch (Exception e) {
                // fragment isn't created yet
            }

        }
    }

    /**
     * Offers the current year and the two before it, oldest first. For a current year Y the list
     * is Y-2, Y-1, Y. The last entry is preselected so the current year is the default.
     */
    public void addItemsOnSpinner() {

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        List<String> list = new ArrayList<String>();
        list.add(""+(year-2));
        list.add(""+(year-1));
        list.add(""+(year-0));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(da,
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tahun.setAdapter(dataAdapter);
        tahun.setSelection(dataAdapter.getCount()-1);
        // Changing the year rebuilds the month list, because the current year offers fewer months
        // than past years.
        tahun.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setBulan(Integer.parseInt(tahun.getSelectedItem().toString()));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Filling the months directly means bulan has entries as soon as the view is created.
        setBulan(Integer.parseInt(tahun.getSelectedItem().toString()));
    }

    /**
     * The parameter tahun shadows the spinner field inside this method and holds the chosen year
     * as a number. The variable b is the last month index offered. It is 11 for past years. For
     * the current year it is the 0-based Calendar.MONTH, so in March b is 2 and only three months
     * are listed.
     */
    private void setBulan(int tahun) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int b=11;
        if(tahun == year) {
            b = c.get(Calendar.MONTH);
        }

        List<String> list2 = new ArrayList<String>();
        for(int l=0;l<=b;l++){
            // Each 0-based index is turned into a month label. That label text is what onClick
            // later sends to getRequest.
            list2.add(da.utils.numbertomounth(l));
        }
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(da,
                android.R.layout.simple_spinner_item, list2);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bulan.setAdapter(dataAdapter2);
        // The latest available month is preselected only for the current year. Past years keep the
        // adapter's default first entry.
        if(tahun == year) {
            bulan.setSelection(b);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Analytics start and stop are reported for the host activity, paired with this fragment's
        // onStart and onStop.
        GoogleAnalytics.getInstance(da).reportActivityStart(da);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(da).reportActivityStop(da);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ambil_data: {

                // Runs the host's network check before reading da.ineton, the flag this branch
                // depends on.
                da.startNetworkCheck();
                if (da.ineton == true) {
                    // Only the length is checked, with exactly 12 characters required; the
                    // characters themselves are not checked here.
                    if (idpetugas.getText().toString().length() == 12) {
                        response.setVisibility(View.GONE);
                        // The old customer data is wiped before the new request, so stale values
                        // are not shown while waiting for the reply.
                        clearfield();
                        // Sends the selected year text, the month label and the id. The "g" branch
                        // of onTaskComplete refills the fields cleared above.
                        da.getRequest(tahun.getSelectedItem().toString(), bulan.getSelectedItem().toString(), idpetugas.getText().toString());
                    } else {
                        idpetugas.setError("Isi ID Pelanggan 12 digit!!!");
                    }
                }

                else {
                    response.setVisibility(View.VISIBLE);
                    response.setText("Tidak dapat cek pelanggan!\nPastikan koneksi internet tersedia");
                }
            }
            break;
            case R.id.button_store: {

                // Opens a market search intent. If no app can handle it, the
                // ActivityNotFoundException is swallowed and the click does nothing.
                Uri uri = Uri.parse("market://search?q=pname:arl.com.cekplntagihan");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {

                }
            }
            break;
            case R.id.method1: {
                try {
                    ArrayList<ArrayList<Object>> gps;
                    // Reads the stored coordinates for idpelreq. Only the first row is used, with
                    // column 0 read as latitude and column 1 as longitude. An empty list does
                    // nothing.
                    gps = da.db.getPelangganLocations(idpelreq);
                    if(gps.size()>0){
                        double lat=Double.parseDouble(gps.get(0).get(0).toString());
                        double longi=Double.parseDouble(gps.get(0).get(1).toString());
                        launchGoogleMaps(lat, longi, "lokasi");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case R.id.favorit: {
                // The same 12-character check as the lookup, so a bookmark is only sent for a
                // complete id.
                if (idpetugas.getText().toString().length() == 12) {
                    Calendar c = Calendar.getInstance();
                    // The timestamp is built as the day of the month, a space, then
                    // hour:minute:second, each part run through convertNumToString. No month or
                    // year is included.
                    String hour = da.utils.convertNumToString("" + c.get(Calendar.HOUR_OF_DAY));
                    String minute = da.utils.convertNumToString("" + c.get(Calendar.MINUTE));
                    String second = da.utils.convertNumToString("" + c.get(Calendar.SECOND));
                    String dates = da.utils.convertNumToString("" + c.get(Calendar.DATE));
                    da.sendAlarmBookmark(idpetugas.getText().toString(), dates + " " + hour + ":" + minute + ":" + second, "A");
                    // The bookmark card is swapped for the loading view until the "a" reply
                    // restores it.
                    favorit.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                } else {
                    idpetugas.setError("Isi ID Pelanggan 12 digit!!!");
                }
            }
            break;

        }
    }
    private void clearfield() {
            nama.setText("");
            alamat.setText("");
            tarifdaya.setText("");
            blntagihan.setText("");
            ketlunas.setText("");
            pemakaiankwh.setText("");
            tglbaca.setText("");
            tagihan.setText("");
            terbilang.setText("");
            // Also hides the location row; only the location branch of onTaskComplete shows it
            // again.
            layoutlokasi.setVisibility(View.GONE);
    }

    /**
     * Handles every host reply. Non-zero errorcode only produces a message for "g". A null result
     * with errorcode 0 changes nothing. Any exception in the parsing lands in the catch at the
     * end, and views already updated by then keep their new values.
     */
    public void onTaskComplete(String code,String result, int errorcode) {
         //code 'g' = pelanggan;
         //code 'v' = download version;
         //code 'a' = bookmark;
         //other codes = get lokasi;
        Log.i("asd", "aku tak usah kau terus"+result+"::"+errorcode);
        if (errorcode==0){
            try {


                if (result != null) {

                    if (code.equals("g")) {
                        // The reply is a JSON array whose first element is itself a JSON object
                        // string, hence getString followed by a new JSONObject. A missing key
                        // throws JSONException and stops the filling part-way.
                        JSONArray jsonarray = new JSONArray(result);
                        JSONObject jo = new JSONObject(jsonarray.getString(0));
                        if (jo.getString("resp_code").equals("0000")) {
                            response.setVisibility(View.GONE);

                            // The id is taken from the reply rather than the text field, and every
                            // later call here uses this value.
                            idpelreq=jo.getString("idpel");
                            nama.setText(jo.getString("nama"));
                            alamat.setText(jo.getString("alamat"));
                            tarifdaya.setText(jo.getString("tarif")+" / "+jo.getString("daya"));

                            blntagihan.setText(jo.getString("namathblrek"));

                            String lunas = jo.getString("ketlunas");
                            // "1000" is shown as "LUNAS" in green and "1001" as "BELUM LUNAS" in
                            // red. Any other value is shown raw and keeps whatever color the view
                            // had before.
                            if(lunas.equals("1000")){
                                lunas="LUNAS";
                                ketlunas.setTextColor(getResources().getColor(R.color.green_pln));
                            }
                            else if(lunas.equals("1001")){
                                lunas="BELUM LUNAS";
                                ketlunas.setTextColor(Color.RED);
                            }
                            ketlunas.setText(lunas);

                            pemakaiankwh.setText(jo.getString("pemkwh"));
                            tglbaca.setText(jo.getString("tglbacaakhir"));

                            // rptag goes through editmoney and is shown with an "Rp " prefix.
                            tagihan.setText("Rp "+da.utils.editmoney(jo.getString("rptag")));

                            terbilang.setText("(" + jo.getString("terbilang") + ")");

                            // Requested only after idpelreq is assigned, because the location
                            // branch stores coordinates under idpelreq.
                            da.getLokasi(idpelreq);

                            // The first time an id is seen, a row of empty fields is stored and
                            // the id is added to the suggestion list and adapter, so it shows up
                            // in autocomplete.
                            if(!da.db.getPelanggan(idpelreq)){
                                da.db.insertDataPelanggan(idpelreq, "", "", "", "", "",
                                        "", "", "");
                                LocalConf.dataidpel.add(idpelreq);
                                adapter.add(idpelreq);
                                adapter.notifyDataSetChanged();
                            }

                            // Stores the first five characters of the id, inserting the user row
                            // if none exists yet and updating it otherwise. An id shorter than
                            // five characters throws here and is caught below.
                            if (da.db.getUserCount() == 0) {
                                da.db.insertuserInfo("", idpelreq.substring(0, 5), "");
                            } else {
                                da.db.updateIDPELCHACE(idpelreq.substring(0, 5));
                            }
                            // Switches to the result layout only after every field has been
                            // filled.
                            showresponse(1);
                        }
                        else if (jo.getString("resp_code").equals("0001")) {
                            response.setText("error (0001)");
                            response.setVisibility(View.VISIBLE);
                        }
                        else if (jo.getString("resp_code").equals("0002")) {
                            response.setText("error (0002)");
                            response.setVisibility(View.VISIBLE);
                        }
                        else if (jo.getString("resp_code").equals("0003")) {
                            response.setText("ID Pelanggan tidak ditemukan");
                            response.setVisibility(View.VISIBLE);
                        }
                        else {
                            response.setText("unknown error " + jo.getString("resp_code"));
                            response.setVisibility(View.VISIBLE);

                        }
                    }
                    else if (code.equals("v")) {

                        // The reply is pipe-separated, and the pipe must be escaped because split
                        // takes a regex. split drops trailing empty parts, so "7|Hello" gives two
                        // parts: "7" is stored and "Hello" is shown, while parts 2 and 3 are
                        // skipped. In the same way, "7||" yields one part.
                        String[] res = result.split("\\|");
                        if (da.db.getUserCount() == 0) {
                            da.db.insertuserInfo(res[0],"","");
                        } else {
                            da.db.updateDataVersion(res[0]);
                        }
                        if (res.length >= 2) {
                            if(!res[1].equals("")) {
                                da.utils.showMessage(res[1], getResources().getString(R.string.app_name), da.metrics, 0);
                            }
                        }
                        if (res.length >= 3) {
                            da.db.updateWAKTUDOWNLOAD(res[2]);
                        }
                        if (res.length >= 4) {
                            da.db.updateGlobalURL(res[3]);
                            LocalConf.Global_URL = "https://"+ res[3];
                        }
                    }
                    else if (code.equals("a")) {
                        // Loading is hidden and the bookmark card restored before parsing, so the
                        // button comes back whatever the reply contains.
                        loading.setVisibility(View.GONE);
                        favorit.setVisibility(View.VISIBLE);
                        String[] arr = result.split("\\|");
                        // Only a three-part reply is parsed. Part 1 is written to the database
                        // when it differs from the stored value, and part 2 holds the same
                        // array-of-object JSON as a "g" reply.
                        if (arr.length == 3) {
                            if (!arr[1].equals(da.db.getDataWaktuDownload())) {
                                da.db.updateWAKTUDOWNLOAD(arr[1]);
                            }
                            try {
                                JSONArray jsonarray = new JSONArray(arr[2]);
                                JSONObject jo = new JSONObject(jsonarray.getString(0));
                                if (jo.getString("resp_code").equals("0000")) {
                                    // On success the bookmark status is set to "1" and the cards
                                    // are swapped to show the bookmarked state.
                                    da.db.updateStatusBookMark(jo.getString("idpel"), "1");
                                    favorit.setVisibility(View.GONE);
                                    favorited.setVisibility(View.VISIBLE);
                                    // The customer row is updated if the id is already stored and
                                    // inserted otherwise. The combined tarif/daya here has no
                                    // spaces, unlike the text shown by "g".
                                    if (da.db.getPelanggan(jo.getString("idpel"))) {
                                        Log.i("asd","update detail pelanggan");
                                        da.db.updatePelangganDetail(jo.getString("idpel"), jo.getString("nama"), jo.getString("alamat"),
                                                jo.getString("tarif") + "/" + jo.getString("daya"), jo.getString("namaupi"));

                                    } else {
                                        Log.i("asd","insert detail pelanggan");
                                        da.db.insertDataPelanggan(jo.getString("idpel"),
                                                "", "", jo.getString("nama"), jo.getString("alamat"),
                                                jo.getString("tarif") + "/" + jo.getString("daya"), jo.getString("namaupi"),
                                                "", "");
                                    }
                                    // History rows are keyed by id plus namathblrek, so each
                                    // billing month is updated if present and inserted otherwise.
                                    if (!da.db.getDetailPelanggan(jo.getString("idpel"), jo.getString("namathblrek")).isEmpty()) {
                                        Log.i("asd","update historis pelanggan");
                                        da.db.updatePelangganDetailBLTH(jo.getString("idpel"), jo.getString("namathblrek"),
                                                jo.getString("pemkwh"), jo.getString("rptag"), jo.getString("terbilang"),
                                                jo.getString("tglbacaakhir"));
                                    } else {
                                        Log.i("asd","insert historis pelanggan");
                                        da.db.insertDetailPelanggan(jo.getString("idpel"), jo.getString("namathblrek"),
                                                jo.getString("pemkwh"), jo.getString("rptag"), jo.getString("terbilang"),
                                                jo.getString("tglbacaakhir"));
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                            // These compare the whole reply with bare codes. They only match when
                            // the reply is exactly that code, with no pipe parts.
                            if (result.equals("0003")) {
                                response.setVisibility(View.VISIBLE);
                                response.setText("IDPel tidak ditemukan \nCoba Beberapa saat Lagi");
                            } else if (result.equals("0002")) {
                                response.setVisibility(View.VISIBLE);
                                response.setText("Gagal mengambil data [Error 0002] \nCoba Beberapa saat Lagi");
                            } else if (result.equals("0001")) {
                                response.setVisibility(View.VISIBLE);
                                response.setText("Gagal mengambil data [Error 0001] \nCoba Beberapa saat Lagi");
                            }
                    }

                    else {
                        // Location replies are a single JSON object keyed by respon_code, not
                        // resp_code. The row is made visible before the code is checked.
                        JSONObject jo = new JSONObject(result);
                        layoutlokasi.setVisibility(View.VISIBLE);
                        // "0000" stores gps_l and gps_b under idpelreq and reveals the map card.
                        // "0001" shows a text instead. Any other code changes neither the card nor
                        // the loading view.
                        if(jo.getString("respon_code").equals("0000")){
                            response.setVisibility(View.GONE);
                            da.db.updatePelLocations(idpelreq,jo.getString("gps_l"),jo.getString("gps_b"));
                            method1.setVisibility(View.VISIBLE);
                            lokasitext.setVisibility(View.GONE);
                            loading.setVisibility(View.GONE);
                        }
                        else if (jo.getString("respon_code").equals("0001")){
                            lokasitext.setText("Lokasi tidak tersedia");
                            lokasitext.setVisibility(View.VISIBLE);
                            method1.setVisibility(View.GONE);
                            loading.setVisibility(View.GONE);
                        }
                        // The bookmark cards are always reset from the stored status of idpelreq,
                        // whatever the location result was.
                        if(da.db.checkBookmarkStatus(idpelreq)) {
                            favorit.setVisibility(View.GONE);
                            favorited.setVisibility(View.VISIBLE);
                        }
                        else {
                            favorit.setVisibility(View.VISIBLE);
                            favorited.setVisibility(View.GONE);
                        }
                    }

                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            // A failed request only shows a message for "g"; the loading view from a bookmark
            // stays as it is.
            if(code.equals("g")) {
                response.setVisibility(View.VISIBLE);
                response.setText("Server Timeout Code " + errorcode + "!!!" + "\n\nPastikan koneksi internet tersedia\nSilahkan coba lagi");
            }
        }
    }

    /**
     * Mode 0 is the initial intro and mode 1 the result block; any other value changes nothing.
     */
    private void showresponse(int mode){
        Log.i("sini","rubah");
        switch(mode){
            case 0:{
                //show awal
                textawal.setVisibility(View.VISIBLE);
                layoutresponse.setVisibility(View.GONE);
            }
            break;
            case 1:{
                textawal.setVisibility(View.GONE);
                layoutresponse.setVisibility(View.VISIBLE);
            }
            break;
        }
    }
    /**
     * Each step blocks all touches and builds the next step when it is hidden. The order is year,
     * month, id field, then the fetch button, and showtutor4 ends the chain with no listener.
     */
    void showtutor1(){
        new ShowcaseView.Builder(da)
                .setTarget(new ViewTarget(tahun))
                .setContentTitle("Pilih Tahun")
                .blockAllTouches()
                .setStyle(R.style.CustomShowcaseTheme)
                .setShowcaseEventListener(new SimpleShowcaseEventListener(){
                    @Override
                    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
                        showtutor2();

                    }
                })
                .build();

    }
    void showtutor2(){
        new ShowcaseView.Builder(da)
                .setTarget(new ViewTarget(bulan))
                .setContentTitle("Pilih Bulan")
                .blockAllTouches()
                .setStyle(R.style.CustomShowcaseTheme)
                .setShowcaseEventListener(new SimpleShowcaseEventListener(){
                    @Override
                    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
                        showtutor3();

                    }
                })
                .build();

    }
    void showtutor3(){
        new ShowcaseView.Builder(da)
                .setTarget(new ViewTarget(idpetugas))
                .setContentTitle("Inputkan ID Pelanggan")
                .blockAllTouches()
                .setStyle(R.style.CustomShowcaseTheme)
                .setShowcaseEventListener(new SimpleShowcaseEventListener(){
                    @Override
                    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
                        showtutor4();

                    }
                })
                .build();

    }
    void showtutor4(){
        new ShowcaseView.Builder(da)
                .setTarget(new ViewTarget(ambildata))
                .setContentTitle("Cari data")
                .blockAllTouches()
                .setStyle(R.style.CustomShowcaseTheme)
                .build();

    }
    /**
     * Builds a geo URI centred on the given point with zoom 5. For example, 1.5, 2.25 and "lokasi"
     * give geo:0,0?q=1.5,2.25(lokasi)&z=5. startActivity is not wrapped here, so a device without
     * a map handler throws to the caller.
     */
    public void launchGoogleMaps(double latitude,double longitude,String label) {
        // geo:0,0?q=lat,lng(label)
        String format = "geo:0,0?q=";
        format += Double.toString(latitude);
        format += ",";
        format += Double.toString(longitude);
        format += "(";
        format += label;
        format += ")";
        format += "&z=5";
        Uri uri = Uri.parse(format);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(mapIntent);
    }
}
