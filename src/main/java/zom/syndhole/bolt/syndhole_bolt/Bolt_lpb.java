/*
 * Shows a customer's payment history, looked up by meter number or customer id. A tap on the fetch
 * button checks the input and the connection, then asks the hosting MainDashboard to send the
 * request. onTaskComplete takes the reply. It fills the header fields, updates the cached ids and
 * meter numbers, and starts setTable to parse the rows off the UI thread. The distinct
 * four-character keys of those rows feed the second spinner, and each pick there runs
 * setDatatable, which filters the rows into a kWh line chart and a table. A location reply stores
 * coordinates that the location card opens in a map app.
 */
package zom.syndhole.bolt.syndhole_bolt;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zom.syndhole.bolt.DashBoard.MainDashboard;
import zom.syndhole.bolt.global.LocalConf;
import zom.syndhole.bolt.global.TableMainLayout;
import zom.syndhole.bolt.global.Utils;

/**
 * Also listens to the chart, so that a tapped point fills the detail table graphdesc.
 */
public class Bolt_lpb extends Fragment implements View.OnClickListener, OnChartValueSelectedListener {

	private AutoCompleteTextView idpetugas;
	private LinearLayout layoutlokasi , layoutresponse;
	private TextView response, idpelres, nomorkwh, tarifdaya,textawal;
	private CardView _button_lokasi;
	private Button ambildata;
	private Spinner  jenis, spinnertahun ;
	private LineChart mChart;
	private RelativeLayout tablelayoutmain;
	private TableLayout graphdesc;
	private TextView graphdate,graphrpbayar,graphkwh,graphtoken, graphrptoken,  graphrpppj, graphbank;
	ArrayAdapter<String> adapter;
	private ArrayList<String> datajenis;
	private Utils utils;
	/**
	 * Parsed rows of the last lookup, in reply order. The field is static, so every instance
	 * shares it, and the second spinner filters it on each pick.
	 */
	public static ArrayList<HashMap<String, String>> datatable;
	ArrayList<String> tahun;
	/**
	 * Rows matching the current key, in reply order, which onValueSelected reads; the chart draws
	 * the same rows reversed.
	 */
	static ArrayList<HashMap<String, String>> datasearch;
	MainDashboard da;
	/**
	 * Customer id from the last successful lookup, empty before that; coordinates are stored and
	 * read back under it.
	 */
	private static String idpelreq = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.layout_bolt_lpb, container, false);
		this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// The cast assumes the host is MainDashboard, and da stays null until this line runs.
		da=(MainDashboard)getActivity();
		utils=da.utils;
		mChart = (LineChart) rootView.findViewById(R.id.chart1);
		mChart.setOnChartValueSelectedListener(this);
		response=(TextView)rootView.findViewById(R.id.response);
		jenis=(Spinner)rootView.findViewById(R.id.spinner);
		spinnertahun=(Spinner)rootView.findViewById(R.id.spinnertahun);
		idpetugas =(AutoCompleteTextView)rootView.findViewById(R.id.idpetugas);
		ambildata=(Button)rootView.findViewById(R.id.ambil_data);
		textawal=(TextView)rootView.findViewById(R.id.textawal);
		layoutresponse=(LinearLayout)rootView.findViewById(R.id.layoutresponse);
		idpelres=(TextView)rootView.findViewById(R.id.idpelres);
		nomorkwh=(TextView)rootView.findViewById(R.id.nomorkwh);
		tarifdaya=(TextView)rootView.findViewById(R.id.tarifdaya);
		tablelayoutmain=(RelativeLayout)rootView.findViewById(R.id.tablelayout);
		layoutlokasi=(LinearLayout)rootView.findViewById(R.id.lokasilayout);
		_button_lokasi=(CardView)rootView.findViewById(R.id.method1);
		graphdesc=(TableLayout)rootView.findViewById(R.id.graphdesc);
		graphdate=(TextView)rootView.findViewById(R.id.graphdate);
		graphrpbayar=(TextView)rootView.findViewById(R.id.graphrpbayar);
		graphkwh=(TextView)rootView.findViewById(R.id.graphkwh);
		graphtoken=(TextView)rootView.findViewById(R.id.graphtoken);
		graphrptoken=(TextView)rootView.findViewById(R.id.graphrptoken);
		graphrpppj=(TextView)rootView.findViewById(R.id.graphrpppj);
		graphbank=(TextView)rootView.findViewById(R.id.graphbank);
		// Must run after da is set, because the spinner adapters are built on it.
		addItemsOnSpinner();
		ambildata.setOnClickListener(this);
		_button_lokasi.setOnClickListener(this);
		idpetugas.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			@Override
			public void afterTextChanged(Editable editable) {
				if(editable.toString().length()>0){
					idpetugas.setError(null);
				}
			}
		});

		AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(getString(R.string.deviceid))
				.build();
		mAdView.loadAd(adRequest);

		AdView mAdView2 = (AdView) rootView.findViewById(R.id.adView2);
		AdRequest adRequest2 = new AdRequest.Builder()
				.addTestDevice(getString(R.string.deviceid))
				.build();
		mAdView2.loadAd(adRequest2);
		// The view starts with the intro text shown and the result layout hidden.
		showresponse(0);
		initiateGraph();
		return rootView;
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			try {
				// da is assigned only in onCreateView, so a call that comes earlier throws, and
				// the empty catch drops it.
				da.setToolbartitle(getResources().getStringArray(R.array.arraytitle)[4]);
				da.positionfragment=2;
			}catch(Exception e){
			}
		}
	}
	/**
	 * Mode 0 shows the intro text, mode 1 shows the result layout, and any other value changes
	 * nothing.
	 */
	private void showresponse(int mode){
		switch (mode){
			case 0:
				textawal.setVisibility(View.VISIBLE);
				layoutresponse.setVisibility(View.GONE);
				break;
			case 1:
				textawal.setVisibility(View.GONE);
				layoutresponse.setVisibility(View.VISIBLE);
				break;
		}
	}
	public void addItemsOnSpinner() {
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		List<String> list = new ArrayList<String>();
		datajenis =new ArrayList<String>();
		// datajenis holds the request type for each spinner position, in the same order as the
		// labels: nomormeter at 0 and idpel at 1. onClick and onTaskComplete look the type up by
		// position.
		datajenis.add("nomormeter");
		list.add("Nomor Meter");
		datajenis.add("idpel");
		list.add("ID Pelanggan");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(da,
				android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		jenis.setAdapter(dataAdapter);
		jenis.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
				String pelchace="";
				// Each switch of type swaps the suggestion list to the matching LocalConf list and
				// prefills the cached value from the database.
				if(position==0) {
					adapter =new ArrayAdapter<String>(da, android.R.layout.simple_list_item_activated_1,LocalConf.nomormeter);
					pelchace = da.db.getNoMeterChace();
					idpetugas .setHint("Isi Nomor Meter");
				}else {
					adapter =new ArrayAdapter<String>(da, android.R.layout.simple_list_item_activated_1,LocalConf.dataidpel);
					pelchace = da.db.getPelChace();
					idpetugas .setHint("Isi ID Pelanggan");
				}
				idpetugas .setAdapter(adapter);
				idpetugas .setText(pelchace);
				// Puts the cursor after the prefilled text.
				idpetugas .setSelection(idpetugas .getText().toString().length());
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}
	/**
	 * Fills the second spinner with the keys collected by setTable, in the order first seen; each
	 * selection rebuilds the chart and table from the static datatable.
	 */
	public void addItemsOnSpinnerTahun(ArrayList<String> datatahun) {
		List<String> list = new ArrayList<>();
		for (String key:datatahun) {
			list.add(key);
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(da,
				android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnertahun.setAdapter(dataAdapter);
		spinnertahun.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				setDatatable(datatable,""+spinnertahun.getSelectedItem());
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(da).reportActivityStart(da);
	}
	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(da).reportActivityStop(da);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.ambil_data:
				// A customer id must be exactly 12 characters, while a meter number passes with
				// any length, empty included.
				if((datajenis.get(jenis.getSelectedItemPosition()).equals("idpel") && idpetugas.getText().toString().length() ==12) || datajenis.get(jenis.getSelectedItemPosition()).equals("nomormeter")){
					showresponse(0);
					// ineton is read right after da.startNetworkCheck(), so the connection state is checked
					// before each request.
					da.startNetworkCheck();
					if(MainDashboard.ineton) {
						response.setVisibility(View.GONE);
						// Hides the location layout until a location reply shows it again.
						clearfield();
						da.getlpb(idpetugas.getText().toString(), datajenis.get(jenis.getSelectedItemPosition()));
					}else {
						response.setVisibility(View.VISIBLE);
						response.setText("Tidak dapat cek pelanggan!\nPastikan koneksi internet tersedia");
					}
				}else {
					idpetugas.setError("Isi ID Pelanggan 12 digit!!!");
				}
				break;
			case R.id.method1:
				try {
					// Reads the stored coordinates for the last looked-up id and uses the first
					// row's two values as latitude and longitude. With no rows nothing opens. A
					// parse failure, or a missing map app making startActivity throw, lands in the
					// catch.
					ArrayList<ArrayList<Object>> gps= da.db.getPelangganLocations(idpelreq);
					double lat,longi;
					if(gps.size()>0){
						lat=Double.parseDouble(gps.get(0).get(0).toString());
						longi=Double.parseDouble(gps.get(0).get(1).toString());
						launchGoogleMaps(lat,longi,"lokasi");
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
		}
	}

	public void launchGoogleMaps(double latitude, double longitude, String label) {
		// Latitude -6.2 and longitude 106.8 give geo:0,0?q=-6.2,106.8(lokasi)&z=5.
		String uri = "geo:0,0?q="+Double.toString(latitude)+","+Double.toString(longitude)+"("+label+")&z=5";
		Uri uri2 = Uri.parse(uri);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri2);
		startActivity(intent);
	}
	private void clearfield(){
		layoutlokasi	.setVisibility(View.GONE);
	}
	/**
	 * A nonzero errorcode only shows the timeout text, and a null result is ignored. which equal
	 * to l marks a location reply. Any other value is read as a JSON array: element 0 carries the
	 * status and meter details, the last element carries IDPelanggan, and the elements between
	 * them are rows for setTable.
	 */
	public void onTaskComplete(String which,String result, int errorcode){

		if(errorcode==0) {
			if (result != null){
			try {
				if (which.equals("l")) {
					JSONObject jo = new JSONObject(result);
					layoutlokasi	.setVisibility(View.VISIBLE);
					// Code 0000 stores gps_l and gps_b and shows the location card, and 0001 hides
					// it. Any other code leaves the card as it was.
					if (jo.getString("respon_code").equals("0000")) {
						response.setVisibility(View.GONE);
						da.db.updatePelLocations(idpelreq,jo.getString("gps_l"),jo.getString("gps_b"));
						_button_lokasi.setVisibility(View.VISIBLE);
					}else if (jo.getString("respon_code").equals("0001")) {
						_button_lokasi.setVisibility(View.GONE);
					}
				}else {
					JSONArray resultArray = new JSONArray(result);
					int len=resultArray.length();
					JSONObject jo = new JSONObject(resultArray.getString(0));
					if (jo.getString("resp_code").equals("0000")) {
						showresponse(1);
						response.setVisibility(View.GONE);
						// The customer id comes from the last array element, not from element 0,
						// so it is set correctly even when the search was by meter number.
						idpelreq=new JSONObject(resultArray.getString(len-1)).getString("IDPelanggan");
						String nomorkwhreq=jo.getString("NomorKwh");
						idpelres.setText(idpelreq);
						nomorkwh.setText(nomorkwhreq);
						tarifdaya.setText(jo.getString("Tarif") +"/" + jo.getString("Daya"));
						// The location request needs idpelreq, so it is sent only after the id
						// above is set.
						da.getLokasi(idpelreq);
						// An id not yet in the database is inserted along with its meter number.
						// For a known id, only a meter number not yet stored is written against
						// it.
						if(da.db.getPelanggan(idpelreq)==false){
							da.db.insertDataPelanggan(idpelreq,"","","","","","","",nomorkwhreq);
							LocalConf.dataidpel.add(idpelreq);
							// adapter holds the list of the selected search type, so it takes the
							// id only when that is the id list; the same holds for the meter below.
							if(datajenis.get(jenis.getSelectedItemPosition()).equals("idpel")){
								adapter.add(idpelreq);
							}
							adapter.notifyDataSetChanged();
						}else{
							if(da.db.getNomorMeter(nomorkwhreq)==false){
								da.db.updatePelangganNomorMeter(idpelreq, nomorkwhreq);
								LocalConf.nomormeter.add(nomorkwhreq);
								if(datajenis.get(jenis.getSelectedItemPosition()).equals("nomormeter")){
									adapter.add(nomorkwhreq);
								}
								adapter.notifyDataSetChanged();
							}
						}
						// Only the first five characters of the id and the meter number are
						// cached. A value shorter than five characters throws, the catch logs it,
						// and setTable is not started.
						if(da.db.getUserCount()==0){
							da.db. insertuserInfo("",idpelreq.substring(0,5),nomorkwhreq);
						}else{
							da.db.updateIDPELCHACE(idpelreq.substring(0,5));
							da.db.updateNOMETER(nomorkwhreq.substring(0,5));
						}
						// Gets the whole raw reply and skips the header and trailer elements
						// itself.
						setTable st=new setTable();
						st.execute(result);
					} else if (jo.getString("resp_code").equals("0001")) {
						response.setText("error (0001)");
						response.setVisibility(View.VISIBLE);
					} else if (jo.getString("resp_code").equals("0002")) {
						response.setText("error (0002)");
						response.setVisibility(View.VISIBLE);
					} else if (jo.getString("resp_code").equals("0003")) {
						response.setText("ID Pelanggan tidak ditemukan");
						response.setVisibility(View.VISIBLE);
					} else {
						response.setText("unknown error "+jo.getString("resp_code"));
						response.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
		}else{
			response.setVisibility(View.VISIBLE);
			response.setText("Server Timeout Code "+errorcode+"!!!\n\nPastikan koneksi internet tersedia\nSilahkan coba lagi");
		}
	}
	class setTable extends AsyncTask<String ,Void,ArrayList<HashMap<String, String>>> {
		// The rows are built in this task's own list and handed to the fragment in onPostExecute,
		// on the UI thread, so a year picked meanwhile still reads the earlier, complete rows.
		ArrayList<HashMap<String, String>> datatable;

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... str) {
			// tahun is the fragment's field, replaced on the background thread; onPostExecute
			// reads it afterwards.
			tahun = new ArrayList<>();
			datatable = new ArrayList<>();
			try {
				JSONArray resultArray = new JSONArray(str[0]);
				int len=resultArray.length();
				// Row indexes run from 1 to len-3, so element 0 and the last two elements are
				// skipped. For an array of 6 elements, rows come from indexes 1, 2 and 3.
				for(int i=1;i<len-2;i++ ) {
					JSONObject jodata = new JSONObject(resultArray.getString(i));
					HashMap<String, String> datahashmap = new LinkedHashMap<>();
					// The filter key is characters 6 to 9 of Tanggal. A Tanggal of 12-05-2016
					// gives 2016.
					String temptahun=jodata.getString("Tanggal").substring(6,10);
					if (!tahun.contains(temptahun)){
						tahun.add(temptahun);
					}
					datahashmap.put(waktukey, jodata.getString("Tanggal")+" "+jodata.getString("Jam"));
					datahashmap.put(rpbayarkey, jodata.getString("RPBayar"));
					datahashmap.put(kwhkey, jodata.getString("Kwh"));
					datahashmap.put(tokenkey, jodata.getString("Token"));
					datahashmap.put(rptokenkey, jodata.getString("RPToken"));
					datahashmap.put(rpppjkey, jodata.getString("RPPpj"));
					datahashmap.put(bankkey, jodata.getString("Bank"));

					datatable.add(datahashmap);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return datatable;
		}
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> datatable) {
			super.onPostExecute(datatable);
			Bolt_lpb.datatable = datatable;
			addItemsOnSpinnerTahun(tahun);
			// With no rows, tahun is empty, and the chart and table are shown empty.
			setDatatable(datatable,tahun.isEmpty() ? "" : tahun.get(0));
		}
	}
	/**
	 * Map keys shared by setTable, setDatatable, setData and onValueSelected, so a row written
	 * under one is read back under the same name.
	 */
	String waktukey="waktu",
			rpbayarkey="rpbayar",
			kwhkey="kwh",
			tokenkey="token",
			rptokenkey="rptoken",
			rpppjkey="rpppj",
			bankkey="bank";
	/**
	 * For five filtered rows, a tap on x index 0 reads datasearch index 4, which is the first
	 * point drawn because the chart is reversed.
	 */
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
		// the chart is drawn from the reversed list, so mirror the index into datasearch
		int index = datasearch.size() - 1 - e.getXIndex();
		graphdesc.setVisibility(View.VISIBLE);
		graphdate.setText(datasearch.get(index).get(waktukey));
		graphrpbayar.setText(datasearch.get(index).get(rpbayarkey));
		graphkwh.setText(datasearch.get(index).get(kwhkey));
		graphtoken.setText(datasearch.get(index).get(tokenkey));
		graphrptoken.setText(datasearch.get(index).get(rptokenkey));
		graphrpppj.setText(datasearch.get(index).get(rpppjkey));
		graphbank.setText(datasearch.get(index).get(bankkey));
	}
	@Override
	public void onNothingSelected() {
		graphdesc.setVisibility(View.GONE);
	}

	/**
	 * Keeps rows whose characters 6 to 9 of waktukey equal th. Both lists are built in one pass
	 * over the rows. datasearch2 walks backward and becomes the chart data. datasearch walks
	 * forward and becomes the table and the lookup used by onValueSelected.
	 */
	public void setDatatable(ArrayList<HashMap<String, String>> datatable,String th){
		datasearch= new ArrayList<>();
		ArrayList<HashMap<String, String>> datasearch2= new ArrayList<>();
		// An empty datatable makes len -1, so neither loop runs and both lists stay empty.
		int len = datatable.size() - 1;
		for (int i = len; i >= 0; i--) {
			HashMap<String, String> data = datatable.get(i);
			if (data.get(waktukey).substring(6,10).equals(th)) {
				datasearch2.add(data);
			}
		}
		for (int i = 0; i <= len; i++) {
			HashMap<String, String> data = datatable.get(i);
			if (data.get(waktukey).substring(6,10).equals(th)) {
				datasearch.add(data);
			}
		}
		try{
			// Clears the previous table before the new one is added, so each pick shows exactly
			// one table.
			tablelayoutmain.removeAllViews();
		}catch(Exception e){}
		// Hides the detail box because its index refers to the rows shown before.
		graphdesc.setVisibility(View.GONE);
		setData(datasearch2);
		tablelayoutmain.addView(new TableMainLayout(getActivity(),datasearch));
	}
	/**
	 * Sets the chart up once: touch, drag and pinch zoom are on, and the legend and right axis are
	 * off.
	 */
	private void initiateGraph(){
		mChart.setDescription("");
		mChart.setNoDataTextDescription("You need to provide data for the chart.");

		// enable touch gestures
		mChart.setTouchEnabled(true);

		// enable scaling and dragging
		mChart.setDragDecelerationFrictionCoef(0.9f);
		mChart.setDragEnabled(true);
		mChart.setScaleEnabled(true);
		mChart.setDrawGridBackground(false);
		mChart.setHighlightPerDragEnabled(true);
		// if disabled, scaling can be done on x- and y-axis separately
		mChart.setPinchZoom(true);
		mChart.animateX(2500);
		Legend l = mChart.getLegend();
		l.setEnabled(false);

		XAxis xAxis = mChart.getXAxis();
		xAxis.setTextSize(12f);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(true);
		xAxis.setSpaceBetweenLabels(1);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

		YAxis leftAxis = mChart.getAxisLeft();
		// The left axis is fixed to the range 0 to 200, so kWh values above 200 lie past its top.
		leftAxis.setAxisMaxValue(200f);
		leftAxis.setDrawGridLines(true);
		leftAxis.setStartAtZero(true);

		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.setEnabled(false);
	}
	/**
	 * Each row gives one point. Its x label is the waktukey text and its x index is its position,
	 * which onValueSelected mirrors back into datasearch.
	 */
	private void setData(ArrayList<HashMap<String, String>> datares) {
		int count = datares.size();
		ArrayList<String> xVals = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			xVals.add(datares.get(i).get(waktukey));
		}

		ArrayList<Entry> yVals1 = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			float datavalue=0;
			// A kWh text that does not parse as a float is plotted as 0. For example, 12.5 plots
			// as 12.5 and an empty string as 0.
			try {datavalue=Float.valueOf(datares.get(i).get(kwhkey));}catch (Exception e ){}
			yVals1.add(new Entry(datavalue, i));
		}
		// create a dataset and give it a type
		LineDataSet set1 = new LineDataSet(yVals1, "DataSet 1");
		set1.setAxisDependency(YAxis.AxisDependency.LEFT);
		set1.setColor(Color.parseColor("#E91E63"));
		set1.setLineWidth(2f);
		set1.setCircleSize(3f);
		set1.setFillAlpha(65);
		set1.setFillColor(Color.parseColor("#E91E63"));
		set1.setHighLightColor(Color.rgb(244, 117, 117));
		set1.setDrawCircleHole(true);
		set1.setCircleColor(Color.parseColor("#C2185B"));
		ArrayList<LineDataSet> dataSets = new ArrayList<>();
		dataSets.add(set1); // add the datasets

		// create a data object with the datasets
		LineData data = new LineData(xVals, dataSets);
		data.setValueTextSize(9f);
		mChart.setData(data);
	}
}
