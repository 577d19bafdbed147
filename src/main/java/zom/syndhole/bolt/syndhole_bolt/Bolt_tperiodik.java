/*
 * This fragment lets the user enter a 12-digit customer ID and choose a number of periods, then
 * asks the hosting MainDashboard to fetch periodic billing data. The activity reports back through
 * onTaskComplete: code "l" carries a location lookup, and any other code carries bill data. A
 * successful bill response fills the customer fields, triggers a location request and stores the
 * ID in the local database. It then parses the bill list on a background AsyncTask, whose result
 * feeds both a line chart and a table view. Static fields __idpelreq, datatable and datasearch
 * hold the state shared between these steps. onCreateView must run before onClick, onTaskComplete
 * or the chart callback, because it binds every view they touch.
 */
package zom.syndhole.bolt.syndhole_bolt;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zom.syndhole.bolt.DashBoard.MainDashboard;
import zom.syndhole.bolt.global.LocalConf;
import zom.syndhole.bolt.global.TableMainLayout_periodik;
import zom.syndhole.bolt.global.Utils;

/**
 * Acts as the click listener for both the fetch button and the location card. It also listens for
 * chart selections, so tapping a point fills the detail table for that bill month.
 */
public class Bolt_tperiodik extends Fragment implements
        View.OnClickListener, OnChartValueSelectedListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Holds the last customer ID the server returned, not the raw text field. It is static, so it
     * outlives the fragment instance. The location button and the location response both key their
     * database work on it.
     */
    private static String __idpelreq="";
    private CardView _button_lokasi;
    private LinearLayout layoutlokasi;

    private Spinner _jmlperiode;
    private Button _ambildata;
    private TextView _response;
    private TextView _textawal,_idpelres,_nama,_namaupi,_alamat,_tarifdaya;
    private LinearLayout _layoutresponse;

    private Utils utils;

   /**
    * The host activity, cast in onCreateView. It supplies utils, db, the network check and the
    * fetch methods, and it is null before that point.
    */
   MainDashboard da;
    private AutoCompleteTextView _idpel;
    ArrayAdapter<String> adapter;

    private LineChart _mChart;

    private TableLayout graphdesc;
    private TextView  graphnama,graphketlunas,graphkwh,graphtag,graphterbilang,graphakhir;
    /**
     * Each of these strings serves as a JSON key when parsing and as the HashMap key when reading
     * rows back for the chart detail.
     */
    String namathblrek = "namathblrek";
    String ketlunas = "ketlunas";
    String pemkwh = "pemkwh";
    String rptag = "rptag";
    String terbilang = "terbilang";
    String tglbacaakhir = "tglbacaakhir";

    /**
     * tablelayoutmain is emptied and refilled with a new TableMainLayout_periodik on every
     * successful load.
     */
    private RelativeLayout tablelayoutmain,_tablelayoutmain;
    public Bolt_tperiodik() {
        // Required empty public constructor
    }

    public static Bolt_tperiodik newInstance(String param1, String param2) {
        Bolt_tperiodik fragment = new Bolt_tperiodik();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_bolt_tperiodik, container, false);

        // Throws ClassCastException if the fragment is hosted by any activity other than
        // MainDashboard. da must be set before addItemsOnSpinnerPeriode and the adapter below,
        // since both use it as their Context.
        da = (MainDashboard) getActivity();
        utils=da.utils;

        _jmlperiode = (Spinner)rootView.findViewById( R.id.spinner);

        _idpel = (AutoCompleteTextView)rootView.findViewById( R.id.idpetugas);
        _ambildata = (Button)rootView.findViewById( R.id.ambil_data);
        _response = (TextView) rootView.findViewById(R.id.response);
        _textawal = (TextView) rootView.findViewById(R.id.textawal);
        _layoutresponse = (LinearLayout) rootView.findViewById(R.id.layoutresponse);

        _idpelres = (TextView)rootView.findViewById( R.id.idpelres);
        _nama = (TextView)rootView.findViewById( R.id.nama);
        _namaupi = (TextView)rootView.findViewById( R.id.namaupi);
        _alamat = (TextView)rootView.findViewById( R.id.alamat);
        _tarifdaya = (TextView)rootView.findViewById( R.id.tarifdaya);
        layoutlokasi = (LinearLayout) rootView.findViewById(R.id.lokasilayout);
        _button_lokasi = (CardView)rootView.findViewById( R.id.method1);

        _mChart = (LineChart) rootView.findViewById(R.id.chart1);
        _mChart.setOnChartValueSelectedListener(this);
        tablelayoutmain = (RelativeLayout)rootView.findViewById( R.id.tablelayout);
        // Starts in intro mode: the intro text is shown and the result panel stays hidden until a
        // "0000" bill response arrives.
        showresponse(0);

        graphdesc = (TableLayout) rootView.findViewById(R.id.graphdesc);
        graphnama= (TextView)rootView.findViewById( R.id.namathblrek);
        graphketlunas= (TextView)rootView.findViewById( R.id.ketlunas);
        graphkwh= (TextView)rootView.findViewById( R.id.pemkwh);
        graphtag= (TextView)rootView.findViewById( R.id.rptag);
        graphterbilang= (TextView)rootView.findViewById( R.id.terbilang);
        graphakhir= (TextView)rootView.findViewById( R.id.tglbacaakhir);
        graphdesc.setVisibility(View.GONE);
        layoutlokasi.setVisibility(View.GONE);

        addItemsOnSpinnerPeriode();
        _ambildata.setOnClickListener(this);
        _button_lokasi.setOnClickListener(this);
        // Autocomplete suggestions come from LocalConf.dataidpel, the known customer IDs.
        adapter = new ArrayAdapter<String>(da,android.R.layout.simple_list_item_activated_1, LocalConf.dataidpel);
        _idpel.setAdapter(adapter);
        // Prefills the field with the ID cached in the database and moves the cursor to the end of
        // it.
        _idpel.setText(da.db.getPelChace());
        _idpel.setSelection(_idpel.getText().toString().length());

        _idpel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the "12 digit" error as soon as the field holds any text.
                if(s.toString().length()>0)
                    _idpel.setError(null);
            }
        });

        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        // Both banners send ad requests that register R.string.deviceid as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.deviceid))
                .build();
        mAdView.loadAd(adRequest);

        AdView mAdView2 = (AdView) rootView.findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest.Builder()
                .addTestDevice(getString(R.string.deviceid))
                .build();
        mAdView2.loadAd(adRequest2);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs when the fragment becomes the visible page. It sets the toolbar title to the second
        // arraytitle entry and records position 1. This can be called before onCreateView, while
        // da is still null; the resulting exception is swallowed.
        if (isVisibleToUser) {
            try{
                da.setToolbartitle(getResources().getStringArray(R.array.arraytitle)[1]);
                da.positionfragment=1;
            }catch (Exception e){

            }
        }
    }
    // add items into spinner dynamically
    public void addItemsOnSpinnerPeriode() {
        // onClick sends only the part before the first space as the period count, so "6 Bulan"
        // becomes "6".
        ArrayList<String> list = new ArrayList<String>();
        list.add("3 Bulan");
        list.add("6 Bulan");
        list.add("10 Bulan");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(da,
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _jmlperiode.setAdapter(dataAdapter);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ambil_data:
                // The only check is that the text is exactly 12 characters long; the characters
                // themselves are not validated.
                if(_idpel.getText().toString().length()==12) {
                    layoutlokasi.setVisibility(View.GONE);
                    showresponse(0);
                    // startNetworkCheck is expected to update the static MainDashboard.ineton,
                    // which is read on the next line.
                    da.startNetworkCheck();
                    if (MainDashboard.ineton) {
                        _response.setVisibility(View.GONE);
                        // The request is asynchronous, and its answer comes back later through
                        // onTaskComplete.
                        da.getdataperiodik(_idpel.getText().toString(),_jmlperiode.getSelectedItem().toString().split(" ")[0]);
                    } else {
                        _response.setVisibility(View.VISIBLE);
                        _response.setText("Tidak dapat cek pelanggan!\nPastikan koneksi internet tersedia");
                    }
                }else{
                    _idpel.setError("Isi ID Pelanggan 12 digit!!!");
                }
                break;
            case R.id.method1:
                try{
                    // Reads the stored coordinates for the last returned ID. Column 0 of the first
                    // row is latitude and column 1 is longitude. An empty result does nothing, and
                    // parse failures are caught.
                    ArrayList<ArrayList<Object>> gps = da.db.getPelangganLocations(__idpelreq);
                    if(gps.size()>0) {
                        double lat = Double.parseDouble(gps.get(0).get(0).toString());
                        double longi = Double.parseDouble(gps.get(0).get(1).toString());
                        launchGoogleMaps(lat, longi, "lokasi");
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }


    public void launchGoogleMaps(double latitude, double longitude, String label) {
        // Builds a geo URI at zoom 5. For example, latitude -6.2, longitude 106.8 and label
        // "lokasi" give "geo:0,0?q=-6.2,106.8(lokasi)&z=5".
        String data = "geo:0,0?q=" + Double.toString(latitude) + "," + Double.toString(longitude) + "(" +label + ")&z=5";
        Uri geo = Uri.parse(data);
        Intent geoMap = new Intent(Intent.ACTION_VIEW, geo);
        startActivity(geoMap);
    }

    private void showresponse(int mode){
        // Mode 0 shows the intro text and mode 1 shows the result panel. Any other value leaves
        // both views unchanged.
        switch (mode) {
            case 0:
                _textawal.setVisibility(View.VISIBLE);
                _layoutresponse.setVisibility(View.GONE);
                break;
            case 1:
                _textawal.setVisibility(View.GONE);
                _layoutresponse.setVisibility(View.VISIBLE);
                break;
        }
    }

    // handles a finished request: "l" is the location lookup, anything else the periodic bill data
    public void onTaskComplete(String code,String result,int errorcode) {

        Log.i("asdasd",result+"::");
        // A non-zero errorcode shows a timeout message. With errorcode 0, a null result is ignored
        // without any message.
        if(errorcode==0){
            if (result != null) {
                try {
                    // The location section becomes visible whatever the code is. "0000" saves
                    // gps_l and gps_b against __idpelreq and shows the map button, while "0001"
                    // hides the button. Any other code leaves the button as it was.
                    if(code.equals("l")){
                        JSONObject jo = new JSONObject(result);
                        layoutlokasi.setVisibility(View.VISIBLE);
                        if (jo.getString("respon_code").equals("0000")) {
                            _response.setVisibility(View.GONE);
                             da.db.updatePelLocations(__idpelreq,jo.getString("gps_l"),jo.getString("gps_b"));
                            _button_lokasi.setVisibility(View.VISIBLE);
                        } else if (jo.getString("respon_code").equals("0001")) {
                            _button_lokasi.setVisibility(View.GONE);
                        }
                    }else{
                        JSONObject jodata = new JSONObject(result);
                        if (jodata.getString("resp_code").equals("0000")) {
                            showresponse(1);

                            _response.setVisibility(View.GONE);
                            // __idpelreq is set before getLokasi is called, so the later "l"
                            // response is stored against this customer.
                            __idpelreq=jodata.getString("idpel");
                            String nama=jodata.getString("nama");
                            _idpelres.setText(__idpelreq);
                            _nama.setText(nama);
                            _namaupi.setText(jodata.getString("namaupi"));
                            _alamat.setText(jodata.getString("alamat"));
                            _tarifdaya.setText(jodata.getString("tarif")+"/"+jodata.getString("daya"));


                            da.getLokasi(__idpelreq);
                            // INSERT DATA
                            if(!__idpelreq.equals(" ")&&!__idpelreq.equals("")){
                                if(!da.db.getPelanggan(__idpelreq)) {
                                    da.db.insertDataPelanggan(__idpelreq, "", "", "", "", "", "", "", "");
                                    LocalConf.dataidpel.add(__idpelreq);
                                    adapter.add(__idpelreq);
                                    adapter.notifyDataSetChanged();
                                }

                                // Caches the first five characters of the ID, as the user info row
                                // if none exists yet, or as an update otherwise. An ID shorter
                                // than five characters throws here, and the catch below ends
                                // handling after the fields above are already filled.
                                if (da.db.getUserCount() == 0) {
                                    da.db.insertuserInfo("", __idpelreq.substring(0, 5), "");
                                } else {
                                    da.db.updateIDPELCHACE(__idpelreq.substring(0, 5));
                                }
                            }

                            // The full raw response goes to the background parser. The chart and
                            // table are built later, in setDatatable.
                            setTable st = new setTable();
                            st.execute(result);

                        } else if (jodata.getString("resp_code").equals("0001")) {
                            _response.setText("error (0001)");
                            _response.setVisibility(View.VISIBLE);

                        } else if (jodata.getString("resp_code").equals("0002")) {
                            _response.setText("error (0002)");
                            _response.setVisibility(View.VISIBLE);

                        } else if (jodata.getString("resp_code").equals("0003")) {
                            _response.setText("ID Pelanggan tidak ditemukan");
                            _response.setVisibility(View.VISIBLE);

                        } else {
                            _response.setText("unknown error " + jodata.getString("resp_code"));
                            _response.setVisibility(View.VISIBLE);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }else {
            _response.setVisibility(View.VISIBLE);
            _response.setText("Server Timeout Code "+errorcode+"!!!\n\nPastikan koneksi internet tersedia\nSilahkan coba lagi");
        }
    }
    /**
     * A reversed copy of the parsed rows. A chart entry's x index is a position in this list.
     */
    static ArrayList<HashMap<String, String>> datasearch;

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
             // e.getXIndex() lines up with datasearch because setData builds entries from the same
             // list in the same order. The amount is formatted through utils.editmoney.
             graphdesc.setVisibility(View.VISIBLE);
            graphnama.setText(datasearch.get(e.getXIndex()).get(namathblrek));
            graphketlunas.setText(datasearch.get(e.getXIndex()).get(ketlunas));
            graphkwh.setText(datasearch.get(e.getXIndex()).get(pemkwh));
            graphtag.setText(utils.editmoney(datasearch.get(e.getXIndex()).get(rptag)));
            graphterbilang.setText(datasearch.get(e.getXIndex()).get(terbilang));
            graphakhir.setText(datasearch.get(e.getXIndex()).get(tglbacaakhir));
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Parses the "datatagihan" array off the UI thread into one ordered map per bill month.
     */
    class setTable extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {


        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(final String... params) {


            // Writes fresh lists into the outer fields tahun and datatable on each run, from the
            // background thread.
            tahun = new ArrayList<>();
            datatable=new ArrayList<>();
            try {
                JSONObject jsonobject = new JSONObject(params[0]);
                // The value is converted to a string and parsed again, so it may arrive either as
                // a JSON array or as a string that contains one.
                JSONArray datatagihan = new JSONArray(jsonobject.get("datatagihan").toString());
                for (int i = 0, len = datatagihan.length(); i < len; i++){
                    JSONObject jodata = new JSONObject(datatagihan.getString(i));
                    HashMap<String, String> datahashmap = new LinkedHashMap<>();
                    Log.i("asd","sinio"+jodata.getString(namathblrek)+"::"+jodata.getString(pemkwh)+"::"+jodata.getString(rptag)+"::");
                    // Rows with an empty month name, kWh or amount are left out, so only complete
                    // rows reach the chart and the table.
                    if(!jodata.getString(namathblrek).isEmpty()&&!jodata.getString(pemkwh).isEmpty()&&!jodata.getString(rptag).isEmpty()) {

                         datahashmap.put(namathblrek, jodata.getString(namathblrek));
                        String ket = "";
                         // Maps the payment code: "1000" becomes LUNAS, "1001" becomes BELUM
                         // LUNAS, and any other value is stored as an empty string.
                         if (jodata.getString(ketlunas).equals("1000"))
                             ket = "LUNAS";
                         else if (jodata.getString(ketlunas).equals("1001"))
                             ket = "BELUM LUNAS";

                         datahashmap.put(ketlunas, ket);
                         datahashmap.put(pemkwh, jodata.getString(pemkwh));
                         datahashmap.put(rptag, jodata.getString(rptag));
                         datahashmap.put(terbilang, jodata.getString(terbilang));

                         datahashmap.put(tglbacaakhir, jodata.getString(tglbacaakhir));
                         datatable.add(datahashmap);

                        Log.i("asd","sini sini"+jodata.getString(namathblrek)+" "+jodata.getString(rptag));
                     }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // If a JSON error occurs partway through, the rows parsed before it are still
            // returned.
            return datatable;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> hashMaps) {
            super.onPostExecute(hashMaps);
            // Runs on the UI thread, so setDatatable can touch the views.
            setDatatable(hashMaps, "");
        }
    }
    public static ArrayList<HashMap<String, String>> datatable;

    /**
     * Reverses the rows into datasearch and tracks the largest amount. For example, server rows
     * [Jan, Feb, Mar] become [Mar, Feb, Jan] for the chart. An rptag that is not numeric throws in
     * this loop, which has no catch.
     */
    public void setDatatable(ArrayList<HashMap<String, String>> datatable, String key) {

        datasearch= new ArrayList<>();
        // Starts at zero, so an empty list gives an axis maximum of 100000.
        Float maxy=0.0f;
        for (int i=datatable.size()-1;i>=0;i--) {
            HashMap<String, String> data=datatable.get(i);
            datasearch.add(data);
            if(Float.valueOf(data.get(rptag))>maxy)
                maxy=Float.valueOf(data.get(rptag));
        }

        try{
            // Removes the table from the previous load before the new one is added below.
            tablelayoutmain.removeAllViews();
        }catch (Exception e){

        }

            // The top of the axis sits 100000 above the largest amount. For example, a maximum of
            // 250000 gives an axis top of 350000.
            initiateGraph(maxy+100000);
            graphdesc.setVisibility(View.GONE);
            setData(datasearch);
            // The table receives datatable in server order, while the chart uses the reversed
            // datasearch.
            tablelayoutmain.addView(new TableMainLayout_periodik(getActivity(), datatable));

    }
    ArrayList<String> tahun;

private void setData(ArrayList<HashMap<String, String>> datares) {
    // The x labels are month names, and entry i is placed at x index i, in datasearch order.
    int count=datares.size();

    Log.i("asd" ,"masuk sini::"+count);
    ArrayList<String> xVals = new ArrayList<String>();
    for (int i = 0; i < count; i++) {
        xVals.add(datares.get(i).get(namathblrek));
    }

    ArrayList<Entry> yVals1 = new ArrayList<Entry>();

    for (int i = 0; i < count; i++) {
        float datavalue=0;
        try{
            // An amount that cannot be parsed is plotted as 0 instead of stopping the chart.
            datavalue = Float.valueOf(datares.get(i).get(rptag));
        }catch (Exception e){
            e.printStackTrace();
        }
        yVals1.add(new Entry(datavalue,i));
    }


    LineDataSet set1;

        // A single pink line with circle markers; the legend that would show its label is turned
        // off in initiateGraph.
        set1 = new LineDataSet(yVals1, "DataSet 1");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(Color.parseColor("#E91E63"));
        set1.setLineWidth(2f);
        set1.setCircleSize(3f);
        set1.setFillAlpha(65);
        set1.setFillColor(Color.parseColor("#E91E63"));
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setDrawCircleHole(true);
set1.setCircleColor( Color.parseColor("#C2185B"));
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets

    LineData data = new LineData(xVals, dataSets);
    data.setValueTextSize(9f);

    // Setting the data replaces whatever the chart showed from an earlier load.
    _mChart.setData(data);
}

    /**
     * Configures the chart before each data load. The left axis gets a fixed maximum and starts at
     * zero, and the right axis is hidden.
     */
    private void initiateGraph(Float maxy){
        _mChart.setDescription("");
        _mChart.setNoDataTextDescription("You need to provide data for the chart.");

        // enable touch gestures
        _mChart.setTouchEnabled(true);

        // enable scaling and dragging
        _mChart.setDragDecelerationFrictionCoef(0.9f);
        _mChart.setDragEnabled(true);
        _mChart.setScaleEnabled(true);
        _mChart.setDrawGridBackground(false);
        _mChart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        _mChart.setPinchZoom(true);

        // The 2500 ms x-axis animation replays on each load, because initiateGraph is called every
        // time.
        _mChart.animateX(2500);
        // get the legend
        Legend l = _mChart.getLegend();

        // hide the legend
        l.setEnabled(false);

        XAxis xAxis =  _mChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        // A label spacing of 1 on the x axis.
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = _mChart.getAxisLeft();
        leftAxis.setAxisMaxValue(maxy);
        leftAxis.setDrawGridLines(true);
        leftAxis.setStartAtZero(true);


        YAxis rightAxis = _mChart.getAxisRight();
        rightAxis.setEnabled(false);

    }
}
