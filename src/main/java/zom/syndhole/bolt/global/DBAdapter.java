/*
 * Keeps an Android app's local SQLite data in four tables: one settings row in user (key 1),
 * customer records in pelanggan, monthly readings in historis, and reminders in alarm. onCreate
 * builds the version-5 schema, and onUpgrade brings older files forward by falling through its
 * cases. Each data method opens the helper's connection, runs one statement and catches
 * exceptions, so failures come back as default values rather than errors. Readers return rows as
 * lists of Objects in a fixed column order, and callers index those lists by position. The three
 * transaction methods must be called in the order begin, set successful, end.
 */
package zom.syndhole.bolt.global;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBAdapter extends SQLiteOpenHelper{
		/**
		 * File name of the database in the app's databases directory; changing it starts a new,
		 * empty database.
		 */
		private static final String DATABASE_NAME = "syndhole.sl";
		/**
		 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version, so each bump
		 * needs a matching case there. For example, a file at version 3 runs cases 3 and 4.
		 */
		private static final int SCHEMA_VERSION = 5;	
		/**
		 * Only getJum and setJum touch this int; none of the queries below read or write it.
		 */
		public int jum = 0;
	public DBAdapter(Context context) {
		super(context,DATABASE_NAME, null, SCHEMA_VERSION);
	}
	/**
	 * @return the jum
	 */
	public int getJum() {
		return jum;
	}

	/**
	 * @param jum the jum to set
	 */
	public void setJum(int jum) {
		this.jum = jum;
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Holds a single settings row. Every user getter and updater filters on M_IDUser = '1',
		// and the quoted '1' still matches the integer key 1 because SQLite converts the text when
		// it compares it with an integer column. Text columns store the default 0 as '0'.
		db.execSQL("CREATE TABLE user (M_IDUser integer primary key autoincrement, " +
				"DATA_VERSION VARCHAR DEFAULT (0)," +
				"PELCHACHE VARCHAR DEFAULT (0)," +
				"NOMETER VARCHAR DEFAULT (0)," +
				"URL VARCHAR DEFAULT ('www.meterapp.example')," +
				"WAKTUDOWNLOAD VARCHAR DEFAULT (0)" +
				");");
		// M_IDPelanggan is an INTEGER PRIMARY KEY, so it aliases the rowid, and
		// insertDataPelanggan fills it with the caller's customer id. A value that is not an
		// integer makes the insert fail.
		db.execSQL("CREATE TABLE pelanggan (M_IDPelanggan integer primary key autoincrement, " +
				"NOMOR_METER VARCHAR DEFAULT (0)," +
				"GPS_L VARCHAR DEFAULT (0)," +
				"GPS_B VARCHAR DEFAULT (0)," +
				"NAMA VARCHAR DEFAULT (0)," +
				"ALAMAT VARCHAR DEFAULT (0)," +
				"TARIF VARCHAR DEFAULT (0)," +
				"UNIT VARCHAR DEFAULT (0)," +
				"BOOKMARK VARCHAR DEFAULT (0)" +
				");");	
		// SERVICE_ID and STATUS are not set by insertDataReminder. They start as '0' and are
		// changed later by updateReminder and updateReminderOnOff.
		db.execSQL("CREATE TABLE alarm (M_IDALARM integer primary key autoincrement, " +
				"IDPEL VARCHAR DEFAULT (0)," +
				"DATE VARCHAR DEFAULT (0)," +
				"TIME VARCHAR DEFAULT (0)," +
				"SERVICE_ID VARCHAR DEFAULT (0)," +
				"STATUS VARCHAR DEFAULT (0)" +
				");");
		// No unique constraint covers IDPEL plus BLTH, so duplicate month rows are possible, and
		// updatePelangganDetailBLTH then changes all of them.
		db.execSQL("CREATE TABLE historis (M_IDHistoris integer primary key autoincrement, " +
				"IDPEL VARCHAR DEFAULT (0)," +
				"BLTH VARCHAR DEFAULT (0)," +//Bulan Tahun
				"PEMKWH VARCHAR DEFAULT (0)," +
				"RPTAG VARCHAR DEFAULT (0)," +
				"TERBILANG VARCHAR DEFAULT (0)," +
				"TGLBACA VARCHAR DEFAULT (0)" +
				");");
		
        // IF NOT EXISTS lets this statement run without error even when an index of that name is
        // already present.
        db.execSQL("CREATE INDEX IF NOT EXISTS index_idpel ON pelanggan (M_IDPelanggan)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldversion, int newVersion) {
		// cases fall through so every later step is applied too
		switch(oldversion){
		// A version-1 file has no alarm table yet. With no break, control goes on through cases 2,
		// 3 and 4, so a version-1 file gets every later step in order.
		case 1 : db.execSQL("CREATE TABLE alarm (M_IDALARM integer primary key autoincrement, " +
				"IDPEL VARCHAR DEFAULT (0)," +
				"DATE VARCHAR DEFAULT (0)," +
				"TIME VARCHAR DEFAULT (0)," +
				"SERVICE_ID VARCHAR DEFAULT (0)," +
				"STATUS VARCHAR DEFAULT (0)" +
				");");
		// Reached from a version-2 file or by falling through from case 1. It adds historis plus
		// the customer and user columns that onCreate now builds directly.
		case 2 : 
				db.execSQL("CREATE TABLE historis (M_IDHistoris integer primary key autoincrement, " +
						"IDPEL VARCHAR DEFAULT (0)," +
						"BLTH VARCHAR DEFAULT (0)," +//Bulan Tahun
						"PEMKWH VARCHAR DEFAULT (0)," +
						"RPTAG VARCHAR DEFAULT (0)," +
						"TERBILANG VARCHAR DEFAULT (0)," +
						"TGLBACA VARCHAR DEFAULT (0)" +
						");");
				// ALTER TABLE ADD COLUMN throws if the column already exists. Each step here
				// therefore assumes the file has exactly the schema of its stored version.
				db.execSQL("ALTER TABLE pelanggan ADD COLUMN NAMA VARCHAR DEFAULT 0");
				db.execSQL("ALTER TABLE pelanggan ADD COLUMN ALAMAT VARCHAR DEFAULT 0");
				db.execSQL("ALTER TABLE pelanggan ADD COLUMN TARIF VARCHAR DEFAULT 0");
				db.execSQL("ALTER TABLE pelanggan ADD COLUMN UNIT VARCHAR DEFAULT 0");
				db.execSQL("ALTER TABLE pelanggan ADD COLUMN BOOKMARK VARCHAR DEFAULT 0");
				db.execSQL("ALTER TABLE user ADD COLUMN WAKTUDOWNLOAD VARCHAR DEFAULT 0");
		// From version 3, only the URL column is missing. Its default matches the one in onCreate,
		// so upgraded and fresh installs read the same URL until updateGlobalURL changes it.
		case 3 : 
				db.execSQL("ALTER TABLE user ADD COLUMN URL VARCHAR DEFAULT 'www.meterapp.example'");
		case 4 : 
			db.execSQL("ALTER TABLE pelanggan ADD COLUMN NOMOR_METER VARCHAR DEFAULT 0");
			db.execSQL("ALTER TABLE user ADD COLUMN NOMETER VARCHAR DEFAULT 0");
			// Version 4 is the last step, so control stops here. Any old version without its own
			// case falls to default and leaves the schema unchanged.
			break;
		default : 
			break;
		}
	}
	/**
	 * SQLiteOpenHelper keeps the writable database open and hands back the same instance, so this
	 * call and the next two act on one connection. Writes made through other methods in between
	 * join the transaction.
	 */
	public void beginTransaction(){
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
	}

	/**
	 * Marks the open transaction for commit. If endTransaction runs without this call first,
	 * everything since beginTransaction is rolled back.
	 */
	public void setTransactionSuccessful(){
		SQLiteDatabase db = this.getWritableDatabase();
		db.setTransactionSuccessful();
	}

	public void endTransaction(){
		// Errors such as having no open transaction are swallowed here, so calling it twice does
		// not crash.
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			db.endTransaction();
		}catch(Exception e){
		}
	}
	/**
	 * Forces key 1 so that all the user getters and updaters find this row. A second call hits the
	 * primary key, and db.insert then returns -1. URL is left out on purpose so it gets the column
	 * default.
	 */
	public long insertuserInfo(String data_version, String pelchace,String nometer) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("M_IDUser", "1");
		initialValues.put("DATA_VERSION", data_version);
		initialValues.put("PELCHACHE", pelchace);
		initialValues.put("WAKTUDOWNLOAD","0");
		initialValues.put("NOMETER",nometer);
		// Stays 0 only if opening the database throws. A successful insert returns 1, the rowid.
		long id = 0;
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			id = db.insert("user", null, initialValues);
		}catch(Exception e){}
		return id;
	}

	
	/**
	 * This and the other user updaters change only row 1. If insertuserInfo has not yet run, they
	 * match nothing and quietly do nothing.
	 */
	public void updateDataVersion(String data_version){
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("UPDATE " +
					" user " +
					" SET " +
					" DATA_VERSION = ? " +
					" WHERE " +
					" M_IDUser = '1' ", new Object[]{data_version});
		}catch(Exception e){
			e.printStackTrace();
		}	
	}
	public void updateGlobalURL(String globalurl){
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("UPDATE  user  SET  URL = ?  WHERE  M_IDUser = '1' ", new Object[]{globalurl});
		}catch(Exception e){
			e.printStackTrace();
		}	
	}
	public void updateIDPELCHACE(String pelchace){
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("UPDATE  user  SET  PELCHACHE = ?  WHERE  M_IDUser = '1' ", new Object[]{pelchace});
		}catch(Exception e){
			e.printStackTrace();
		}	
	}
	public void updateNOMETER(String nometer){
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("UPDATE  user  SET  NOMETER = ?  WHERE  M_IDUser = '1' ", new Object[]{nometer});
		}catch(Exception e){
			e.printStackTrace();
		}	
	}
	public void updateWAKTUDOWNLOAD(String waktu){
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("UPDATE  user  SET  WAKTUDOWNLOAD = ?  WHERE  M_IDUser = '1' ", new Object[]{waktu});
		}catch(Exception e){
			e.printStackTrace();
		}	
	}
	/**
	 * The loop keeps the last value it reads. Since the filter is on the primary key, there is at
	 * most one row. With no row the result is "", not null.
	 */
	public String getGlobalURL(){
		String exist = "";
		try{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.rawQuery("SELECT URL FROM user WHERE M_IDUser = '1'", null);
		
		    for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
		    	exist = cur.getString(cur.getColumnIndex("URL"));
		    }
		    cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	    return exist;
	}
	public String getDataVersion(){
		// Starts at "0", the same value as the column default, so a missing row and a fresh row
		// both read as "0".
		String exist = "0";
		try{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.rawQuery("SELECT DATA_VERSION FROM user WHERE M_IDUser = '1'", null);
		    for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
		    exist = cur.getString(cur.getColumnIndex("DATA_VERSION"));
		    }
		    cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	    return exist;
	}
	public String getDataWaktuDownload(){
		// Returns "0" until updateWAKTUDOWNLOAD stores a value, the same as a fresh row that
		// insertuserInfo fills with "0".
		String exist = "0";
		try{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.rawQuery("SELECT WAKTUDOWNLOAD FROM user WHERE M_IDUser = '1'", null);
		    for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
		    exist = cur.getString(cur.getColumnIndex("WAKTUDOWNLOAD"));
		    }
		    cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	    return exist;
	}
	
	public String getPelChace(){
		// Starts at "" rather than "0", so a missing row looks different from a fresh row whose
		// column holds the default '0'.
		String exist = "";
		try{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.rawQuery("SELECT PELCHACHE FROM user WHERE M_IDUser = '1'", null);
		    for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
		    exist = cur.getString(cur.getColumnIndex("PELCHACHE"));
		    }
		    cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	    return exist;
	}
	public String getNoMeterChace(){
		// Returns "" when row 1 is missing, and "0" when the row exists but updateNOMETER has
		// never run.
		String exist = "";
		try{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.rawQuery("SELECT NOMETER FROM user WHERE M_IDUser = '1'", null);
		    for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
		    exist = cur.getString(cur.getColumnIndex("NOMETER"));
		    }
		    cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	    return exist;
	}
	
	/**
	 * COUNT always gives one row, and filtering on key 1 makes the result 0 or 1. This tells a
	 * caller whether insertuserInfo still needs to run or the update methods will find the row.
	 */
	public int getUserCount(){
		int exist = 0;
		try{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.rawQuery("SELECT COUNT(M_IDUser)AS ROWCOUNT FROM user WHERE M_IDUser = '1'", null);
		    for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
		    exist = Integer.parseInt(cur.getString(cur.getColumnIndex("ROWCOUNT")));
		    }
		    cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	    return exist;
	}
	/**
	 * The customer id becomes the primary key. A duplicate id makes db.insert return -1, and
	 * getPelanggan(String) can check for it first. A return of 0 means opening the database threw.
	 */
	public long insertDataPelanggan(String IDPEL, String GPS_L, String GPS_B, String NAMA, String ALAMAT, String TARIF, String UNIT, String BOOKMARK,String NOMOR_METER) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("M_IDPelanggan", IDPEL);
		initialValues.put("GPS_L", GPS_L);
		initialValues.put("GPS_B", GPS_B);
		initialValues.put("NAMA", NAMA);
		initialValues.put("ALAMAT", ALAMAT);
		initialValues.put("TARIF", TARIF);
		initialValues.put("UNIT", UNIT);
		initialValues.put("BOOKMARK", BOOKMARK);
		initialValues.put("NOMOR_METER", NOMOR_METER);
		long id = 0;
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			id = db.insert("pelanggan", null, initialValues);
		}catch(Exception e){}
		return id;
	}	
	/**
	 * Returns true when a row has this key. The cursor is closed before the result is returned.
	 */
	public boolean getPelanggan(String idpel){
		boolean exist = false;
		try{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.rawQuery("SELECT * FROM pelanggan WHERE M_IDPelanggan = ?", new String[]{idpel});
		    for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
		    exist = true;
		    }
		    cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	    return exist;
	}
	/**
	 * NOMOR_METER has no unique constraint, so this returns true if any customer row holds the
	 * meter number.
	 */
	public boolean getNomorMeter(String nomormeter){
		boolean exist = false;
		try{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.rawQuery("SELECT * FROM pelanggan WHERE NOMOR_METER = ?", new String[]{nomormeter});
		    for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
		    exist = true;
		    }
		    cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	    return exist;
	}	
	
	/**
	 * Each inner list has nine items: id, GPS_L, GPS_B, NAMA, ALAMAT, TARIF, UNIT, BOOKMARK and
	 * NOMOR_METER, at indexes 0 to 8. Rows come in the order SQLite returns them.
	 */
	public 	ArrayList<ArrayList<Object>> getPelanggan(){
		ArrayList<ArrayList<Object>> dataArray = new ArrayList<ArrayList<Object>>();
		try{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.rawQuery("SELECT * FROM pelanggan ", null);
		    for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
		    ArrayList<Object> dataList = new ArrayList<Object>();
		    dataList.add(cur.getString(cur.getColumnIndex("M_IDPelanggan")));
		    dataList.add(cur.getString(cur.getColumnIndex("GPS_L")));
		    dataList.add(cur.getString(cur.getColumnIndex("GPS_B")));
		    dataList.add(cur.getString(cur.getColumnIndex("NAMA")));
		    dataList.add(cur.getString(cur.getColumnIndex("ALAMAT")));
		    dataList.add(cur.getString(cur.getColumnIndex("TARIF")));
		    dataList.add(cur.getString(cur.getColumnIndex("UNIT")));
		    dataList.add(cur.getString(cur.getColumnIndex("BOOKMARK")));
		    dataList.add(cur.getString(cur.getColumnIndex("NOMOR_METER")));
		    dataArray.add(dataList);
		    }
		    cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	    return dataArray;
	}
	
	/**
	 * Matches rows whose BOOKMARK is '1', the value updateStatusBookMark stores. Each inner list
	 * stops at BOOKMARK, so it has eight items and no index 8, unlike getPelanggan().
	 */
	public 	ArrayList<ArrayList<Object>> getPelangganBookmarked(){
		ArrayList<ArrayList<Object>> dataArray = new ArrayList<ArrayList<Object>>();
		try{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.rawQuery("SELECT * FROM pelanggan WHERE BOOKMARK ='1'", null);
		    for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
		    ArrayList<Object> dataList = new ArrayList<Object>();
		    dataList.add(cur.getString(cur.getColumnIndex("M_IDPelanggan")));
		    dataList.add(cur.getString(cur.getColumnIndex("GPS_L")));
		    dataList.add(cur.getString(cur.getColumnIndex("GPS_B")));
		    dataList.add(cur.getString(cur.getColumnIndex("NAMA")));
		    dataList.add(cur.getString(cur.getColumnIndex("ALAMAT")));
		    dataList.add(cur.getString(cur.getColumnIndex("TARIF")));
		    dataList.add(cur.getString(cur.getColumnIndex("UNIT")));
		    dataList.add(cur.getString(cur.getColumnIndex("BOOKMARK")));
		    dataArray.add(dataList);
		    }
		    cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	    return dataArray;
	}	

	/**
	 * When the first row matches, this closes the cursor and returns true at once instead of
	 * finishing the loop.
	 */
	public boolean checkBookmarkStatus(String idpel){
		try{
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cur = db.rawQuery("SELECT * FROM pelanggan WHERE BOOKMARK ='1' AND M_IDPelanggan = ?", new String[]{idpel});
			for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
				cur.close();
				return true;
			}
			cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return false; 
	}
	
	
	/**
	 * Each row in the join becomes a list of 13 items: the eight customer fields (without
	 * NOMOR_METER), then BLTH, PEMKWH, TGLBACA, RPTAG and TERBILANG. Note that TGLBACA comes
	 * before RPTAG. Column names do not clash across the two tables, so lookup by name is
	 * unambiguous.
	 */
	public 	ArrayList<ArrayList<Object>> getDetailPelanggan(String idpel,String blth){
		ArrayList<ArrayList<Object>> dataArray = new ArrayList<ArrayList<Object>>();
		try{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.rawQuery(
				"SELECT * " +
				"FROM " +
				"pelanggan p " +
				"JOIN historis h on p.M_IDPelanggan = h.IDPEL " +
				"WHERE h.IDPEL = ? " +
				"AND h.BLTH = ?", new String[]{idpel, blth});
		
		    for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
		    ArrayList<Object> dataList = new ArrayList<Object>();
		    dataList.add(cur.getString(cur.getColumnIndex("M_IDPelanggan")));
		    dataList.add(cur.getString(cur.getColumnIndex("GPS_L")));
		    dataList.add(cur.getString(cur.getColumnIndex("GPS_B")));
		    dataList.add(cur.getString(cur.getColumnIndex("NAMA")));
		    dataList.add(cur.getString(cur.getColumnIndex("ALAMAT")));
		    dataList.add(cur.getString(cur.getColumnIndex("TARIF")));
		    dataList.add(cur.getString(cur.getColumnIndex("UNIT")));
		    dataList.add(cur.getString(cur.getColumnIndex("BOOKMARK")));
		    dataList.add(cur.getString(cur.getColumnIndex("BLTH")));
		    dataList.add(cur.getString(cur.getColumnIndex("PEMKWH")));
		    dataList.add(cur.getString(cur.getColumnIndex("TGLBACA")));
		    dataList.add(cur.getString(cur.getColumnIndex("RPTAG")));
		    dataList.add(cur.getString(cur.getColumnIndex("TERBILANG")));
		    dataArray.add(dataList);
		    }
		    cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	    return dataArray;
	}	
	/**
	 * Picks customers that are bookmarked or have at least one alarm. Because the test is OR with
	 * IN, a customer with several alarms still appears once. Each inner list holds only the id.
	 */
	public 	ArrayList<ArrayList<Object>> getPelangganDownloadMonthly(){
		ArrayList<ArrayList<Object>> dataArray = new ArrayList<ArrayList<Object>>();
		try{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.rawQuery("SELECT M_IDPelanggan FROM pelanggan WHERE BOOKMARK = '1' OR M_IDPelanggan IN (SELECT IDPEL FROM alarm)", null);
		    for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
		    ArrayList<Object> dataList = new ArrayList<Object>();
		    dataList.add(cur.getString(cur.getColumnIndex("M_IDPelanggan")));
		    dataArray.add(dataList);
		    }
		    cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	    return dataArray;
	}
	
	/**
	 * Returns at most one pair, [GPS_L, GPS_B], because the filter is on the primary key. An
	 * unknown id gives an empty list.
	 */
	public 	ArrayList<ArrayList<Object>> getPelangganLocations(String idpel){
		ArrayList<ArrayList<Object>> dataArray = new ArrayList<ArrayList<Object>>();
		try{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.rawQuery("SELECT GPS_L,GPS_B FROM pelanggan WHERE M_IDPelanggan = ?", new String[]{idpel});
		    for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
		    ArrayList<Object> dataList = new ArrayList<Object>();
		    dataList.add(cur.getString(cur.getColumnIndex("GPS_L")));
		    dataList.add(cur.getString(cur.getColumnIndex("GPS_B")));
		    dataArray.add(dataList);
		    }
		    cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	    return dataArray;
	}
	
	/**
	 * Updates both coordinates in one statement. An unknown id matches nothing, and no error is
	 * raised.
	 */
	public void updatePelLocations(String idpel,String gps_l,String gps_b){
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("UPDATE pelanggan " +
					"SET GPS_L = ?, " +
					"GPS_B = ? " +
					"WHERE M_IDPelanggan = ?", new Object[]{gps_l, gps_b, idpel});
		}catch(Exception e){
			e.printStackTrace();
		}		
	}	
	
	/**
	 * Changes only the descriptive fields. Coordinates, bookmark and meter number each have their
	 * own updater.
	 */
	public void updatePelangganDetail(String idpel,String nama,String alamat,String tarif,String unit){
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("UPDATE pelanggan " +
					"SET NAMA = ?, " +
					"ALAMAT = ?, " +
					"TARIF = ?, " +
					"UNIT = ? " +
					"WHERE M_IDPelanggan = ?", new Object[]{nama, alamat, tarif, unit, idpel});
		}catch(Exception e){
			e.printStackTrace();
		}		
	}	
	
	public void updatePelangganNomorMeter(String idpel,String nomormeter){
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("UPDATE pelanggan " +
					"SET NOMOR_METER = ? " +
					"WHERE M_IDPelanggan = ?", new Object[]{nomormeter, idpel});
		}catch(Exception e){
			e.printStackTrace();
		}		
	}	
	
	/**
	 * Store '1' to make a customer appear in getPelangganBookmarked and
	 * getPelangganDownloadMonthly. Any other value removes it from both.
	 */
	public void updateStatusBookMark(String idpel,String bookmarkid){
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("UPDATE pelanggan " +
					"SET BOOKMARK = ? " +
					"WHERE M_IDPelanggan = ? ", new Object[]{bookmarkid, idpel});
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
	/////////////////////////////////// Table HISTORIS (FOR DETAILED INFO PELANGGAN)
	
	public long insertDetailPelanggan(String IDPEL, String BLTH, String PEMKWH, String RPTAG, String TERBILANG, String TGLBACA) {
		// The historis key is autoincremented, so this never conflicts. Calling it twice for the
		// same IDPEL and BLTH stores two rows.
		ContentValues initialValues = new ContentValues();
		initialValues.put("IDPEL", IDPEL);
		initialValues.put("BLTH", BLTH);
		initialValues.put("PEMKWH", PEMKWH);
		initialValues.put("RPTAG", RPTAG);
		initialValues.put("TERBILANG", TERBILANG);
		initialValues.put("TGLBACA", TGLBACA);
		long id = 0;
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			id = db.insert("historis", null, initialValues);
		}catch(Exception e){}
		return id;
	}	
	
	/**
	 * Checks only the month. It returns true if any customer has a row for that BLTH, whatever the
	 * IDPEL.
	 */
	public boolean getPelangganDetailBLTH(String blth){
		try{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.rawQuery("SELECT IDPEL FROM historis WHERE BLTH = ?", new String[]{blth});
		    for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
		    cur.close();
		    return true;
		    }
		    cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	    return false;
	}
	
	/**
	 * Update only: if no row matches both IDPEL and BLTH, nothing changes and no row is inserted.
	 */
	public void updatePelangganDetailBLTH(String idpel, String blth, String pemkwh, String rptag, String terbilang, String tglbaca){
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("UPDATE historis " +
					"SET PEMKWH = ?, " +
					"RPTAG = ?, " +
					"TERBILANG = ?, " +
					"TGLBACA = ? " +
					"WHERE IDPEL = ? " +
					"AND BLTH = ? ", new Object[]{pemkwh, rptag, terbilang, tglbaca, idpel, blth});
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
	/////////////////////////////////// Table ALARM
	public long insertDataReminder(String IDPEL,String DATE,String TIME) {
		// SERVICE_ID and STATUS take the default '0', so a new reminder is active and shows up in
		// getReminderToday for its DATE. The returned rowid is also what getPENDINGReminder
		// reports next.
		ContentValues initialValues = new ContentValues();
		initialValues.put("IDPEL", IDPEL);
		initialValues.put("DATE", DATE);
		initialValues.put("TIME", TIME);
		long id = 0;
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			id = db.insert("alarm", null, initialValues);
		}catch(Exception e){}
		return id;
	}	
	/**
	 * Each inner list has six items: M_IDALARM, IDPEL, DATE, TIME, SERVICE_ID and STATUS, at
	 * indexes 0 to 5. The overloads below use the same layout.
	 */
	public 	ArrayList<ArrayList<Object>> getReminder(){
		ArrayList<ArrayList<Object>> dataArray = new ArrayList<ArrayList<Object>>();
		try{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.rawQuery("SELECT * FROM alarm ", null);
		    for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
		    ArrayList<Object> dataList = new ArrayList<Object>();
		    dataList.add(cur.getString(cur.getColumnIndex("M_IDALARM")));
		    dataList.add(cur.getString(cur.getColumnIndex("IDPEL")));
		    dataList.add(cur.getString(cur.getColumnIndex("DATE")));
		    dataList.add(cur.getString(cur.getColumnIndex("TIME")));
		    dataList.add(cur.getString(cur.getColumnIndex("SERVICE_ID")));
		    dataList.add(cur.getString(cur.getColumnIndex("STATUS")));
		    dataArray.add(dataList);
		    }
		    cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	    return dataArray;
	}
	public 	ArrayList<ArrayList<Object>> getReminderToday(String date){
		ArrayList<ArrayList<Object>> dataArray = new ArrayList<ArrayList<Object>>();
		try{
		SQLiteDatabase db = this.getReadableDatabase();
		// TIME is compared as text, so fixed-width values sort correctly, for example "09:05"
		// before "10:00". Rows with STATUS other than '0' are left out.
		Cursor cur = db.rawQuery("SELECT * FROM alarm WHERE DATE = ? AND STATUS = '0' ORDER BY TIME", new String[]{date});
		    for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
		    ArrayList<Object> dataList = new ArrayList<Object>();
		    dataList.add(cur.getString(cur.getColumnIndex("M_IDALARM")));
		    dataList.add(cur.getString(cur.getColumnIndex("IDPEL")));
		    dataList.add(cur.getString(cur.getColumnIndex("DATE")));
		    dataList.add(cur.getString(cur.getColumnIndex("TIME")));
		    dataList.add(cur.getString(cur.getColumnIndex("SERVICE_ID")));
		    dataList.add(cur.getString(cur.getColumnIndex("STATUS")));
		    dataArray.add(dataList);
		    }
		    cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	    return dataArray;
	}	
	/**
	 * Filters on the alarm key, so the list has one entry, or none for an unknown id.
	 */
	public 	ArrayList<ArrayList<Object>> getReminder(String idalarm){
		ArrayList<ArrayList<Object>> dataArray = new ArrayList<ArrayList<Object>>();
		try{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.rawQuery("SELECT * FROM alarm WHERE M_IDALARM = ?", new String[]{idalarm});
		    for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
		    ArrayList<Object> dataList = new ArrayList<Object>();
		    dataList.add(cur.getString(cur.getColumnIndex("M_IDALARM")));
		    dataList.add(cur.getString(cur.getColumnIndex("IDPEL")));
		    dataList.add(cur.getString(cur.getColumnIndex("DATE")));
		    dataList.add(cur.getString(cur.getColumnIndex("TIME")));
		    dataList.add(cur.getString(cur.getColumnIndex("SERVICE_ID")));
		    dataList.add(cur.getString(cur.getColumnIndex("STATUS")));
		    dataArray.add(dataList);
		    }
		    cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	    return dataArray;
	}
	
	public int getMaxSERVICEID(){
		try{
		SQLiteDatabase db = this.getReadableDatabase();
		// An empty table gives one row with a NULL MAX. parseInt then throws, and the catch turns
		// that into the 0 returned below. SERVICE_ID is text, so it is cast to compare as a number:
		// "10" ranks above "9".
		Cursor cur = db.rawQuery("SELECT MAX(CAST(SERVICE_ID AS INTEGER))as MAX FROM alarm IDPEL", null);
		    // Only the first row is read. The cursor is closed before parsing, so the early return
		    // does not leave it open.
		    for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
		    String max = cur.getString(cur.getColumnIndex("MAX"));
		    cur.close();
		    return Integer.parseInt(max);
		    }
		    cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}	
	/**
	 * Returns true as soon as one alarm exists for the customer.
	 */
	public boolean getAvailableAlarm(String idpel){
		try{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.rawQuery("SELECT M_IDALARM FROM alarm WHERE IDPEL = ?", new String[]{idpel});
		    for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
		    cur.close();
		    return true;
		    }
		    cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}	
	
	/**
	 * Returns the id of the highest-numbered alarm, which AUTOINCREMENT makes the most recently
	 * inserted one still present. On an empty table MAX is NULL and matches nothing, so the list
	 * is empty.
	 */
	public 	ArrayList<ArrayList<Object>> getPENDINGReminder(){
		ArrayList<ArrayList<Object>> dataArray = new ArrayList<ArrayList<Object>>();
		try{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.rawQuery("SELECT M_IDALARM FROM alarm " +
				"WHERE M_IDALARM = (SELECT MAX(M_IDALARM) FROM alarm)", null);
		    for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
		    ArrayList<Object> dataList = new ArrayList<Object>();
		    dataList.add(cur.getString(cur.getColumnIndex("M_IDALARM")));
		    dataArray.add(dataList);
		    }
		    cur.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	    return dataArray;
	}
	/**
	 * This two-argument version sets only SERVICE_ID. The four-argument version changes customer,
	 * date and time, and STATUS has its own method.
	 */
	public void updateReminder(String idalarm,String SERVICE_ID){
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("UPDATE  alarm  SET  SERVICE_ID = ?  WHERE  M_IDALARM = ? ", new Object[]{SERVICE_ID, idalarm});
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
	public void updateReminder(String idalarm,String idpel,String date,String time){
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("UPDATE  alarm  SET  IDPEL = ?,  DATE = ?,  TIME = ?  WHERE  M_IDALARM = ? ", new Object[]{idpel, date, time, idalarm});
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
	/**
	 * Only STATUS '0' is picked up by getReminderToday, so any other value hides the reminder from
	 * it while keeping the row.
	 */
	public void updateReminderOnOff(String idalarm,String status){
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("UPDATE  alarm  SET  STATUS = ?  WHERE  M_IDALARM = ? ", new Object[]{status, idalarm});
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
	
	/**
	 * AUTOINCREMENT keeps ids from being reused. For example, after deleting id 7, the next insert
	 * still gets 8, while getPENDINGReminder falls back to the next highest id still present.
	 */
	public void deleteReminder(String idreminder){
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			 db.execSQL("DELETE FROM  alarm  WHERE  M_IDALARM = ? ", new Object[]{idreminder});
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
}
