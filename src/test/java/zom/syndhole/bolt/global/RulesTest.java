/*
 * Checks DBAdapter and Utils directly under Robolectric without starting the app. It covers
 * upgrades from each old schema, query cursors being closed, the network check and the money,
 * month and day formatting helpers. The database tests work on the file syndhole.sl, which the
 * upgrade test rebuilds by hand for each version.
 */
package zom.syndhole.bolt.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Type used for every column of the hand-built old schemas: text that defaults to 0.
     */
    static final String COL = " VARCHAR DEFAULT (0)";

    /** Each older schema, as onUpgrade's steps imply, opens to one the app's queries work on. */
    @Test
    public void upgradeFromEachOldVersion() {
        // Versions 1 to 4 differ in what they contain. The alarm table appears from version 2;
        // WAKTUDOWNLOAD, the historis table and the customer detail columns appear from 3; the URL
        // column appears from 4.
        for (int v = 1; v < 5; v++) {
            // Mode 0 is private, and the file name must be the one DBAdapter opens, so
            // constructing it below upgrades this very file.
            SQLiteDatabase old = ctx.openOrCreateDatabase("syndhole.sl", 0, null);
            old.execSQL("CREATE TABLE user (M_IDUser integer primary key autoincrement, DATA_VERSION" + COL + ", PELCHACHE" + COL
                    + (v >= 3 ? ", WAKTUDOWNLOAD" + COL : "") + (v >= 4 ? ", URL VARCHAR DEFAULT ('www.meterapp.example')" : "") + ")");
            old.execSQL("CREATE TABLE pelanggan (M_IDPelanggan integer primary key autoincrement, GPS_L" + COL + ", GPS_B" + COL
                    + (v >= 3 ? ", NAMA" + COL + ", ALAMAT" + COL + ", TARIF" + COL + ", UNIT" + COL + ", BOOKMARK" + COL : "") + ")");
            if (v >= 2) old.execSQL("CREATE TABLE alarm (M_IDALARM integer primary key autoincrement, IDPEL" + COL + ", DATE" + COL
                    + ", TIME" + COL + ", SERVICE_ID" + COL + ", STATUS" + COL + ")");
            if (v >= 3) old.execSQL("CREATE TABLE historis (M_IDHistoris integer primary key autoincrement, IDPEL" + COL + ", BLTH" + COL
                    + ", PEMKWH" + COL + ", RPTAG" + COL + ", TERBILANG" + COL + ", TGLBACA" + COL + ")");
            old.execSQL("CREATE INDEX IF NOT EXISTS index_idpel ON pelanggan (M_IDPelanggan)");
            // Seed values that must survive the upgrade unchanged.
            old.execSQL("INSERT INTO user (M_IDUser, DATA_VERSION, PELCHACHE) VALUES (1, '2', '51123')");
            old.execSQL("INSERT INTO pelanggan (M_IDPelanggan, GPS_L, GPS_B) VALUES (511234567801, '-6.9', '107.6')");
            // setVersion writes SQLite's user_version, the number an Android open helper compares
            // with its own to decide on upgrading.
            old.setVersion(v);
            old.close();

            DBAdapter db = new DBAdapter(ctx);
            String at = "from version " + v;
            assertEquals(at, "2", db.getDataVersion());
            assertEquals(at, "51123", db.getPelChace());
            // Versions 1 to 3 had no URL column, so this default has to come from the upgrade
            // itself.
            assertEquals(at, "www.meterapp.example", db.getGlobalURL());
            db.updateWAKTUDOWNLOAD("02:30:00");
            assertEquals(at, "02:30:00", db.getDataWaktuDownload());
            // No old version has a NOMETER column, so this write proves the upgrade added it.
            db.updateNOMETER("14012345678");
            assertEquals(at, "14012345678", db.getNoMeterChace());
            assertTrue(at, db.getPelanggan("511234567801"));
            assertEquals(at, "-6.9", db.getPelangganLocations("511234567801").get(0).get(0));
            // SQLite inserts return the new row id, or -1 on failure, so a positive value means
            // the row went in.
            assertTrue(at, db.insertDataPelanggan("531122334404", "", "", "TOKO MAJU JAYA", "JL", "B1/3500", "UP3", "1", "32109876543") > 0);
            assertTrue(at, db.getNomorMeter("32109876543"));
            assertEquals(at, 1, db.getPelangganBookmarked().size());
            assertTrue(at, db.insertDataReminder("511234567801", "17", "08:00") > 0);
            assertEquals(at, "08:00", db.getReminderToday("17").get(0).get(3));
            // Both customers count for the monthly download: the new one is bookmarked and
            // 511234567801 has the reminder just added.
            assertEquals(at, 2, db.getPelangganDownloadMonthly().size());
            db.insertDetailPelanggan("531122334404", "Desember 2026", "745", "1076300", "", "26-11-2026");
            assertEquals(at, "1076300", db.getDetailPelanggan("531122334404", "Desember 2026").get(0).get(11));
            db.close();
            // Deleting the file lets the next version build its schema from nothing.
            ctx.deleteDatabase("syndhole.sl");
        }
    }

    @Test
    public void queriesCloseTheirCursorsAndServiceIdsCompareAsNumbers() {
        DBAdapter db = new DBAdapter(ctx);
        String id = "511234567801";
        // The arguments give the data version, the customer cache and the meter cache, read back
        // below in that order.
        db.insertuserInfo("3", "51123", "14012");
        db.insertDataPelanggan(id, "-6.9", "107.6", "BUDI", "JL", "R1/1300", "UP3", "1", "14012345678");
        db.insertDetailPelanggan(id, "Desember 2026", "168", "242700", "", "21-11-2026");
        long a = db.insertDataReminder(id, "17", "08:00"), b = db.insertDataReminder(id, "18", "09:00");
        // Service ids 9 and 10 tell numeric from text order: as text "9" sorts above "10", so only
        // a numeric max gives 10.
        db.updateReminder("" + a, "9");
        db.updateReminder("" + b, "10");
        // Clearing earlier close-guard reports means only leaks from the queries below are
        // counted.
        ShadowCloseGuard.reset();
        assertEquals(List.of("www.meterapp.example", "3", "0", "51123", "14012", "1"), List.of(db.getGlobalURL(), db.getDataVersion(),
                db.getDataWaktuDownload(), db.getPelChace(), db.getNoMeterChace(), "" + db.getUserCount()));
        assertTrue(db.getPelanggan(id) && db.getNomorMeter("14012345678") && db.checkBookmarkStatus(id) && db.getAvailableAlarm(id)
                && db.getPelangganDetailBLTH("Desember 2026"));
        // The sizes cannot be negative, so a product of 1 means each of the eight queries returned
        // exactly one row.
        assertEquals(1, db.getPelanggan().size() * db.getPelangganBookmarked().size() * db.getPelangganDownloadMonthly().size()
                * db.getPelangganLocations(id).size() * db.getDetailPelanggan(id, "Desember 2026").size() * db.getReminderToday("17").size()
                * db.getReminder("" + a).size() * db.getPENDINGReminder().size());
        assertEquals(2, db.getReminder().size());
        assertEquals(10, db.getMaxSERVICEID());
        // Keeps only unclosed-resource reports whose creation stack passes through DBAdapter, i.e.
        // its own cursors.
        List<String> open = ShadowCloseGuard.getErrors().stream().map(t -> Arrays.toString(t.getStackTrace()))
                .filter(s -> s.contains("DBAdapter")).collect(Collectors.toList());
        assertEquals(List.of(), open);
        db.close();
    }

    @Test
    public void networkCheckOnADeviceWithoutMobileNetwork() {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The mobile entry is null, as on a device without mobile network, so the result rests on
        // the Wi-Fi entry alone.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(new Utils(ctx).isNetworkAvailable());
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(new Utils(ctx).isNetworkAvailable());
    }

    @Test
    public void editmoneyGroupsThousandsWithDots() {
        Utils u = new Utils(ctx);
        assertEquals("242.700", u.editmoney("242700"));
        // Groups of three digits from the right are joined by dots: 1234567 gives 1.234.567.
        assertEquals("1.234.567", u.editmoney("1234567"));
        assertEquals("1.076.300", u.editmoney("1076300"));
        assertEquals("5.000", u.editmoney("5000"));
        // Values under four digits come back unchanged.
        assertEquals("700", u.editmoney("700"));
        assertEquals("0", u.editmoney("0"));
        // Dots already present are dropped before regrouping, so "1.234567" gives 1.234.567 and
        // formatted input stays as it is.
        assertEquals("1.234.567", u.editmoney("1.234567"));
        assertEquals("242.700", u.editmoney("242.700"));
    }

    @Test
    public void monthAndDayNamesRoundTrip() {
        Utils u = new Utils(ctx);
        // Month numbers are zero-based like Calendar and are checked against Java's Indonesian
        // month names. The string forms are one-based and two-digit, e.g. 0 gives "01".
        for (int m = 0; m < 12; m++) {
            String name = u.numbertomounth(m);
            assertEquals(new DateFormatSymbols(new Locale("id")).getMonths()[m], name);
            assertEquals(name, m, u.mounthtonumber(name));
            assertEquals(name, String.format("%02d", m + 1), u.mounthtonumberString(name));
            assertEquals(name, String.format("%02d", m + 1), u.convertNumToString("" + (m + 1)));
        }
        assertEquals("Desember", u.numbertomounth(Calendar.DECEMBER));
        // The name is matched regardless of case.
        assertEquals("12", u.mounthtonumberString("DESEMBER"));
        // Day numbers are Calendar constants, where SUNDAY is 1.
        assertEquals("Minggu", u.numbertoday(Calendar.SUNDAY));
        assertEquals("Kamis", u.numbertoday(Calendar.THURSDAY));
        assertEquals("Sabtu", u.numbertoday(Calendar.SATURDAY));
        // Input already two digits long is not padded further.
        assertEquals("00", u.convertNumToString("00"));
    }
}
