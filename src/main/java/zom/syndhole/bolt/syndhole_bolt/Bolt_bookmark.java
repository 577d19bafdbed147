/*
 * Lists the customers that the host activity's database marks as bookmarked, opens a detail screen
 * for a tapped row, and lets each row's delete icon send a request through the dashboard. The
 * fragment uses its host activity's database, utilities, toolbar and alarm sender, so it only
 * works inside a MainDashboard. onTaskComplete handles a server reply split on '|'. On resp_code
 * "0000" it sets the customer's bookmark status to "0", rebuilds the list, and inserts or updates
 * the customer and billing-history rows. Error codes or failed connections show a message and
 * start a five-second timer, and delete taps are ignored while that timer runs.
 */
package zom.syndhole.bolt.syndhole_bolt;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zom.syndhole.bolt.DashBoard.MainDashboard;
import zom.syndhole.bolt.global.Dialog_tutorial;

/**
 * Fragment for the bookmark tab; it handles its own tutorial icon click through onClick.
 */
public class Bolt_bookmark extends Fragment implements View.OnClickListener {
    ListView info;
    MainDashboard da;
    MyCustomAdapter adapter;
    private ArrayList<String> data_selected;
    private TextView response;
    ImageView tutor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_bolt_bookmark, container, false);
        // The cast throws ClassCastException if the fragment is attached to any other activity,
        // and every later call on da relies on it.
        da = (MainDashboard) getActivity();

        response = (TextView) rootView.findViewById(R.id.response);
        info = (ListView) rootView.findViewById(R.id.list);
        // Taps are ignored while allowtoclick is false. The list then holds only the placeholder
        // message, and adapter may be null or still hold an older list.
        info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if(allowtoclick){
                    Intent nextscreen = new Intent(da, Detail_bookmark.class);
                    nextscreen.putExtra("mode", "reminder");
                    // getItem returns the customer ID stored at that row, which the detail screen
                    // receives under the key "idpel".
                    nextscreen.putExtra("idpel", adapter.getItem(position));
                    da.startActivity(nextscreen);
                }
            }
        });
        tutor = (ImageView) rootView.findViewById(R.id.tutorial);
        tutor.setOnClickListener(this);
        setlist();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            try {
                // Sets the toolbar to entry 2 of the title array and records position 3. This
                // callback can run before onCreateView sets da, and the empty catch absorbs the
                // NullPointerException that would cause.
                da.setToolbartitle(getResources().getStringArray(R.array.arraytitle)[2]);
                da.positionfragment=3;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds a new adapter on each call, so calling it again after a database change replaces the
     * rows rather than appending to them. Only column 0 of each database row, the customer ID, is
     * used, and the other adapter fields are left blank.
     */
    public void setlist() {
        ArrayList<ArrayList<Object>> data = da.db.getPelangganBookmarked();
        if (data.size() > 0) {
            if (data != null) {
                adapter = new MyCustomAdapter();
                data_selected = new ArrayList();
                for (ArrayList<Object> baris : data) {
                    adapter.addItem("", "", baris.get(0).toString(), "");
                }
                info.setAdapter(adapter);
                allowtoclick = true;
            }
        } else {
            // With no bookmarks, a plain one-line adapter shows a message and row clicks are
            // disabled.
            allowtoclick = false;
            String[] values = new String[]{
                    "Anda belum menambahkan favorit"
            };
            ArrayAdapter<String> adapterList = new ArrayAdapter<String>(getActivity(), R.layout.simple_list, values);
            info.setAdapter(adapterList);
        }
    }
    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tutorial:
                Dialog_tutorial dt = new Dialog_tutorial(da, "B");
                dt.show();
                break;
        }
    }

    private CountDownTimer countDownTimer;
    private boolean allowtoclick = false;

    /**
     * A non-zero errorcode means the request failed. A null result with errorcode 0 means nothing
     * came back. Any other result is either a three-part reply or a bare status code.
     */
    public void onTaskComplete(String code, String result, int errorcode) {
        Log.i("asd", "" + errorcode + " " + result);
        if (errorcode == 0) {
            if (result != null) {
                // Expected response: three '|'-separated parts, the second being the download time and the third a JSON array
                String[] arr = result.split("\\|");
                if (arr.length == 3) {
                    // The stored download time is rewritten only when the reply's second part
                    // differs from it. For "a|T|[...]", T is compared with the stored value.
                    if (!arr[1].equals(da.db.getDataWaktuDownload())) {
                        da.db.updateWAKTUDOWNLOAD(arr[1]);
                    }
                    try {
                        JSONArray jsonarray = new JSONArray(arr[2]);
                        // Only the first element of the JSON array is read, and it is itself
                        // parsed as a JSON object string.
                        JSONObject jo = new JSONObject(jsonarray.getString(0));
                        if (jo.getString("resp_code").equals("0000")) {
                            da.db.updateStatusBookMark(jo.getString("idpel"), "0");
                            // The list is rebuilt right after the status change and before the
                            // detail rows are written, so it reflects the new bookmark state.
                            setlist();
                            if(da.db.getPelanggan(jo.getString("idpel"))){
                                Log.i("asd","update detail pelanggan");
                                // Tariff and power are stored as one field joined by a slash. For
                                // example, tarif "R1" and daya "900" become "R1/900".
                                da.db.updatePelangganDetail(jo.getString("idpel"), jo.getString("nama"), jo.getString("alamat"), jo.getString("tarif") + "/" + jo.getString("daya") , jo.getString("namaupi"));
                            }else{
                                Log.i("asd","insert detail pelanggan");
                                da.db.insertDataPelanggan(jo.getString("idpel"), "", "", jo.getString("nama"), jo.getString("alamat"), jo.getString("tarif") + "/" + jo.getString("daya") , jo.getString("namaupi"), "", "");
                            }
                            // History rows are keyed by customer ID and namathblrek. A non-empty
                            // lookup means that period already exists and is updated, otherwise it
                            // is inserted.
                            if(!da.db.getDetailPelanggan(jo.getString("idpel"), jo.getString("namathblrek")).isEmpty()){
                                Log.i("asd","update historis pelanggan");
                                da.db.updatePelangganDetailBLTH(jo.getString("idpel"),jo.getString("namathblrek"), jo.getString("pemkwh"), jo.getString("rptag"), jo.getString("terbilang"),jo.getString("tglbacaakhir"));
                            }else{
                                Log.i("asd","insert historis pelanggan");
                                da.db.insertDetailPelanggan(jo.getString("idpel"),jo.getString("namathblrek"), jo.getString("pemkwh"), jo.getString("rptag"), jo.getString("terbilang"),jo.getString("tglbacaakhir"));
                            }
                        }
                    } catch (JSONException e) {
                        // A missing key throws here and skips the remaining writes, but writes
                        // already made stay in the database.
                        e.printStackTrace();
                    }
                }
                // These checks compare the whole reply, so they only match when the server returns
                // the bare code with no '|' parts.
                if (result.equals("0003")) {
                    response.setVisibility(TextView.VISIBLE);
                    response.setText("IDPel tidak ditemukan " + "\nCoba Beberapa saat Lagi");
                    startCoundown();
                } else if (result.equals("0002")) {
                    response.setVisibility(TextView.VISIBLE);
                    response.setText("Gagal mengambil data [Error 0002] " + "\nCoba Beberapa saat Lagi");
                    startCoundown();
                } else if (result.equals("0001")) {
                    response.setVisibility(TextView.VISIBLE);
                    response.setText("Gagal mengambil data [Error 0001] " + "\nCoba Beberapa saat Lagi");
                    startCoundown();
                }
            } else {
                Log.i("asdasd", "koneksi gagal");
                response.setText("Gagal terkoneksi server");
                response.setVisibility(TextView.VISIBLE);
                startCoundown();
            }
        } else {
            Log.i("asdasd", "koneksi gagal");
            response.setText("Koneksi Tidak Stabil" + "\nCoba Beberapa saat Lagi");
            response.setVisibility(TextView.VISIBLE);
            startCoundown();
        }
    }

    private boolean timerHasStarted = false;
    /**
     * The countdown lasts 5000 ms. The 1000 ms tick interval has no effect because onTick is
     * empty.
     */
    private final long startTime = 5 * 1000;
    private final long interval = 1 * 1000;

    /**
     * Creates the timer once and reuses it. timerHasStarted is true from start until onFinish, and
     * during that window the delete icons do nothing.
     */
    private void startCoundown() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(startTime, interval) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    timerHasStarted = false;
                }
            };
        }
        countDownTimer.start();
        timerHasStarted = true;
    }

    /**
     * Holds the views of one list row.
     */
    public static class ViewHolder {
        public ImageView delete;
        public TextView header;
        public RelativeLayout master;
    }

    /**
     * Keeps row data in parallel lists indexed by row position. addItem appends to all four lists
     * together, so index i in each list describes the same row.
     */
    private class MyCustomAdapter extends BaseAdapter {

        private ArrayList<String> mIDPel = new ArrayList<String>();
        private ArrayList<String> mStatus = new ArrayList<String>();
        private ArrayList<String> mIDReminder = new ArrayList<String>();
        private ArrayList<String> mTime = new ArrayList<String>();
        /**
         * Row positions that hold separators, so getItemViewType can pick the separator view type
         * for them.
         */
        private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();

        private static final int TYPE_ITEM = 0;
        private static final int TYPE_SEPARATOR = 1;
        private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

        private LayoutInflater mInflater;
        ViewHolder holder = null;

        public MyCustomAdapter() {
            mInflater = (LayoutInflater) da.getSystemService(da.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Each call notifies the list, so the ListView refreshes after every appended row.
         */
        public void addItem(final String idreminder, final String status, final String idpel, final String time) {
            mIDPel.add(idpel);
            mIDReminder.add(idreminder);
            mTime.add(time);
            mStatus.add(status);
            notifyDataSetChanged();
        }

        public void addSeparatorItem(final String item) {
            mIDReminder.add(item);
            mTime.add(item);
            mStatus.add(item);
            mSeparatorsSet.add(mIDReminder.size() - 1);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_MAX_COUNT;
        }

        @Override
        public int getCount() {
            // The row count comes from mIDReminder. addItem grows every list equally, so this
            // count matches mIDPel after addItem calls.
            return mIDReminder.size();
        }

        @Override
        public String getItem(int position) {
            return mIDPel.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row instead of reusing convertView. The shared holder
            // field therefore only refers to the most recently built row.
            holder = new ViewHolder();
            View v = mInflater.inflate(R.layout.list_item_bookmark, null);
            holder.master = (RelativeLayout) v.findViewById(R.id.masterlayout);
            holder.header = (TextView) v.findViewById(R.id.header);
            holder.delete = (ImageView) v.findViewById(R.id.delete);

            holder.header.setText(mIDPel.get(position));
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delete taps are ignored while the post-error countdown runs.
                    if (!timerHasStarted) {
                        Calendar c = Calendar.getInstance();
                        // Calendar.HOUR_OF_DAY is on the 24-hour clock (0–23), and DATE is only the
                        // day of the month. At 2:05:09 PM on the 3rd, the raw values are 3, 14, 5
                        // and 9 before convertNumToString.
                        String hour = da.utils.convertNumToString("" + c.get(Calendar.HOUR_OF_DAY));
                        String minute = da.utils.convertNumToString("" + c.get(Calendar.MINUTE));
                        String second = da.utils.convertNumToString("" + c.get(Calendar.SECOND));
                        String dates = da.utils.convertNumToString("" + c.get(Calendar.DATE));
                        // Sends the row's customer ID with a timestamp made of the day of month, a
                        // space, then hour:minute:second, using mode "B".
                        da.sendAlarmBookmark(mIDPel.get(position), dates+" "+hour + ":" + minute + ":" + second, "B");
                    }
                }
            });
            return v;
        }
    }
}
