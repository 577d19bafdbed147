/*
 * Edits or deletes one stored reminder, looked up by id, and shows its customer id, date and time
 * in editable fields. The OK and delete actions hide the buttons behind a loading view and pass a
 * request to the hosting MainDashboard, with code "u" for update or "d" for delete. onTaskComplete
 * takes the reply: on response code 0000 it updates or deletes the local reminder, inserts or
 * updates the customer and billing rows, and closes the dialog. Otherwise it shows an error and
 * brings the buttons back. showhidebutton switches between buttons and loading view, so each hide
 * needs exactly one matching restore.
 */
package zom.syndhole.bolt.global;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zom.syndhole.bolt.DashBoard.MainDashboard;
import zom.syndhole.bolt.syndhole_bolt.R;

public class Dialog_edit_timer extends Dialog implements View.OnClickListener {
	private AutoCompleteTextView idpel;
	private LinearLayout jambutton;
	private LinearLayout tanggalbutton;
	private TextView jamtext;
	private TextView tanggaltext;
	private Activity act;
	private Utils utils;
	private LinearLayout yes;
	private RelativeLayout loading;
	private ImageView no;
	private int jam=7;
	private int menit=0;
	/**
	 * Key of the reminder row being edited; it is used by getReminder, updateReminder and
	 * deleteReminder.
	 */
	private String idreminder="";
	private DBAdapter db;
	private TextView attention;
	private LinearLayout button;
	ArrayAdapter<String> adapter;
	     
	     
	/**
	 * Only keeps the activity and reminder id; views are bound later in onCreate.
	 */
	public Dialog_edit_timer(Activity a,String idtime) {
		super(a);
		act=a;
		idreminder=idtime;
	}
	     
	@Override
	protected void onStart() 
	{
	    super.onStart();
	}
	     
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.popup_input);
		// The back key does not close the dialog, so it closes only through cancel or a successful
		// reply.
		setCancelable(false);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		utils= new Utils(act);
		db = new DBAdapter(act);			    
	    idpel=(AutoCompleteTextView)findViewById(R.id.idpel);
	    adapter = new ArrayAdapter<String>(act,android.R.layout.simple_list_item_activated_1, LocalConf.dataidpel);
	    idpel.setAdapter(adapter);	    
	    tanggalbutton=(LinearLayout)findViewById(R.id.tanggal);
	    tanggaltext=(TextView)findViewById(R.id.tanggaltext);
	    jambutton=(LinearLayout)findViewById(R.id.jam);
	    jamtext=(TextView)findViewById(R.id.jamtext);
	    LinearLayout hapusbutton=(LinearLayout)findViewById(R.id.tombolhapus);
	    hapusbutton.setOnClickListener(this);
	    loading=(RelativeLayout)findViewById(R.id.loading);
	    button=(LinearLayout)findViewById(R.id.button);
	    attention=(TextView)findViewById(R.id.attention);	    
	    // Both start hidden; showhidebutton decides its direction from the button row's current
	    // visibility.
	    loading.setVisibility(View.GONE);
	    attention.setVisibility(View.GONE);
	    no=(ImageView) findViewById(R.id.buttonCancel);
		yes=(LinearLayout) findViewById(R.id.buttonOk);
	    // Must run after the views above are bound, because it fills and wires them.
	    initialization();
	}
	
	/**
	 * If the button row is GONE, shows it and hides loading; otherwise does the reverse, so two
	 * calls return to the starting state.
	 */
	public void showhidebutton(){
		if(button.getVisibility()==View.GONE){
    		button.setVisibility(View.VISIBLE);
    		loading.setVisibility(View.GONE);
    	}
    	else{
    		button.setVisibility(View.GONE);
    		loading.setVisibility(View.VISIBLE);
    	}
	}

	public void initialization(){
		// Row 0 supplies columns 1, 2 and 3 as customer id, date and time; if the list is empty,
		// get(0) throws IndexOutOfBoundsException.
		ArrayList<ArrayList<Object>> datareminder=db.getReminder(idreminder);
		idpel.setText(datareminder.get(0).get(1).toString());
		tanggaltext.setText(datareminder.get(0).get(2).toString());
		jamtext.setText(datareminder.get(0).get(3).toString());
		idpel.addTextChangedListener(new TextWatcher(){
        	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        		
        	}
        	public void onTextChanged(CharSequence s, int start, int before, int count) {
        		
        	}
        	// Clears the error set by the OK handler once any text is typed.
        	public void afterTextChanged(Editable s) {
				if(s.toString().length()>0){
					idpel.setError(null);
				}
			}
        }); 
		yes.setOnClickListener(this);
	    no.setOnClickListener(this);
	    tanggalbutton.setOnClickListener(this);
	    jambutton.setOnClickListener(this);
	}
	
	/**
	 * code selects the action ("d" deletes, anything else updates); a nonzero errorcode skips
	 * parsing and shows the connection message.
	 */
	public void onTaskComplete(String code,String result, int errorcode) 
    {
		Log.i("asd", code+" "+errorcode+" "+result);
		if(errorcode==0){
			if(result!=null){
				// Splits on a literal pipe, so "x|T|[...]" gives three parts: arr[1] is stored as
				// the download time when it differs, and arr[2] is a JSON array.
				String[] arr = result.split("\\|");
				if(arr.length==3){
					if(!arr[1].equals(db.getDataWaktuDownload())){
						db.updateWAKTUDOWNLOAD(arr[1]);
					}
					try {
						JSONArray jsonarray = new JSONArray(arr[2]);
						// The array's first element is read as a string and parsed again as a JSON
						// object.
						JSONObject jo = new JSONObject(jsonarray.getString(0));
						if (jo.getString("resp_code").equals("0000")){
							// The buttons are restored first, so the catch below restores them
							// only if the failure happened before this call.
							showhidebutton();
							if(code.equals("d")){
								db.deleteReminder(idreminder);
								if(act instanceof MainDashboard){
									((MainDashboard) act).changeReminderServiceStatus();
								}
							}
							else{
								// Expects the time text as "H:M"; "07:30" gives hour "07" and
								// minute "30".
								String[]jamnya=jamtext.getText().toString().split("\\:");
								setAlarm(idreminder,idpel.getText().toString(),tanggaltext.getText().toString(),jamnya[0],jamnya[1]);
							}
							// An existing customer row is updated, and a missing one is inserted;
							// tarif and daya are joined with "/", so "R1" and "900" give "R1/900".
							if(db.getPelanggan(jo.getString("idpel"))){
								Log.i("asd", "update detail pelanggan");
								db.updatePelangganDetail(jo.getString("idpel"), 
										jo.getString("nama"), 
										jo.getString("alamat"), 			
										jo.getString("tarif")+"/"+jo.getString("daya"), 
										jo.getString("namaupi"));
							}
							else{
								Log.i("asd", "insert detail pelanggan");
								db.insertDataPelanggan(jo.getString("idpel"), 
										"",
										"", 
										jo.getString("nama"), 
										jo.getString("alamat"), 
										jo.getString("tarif")+"/"+jo.getString("daya"), 
										jo.getString("namaupi"),
										"",
										"");
							}
							// Billing rows are keyed by customer id plus namathblrek; the row is
							// updated if found, otherwise inserted.
							if(!db.getDetailPelanggan(jo.getString("idpel"), jo.getString("namathblrek")).isEmpty()){
								Log.i("asd", "update historis pelanggan");
								db.updatePelangganDetailBLTH(jo.getString("idpel"), 
										jo.getString("namathblrek"), 
										jo.getString("pemkwh"), 			
										jo.getString("rptag"), 
										jo.getString("terbilang"), 
										jo.getString("tglbacaakhir"));
							}
							else{
								Log.i("asd", "insert historis pelanggan");
								db.insertDetailPelanggan(jo.getString("idpel"), 
										jo.getString("namathblrek"), 
										jo.getString("pemkwh"), 
										jo.getString("rptag"), 
										jo.getString("terbilang"), 
										jo.getString("tglbacaakhir"));
							}
							// Success is the only reply that closes the dialog.
							dismiss();
						}
						else{
							// Any other response code keeps the dialog open and shows that code.
							attention.setText("Error "+jo.getString("resp_code")+" \nCoba Beberapa saat Lagi");
							attention.setVisibility(View.VISIBLE);
							showhidebutton();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// The buttons come back, whether or not the 0000 branch had already
						// brought them back.
						if(button.getVisibility()==View.GONE){
							showhidebutton();
						}
					}
				}
				// Bare codes arrive without pipes, so the three-part branch above is skipped and
				// only these comparisons apply.
				if(result.equals("0003")){
					attention.setText("IDPel Tidak Ditemukan!!!!");
					attention.setVisibility(View.VISIBLE);
					showhidebutton();
        		}
				else if(result.equals("0002")){
					attention.setText("Error 0002 \nCoba Beberapa saat Lagi");
					attention.setVisibility(View.VISIBLE);
					showhidebutton();
        		}
				else if(result.equals("0001")){
					attention.setText("Error 0001 \nCoba Beberapa saat Lagi");
					attention.setVisibility(View.VISIBLE);
					showhidebutton();
        		}
			}
		}
		else{
			// A nonzero errorcode reports an unstable connection and restores the buttons.
			attention.setText("Koneksi Tidak Stabil\nCoba Beberapa saat Lagi");
			attention.setVisibility(View.VISIBLE);
			showhidebutton();
		}
    }
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.buttonCancel:{
			dismiss();
			break;
		}
		case R.id.tanggal:{
			// Both pickers are given the text view they should fill.
			Dialog_add_date dad =new Dialog_add_date(act,tanggaltext);
			dad.show();
			break;
		}
		case R.id.jam:{
			Dialog_add_time dat =new Dialog_add_time(act,jamtext);
			dat.show();
			break;
		}
		case R.id.tombolhapus:{			
			alerthapus();
			break;
		}
		case R.id.buttonOk:{
			// Only the length is checked, so any 12 characters pass.
			if(idpel.getText().toString().length()==12){
				showhidebutton();
				// The date-time is sent as date, a space, the time and ":00"; date D with time
				// "07:30" gives "D 07:30:00".
				if(act instanceof MainDashboard){
					((MainDashboard) act).sendAlarmBookmark(idpel.getText().toString(),tanggaltext.getText().toString()+" "+jamtext.getText().toString()+":00","u");
				}
			}
			else{
				idpel.setError("Isi ID Pelanggan 12 digit!!!");
			}
			break;
		}
		
		}
		// Runs after every click and clears any earlier error message.
		attention.setVisibility(View.GONE);
	}
	void setAlarm(String idreminder,String idpel,String date,String hour,String minutes){
		// The hour and minute each go through convertNumToString, are joined with ":", and update
		// the reminder row.
		db.updateReminder(idreminder, idpel, date, utils.convertNumToString(hour)+":"+utils.convertNumToString(minutes));
		if(act instanceof MainDashboard){
			((MainDashboard) act).changeReminderServiceStatus();
		}		
	}
	@Override
	protected void onStop() {
	    super.onStop();
	}
	/**
	 * Asks for confirmation first; "Hapus" hides the buttons and sends a "d" request with the
	 * current field values, and "Batal" only closes the prompt.
	 */
	void alerthapus(){
		new AlertDialog.Builder(act)
	    .setTitle("Peringatan!!!")
	    .setMessage("Apakah anda yakin akan HAPUS data?")
	    .setPositiveButton("Hapus", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) { 
	            dialog.dismiss();
	            showhidebutton();
	            if(act instanceof MainDashboard){
	            	((MainDashboard) act).sendAlarmBookmark(idpel.getText().toString(),tanggaltext.getText().toString()+" "+jamtext.getText().toString()+":00","d");
	            }
	            
	        }
	     })
	    .setNegativeButton("Batal", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) { 
	            dialog.dismiss();
	        }
	     })
	    .setIcon(R.drawable.launcher_ico2)
	     .show();
	}
	
}
