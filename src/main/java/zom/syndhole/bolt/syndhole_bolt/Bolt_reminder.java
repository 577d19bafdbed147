/*
 * Shows the user's reminders from the dashboard's database as a list, with a clock above it that
 * ticks every second. onCreateView binds the views, fills the list through setlist and starts the
 * clock, whose timer thread posts each tick to a handler so the text views change on the thread
 * that built the fragment. The allowtoclick flag, set by setlist, decides whether tapping a row
 * opens the edit dialog for that reminder or the add dialog. Ticking a row's checkbox writes the
 * on/off status to the database and asks the dashboard to refresh its reminder service.
 * onTaskComplete passes task results on to whichever dialog was opened last.
 */
package zom.syndhole.bolt.syndhole_bolt;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import zom.syndhole.bolt.DashBoard.MainDashboard;
import zom.syndhole.bolt.global.Dialog_add_timer;
import zom.syndhole.bolt.global.Dialog_edit_timer;
import zom.syndhole.bolt.global.Dialog_tutorial;

public class Bolt_reminder extends Fragment implements
        View.OnClickListener
{

    private RelativeLayout tambah;
    /**
     * Set from getActivity() in onCreateView and used for the database, utils and toolbar; the
     * cast throws ClassCastException if the host activity is not a MainDashboard.
     */
    MainDashboard da;
    ListView info;
    TextView date, hours, ampm;
    private MyCustomAdapter adapter;
    private ArrayList<String> data_selected;
    /**
     * di and det hold the add and edit dialogs opened last, so onTaskComplete can hand results to
     * them; each stays null until its dialog is first opened.
     */
    Dialog_add_timer di;
    Dialog_edit_timer det;
    private ImageView tutor;

    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that constructs
     * the fragment, and setDateTime runs there rather than on the timer thread.
     */
    final Handler myHandler = new Handler();
    private Timer myTimer;
    private boolean set_selected = false;

    /**
     * True only while the list holds real reminders, and false while it shows the single
     * placeholder row.
     */
    private boolean allowtoclick = false;
    final Runnable myRunnable = new Runnable() {
        public void run() {
            setDateTime();
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.layout_bolt_reminder, container,
                false);

        da = (MainDashboard) getActivity();
        date = (TextView) rootView.findViewById(R.id.date);
        hours = (TextView) rootView.findViewById(R.id.hours);
        ampm = (TextView) rootView.findViewById(R.id.ampm);
        info = (ListView) rootView.findViewById(R.id.list);
        info.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // With the placeholder showing, the tapped row is not a reminder, so the tap
                // offers to add one instead.
                if (allowtoclick) {
                    Log.i("asdasdasdasd", "masuk pososo" + adapter.getItem(i));
                    // getItem returns the reminder id taken from column 0 of the database row.
                    det = new Dialog_edit_timer(da, adapter.getItem(i));
                    det.show();
                } else {
                    di = new Dialog_add_timer(da);
                    di.show();
                }
            }
        });
        tambah = (RelativeLayout) rootView.findViewById(R.id.tambah);
        tambah.setOnClickListener(this);

        tutor = (ImageView) rootView.findViewById(R.id.tutorial);
        tutor.setOnClickListener(this);
        setlist();
        // The timer's first run has zero delay, so the clock is filled in as soon as the handler
        // runs the posted task.
        scheduleDateTime();
        return rootView;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This can be called before onCreateView has set da and info; the empty catch absorbs the
        // resulting exception, and the title and list are then simply left unchanged.
        if (isVisibleToUser)
            // Make sure that we are currently visible
        {
            try
            {
                da.setToolbartitle(getResources().getStringArray(R.array.arraytitle)[3]);
                da.positionfragment = 4;
                // Rebuilding on each showing picks up reminders added or changed while another
                // page was visible.
                setlist();
            }
            catch(Exception e)
            {

            }
        }

    }
    /**
     * Makes a new adapter on every call, so each row's on/off state is read again from the
     * database. Columns used: 0 reminder id, 1 header text, 2 and 3 date and time, 5 status.
     */
    public void setlist()
    { ArrayList<ArrayList<Object>> data = da.db.getReminder();
        if(data.size() > 0)
        {
            if(data != null)
            {
                adapter = new MyCustomAdapter();
                data_selected = new ArrayList<String>();
                for(ArrayList baris : data)
                {
                    // For a row whose columns 2 and 3 hold D and T, the second line reads "Tanggal
                    // : D Pukul : T".
                    adapter.addItem(baris.get(0).toString(),baris.get(5).toString(),baris.get(1).toString(),"Tanggal : "+baris.get(2).toString()
                            +" Pukul : "+baris.get(3).toString());
                }
                info.setAdapter(adapter);
                allowtoclick = true;
            }
        }
        else
        {
            allowtoclick = false;
            // An empty result gets a one-row plain ArrayAdapter so the list is never blank.
            String[] values = new String[1];
            values[0] = "Anda belum menambahkan Pengingat";
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                    R.layout.simple_list, values);
            info.setAdapter(adapter);
        }


    }
    @Override
    public void onStart()
    {
        super.onStart();

    }
    @Override
    public void onStop()
    {
        super.onStop();

    }
    // The clock started with the view stops with it, and starts again with the next view.
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Cancelling stops further ticks; removeCallbacks drops a tick that was already posted but
        // not yet run, which would otherwise write to views of the destroyed layout.
        myTimer.cancel();
        myHandler.removeCallbacks(myRunnable);
    }
    @Override
    public void onClick(View view) {
        switch(view.getId())
        {
            case R.id.tutorial:
                Dialog_tutorial dt = new Dialog_tutorial(da, "R");
                dt.show();
                break;
            case R.id.tambah:
                di = new Dialog_add_timer(da);
                di.show();
                break;
            default:
                break;
        }
    }
    /**
     * Code "c" goes to the add dialog with only the result and error code; any other code goes to
     * the edit dialog together with the code. A dialog that was never opened is skipped.
     */
    public void onTaskComplete(String code,String result,int errorcode)
    {
        if(code.equals("c"))
        {
            if(di != null)
                di.onTaskComplete(result,errorcode);
        }
        else
        {
            if(det != null)
                det.onTaskComplete(code,result,errorcode);
        }
    }
    public static class ViewHolder {
        public TextView header;
        public TextView textView;
        public RelativeLayout master;
        public CheckBox selected;
    }
    // Refreshes the clock display every second
    public void scheduleDateTime()
    {
        myTimer = new Timer();
        // TimerTask runs on the Timer's own background thread, so it only posts the runnable; the
        // zero delay and 1000 ms period give one update per second.
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                myHandler.post(myRunnable);
            }
        }, 0, 1000);
    }
    /**
     * Keeps parallel lists indexed by row position, so index i of each list belongs to the same
     * reminder.
     */
    private class MyCustomAdapter extends BaseAdapter {

        private static final int TYPE_ITEM = 0;
        private static final int TYPE_SEPARATOR = 1;
        private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

        private ArrayList<String> mIDPel = new ArrayList<String>();
        private ArrayList<String> mStatus = new ArrayList<String>();
        private ArrayList<String> mIDReminder = new ArrayList<String>();
        private ArrayList<String> mTime = new ArrayList<String>();

        /**
         * Positions of separator rows; getItemViewType checks membership here, and getView builds
         * only TYPE_ITEM rows.
         */
        private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();

        private LayoutInflater mInflater;

        ViewHolder holder = null;

        public MyCustomAdapter() {
            mInflater = (LayoutInflater) da.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void addItem(final String idreminder,final String status,final String idpel,final String time) {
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
            // save separator position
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
            return mIDReminder.size();
        }

        @Override
        public String getItem(int position) {
            return mIDReminder.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position,  View convertView, ViewGroup parent) {

            // A new row is inflated on every call instead of reusing convertView, so each CheckBox
            // gets its own listener bound to this position.
            int type = getItemViewType(position);
            switch (type) {
                case TYPE_ITEM:
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.list_item_daftar_rekening, null);
                    holder.master = (RelativeLayout) convertView.findViewById(R.id.masterlayout);
                    holder.header = (TextView) convertView.findViewById(R.id.header);
                    holder.textView = (TextView)convertView.findViewById(R.id.text);
                    holder.selected = (CheckBox)convertView.findViewById(R.id.selected);
                    holder.header.setText(mIDPel.get(position));
                    try{
                        // Status "0" means on: highlighted background and a ticked box. Any other
                        // number means off, and text that is not a number throws, is logged, and
                        // leaves the layout's defaults.
                        if(Integer.parseInt(mStatus.get(position)) == 0)
                        {
                            holder.master.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_shadow_def_on));
                            // The box is ticked before the listener is attached below, so setting
                            // its starting state writes nothing to the database.
                            holder.selected.setChecked(true);
                        }
                        else
                        {
                            holder.master.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_shadow_def));
                            holder.selected.setChecked(false);
                        }
                    }catch(Exception e){ e.printStackTrace();}
                    holder.textView.setText(mTime.get(position));
                    holder.selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            if(isChecked)
                            {
                                // "0" switches the reminder on and "-1" switches it off, in the
                                // database and in the row's status, and then the dashboard is told
                                // to refresh its reminder service.
                                da.db.updateReminderOnOff(mIDReminder.get(position), "0");
                                // Updating mStatus lets the row keep the new state without reading
                                // the database again.
                                mStatus.set(position, "0");
                            }
                            else
                            {
                                da.db.updateReminderOnOff(mIDReminder.get(position), "-1");
                                mStatus.set(position, "-1");
                            }
                            if(da instanceof MainDashboard)
                            {
                                da.changeReminderServiceStatus();
                            }
                        }
                    });
                    break;
            }
            return convertView;
        }

    }
    void setDateTime()
    {
        Calendar c = Calendar.getInstance();
        // HOUR is the 12-hour field, 0–11, shown with 12 for 0, so 12:30 shows as 12:30 with "pm",
        // and 13:05 gives hour 1, minute 5, "pm".
        int hour = c.get(c.HOUR) == 0 ? 12 : c.get(c.HOUR);
        int minute = c.get(c.MINUTE);
        // AM_PM is 0 for the morning and 1 for the afternoon, which picks "am" or "pm" below.
        int ampme = c.get(c.AM_PM);
        // Calendar.MONTH counts from 0 for January, and that value is passed as it is to
        // numbertomounth.
        int month = c.get(c.MONTH);
        int dates = c.get(c.DATE);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        int day = c.get(c.DAY_OF_WEEK);
        String s;
        if(ampme == 0)
            s = "am";
        else
            s = "pm";
        // The date reads "<day name>, <day of month> <month name>", with the numbers passed to
        // utils as decimal strings.
        date.setText(da.utils.numbertoday(day)+", "+da.utils.convertNumToString(""+dates)+" "+da.utils.numbertomounth(month));
        // Hour and minute are joined with a colon, so 13:05 is built from hour "1" and minute "5",
        // each run through convertNumToString first.
        hours.setText(da.utils.convertNumToString(""+hour)+":"+da.utils.convertNumToString(""+minute));
        ampm.setText(s);

    }
}
