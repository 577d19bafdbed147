/*
 * Robolectric tests for the first tab's bill lookup: year and month spinners, the fields of the
 * shown bill, the id autocomplete built from looked-up customers, id validation and not-found
 * replies. Other tests cover lookup over HTTPS only, a reply arriving across a pause and resume,
 * the location card's map intent or its absence, storing a favourite with its bill, fault replies
 * when favouriting, the tutorial showcase and lookup with no connection. The helpers read the page
 * in field f, so each test sets f before calling them.
 */
package zom.syndhole.bolt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.ShowcaseView;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import stubserver.StubServer;
import zom.syndhole.bolt.DashBoard.MainDashboard;
import zom.syndhole.bolt.global.LocalConf;
import zom.syndhole.bolt.syndhole_bolt.R;

/** First tab (Bolt_main): bill lookup, location, bookmark, tutorial, no connection. */
public class CustomerBillTest extends AppTest {
    /**
     * Two customers known to the stub server; the tests show the first has a location and the
     * second has none.
     */
    static final String BUDI = "511234567801", SITI = "511234567802";
    Fragment f;

    /** Picks year and month (spinner positions, -1 keeps the default), types the id and taps the lookup. */
    void lookup(int year, int month, String id) {
        // Sets the year, then idles so work triggered by that selection finishes before the month
        // is set.
        if (year >= 0) ((Spinner) view(f, R.id.spinner)).setSelection(year);
        idle();
        if (month >= 0) ((Spinner) view(f, R.id.bulan)).setSelection(month);
        ((TextView) view(f, R.id.idpetugas)).setText(id);
        view(f, R.id.ambil_data).performClick();
    }

    /** Looks up a known customer and waits for its bill and then its location reply. */
    void found(int year, int month, String id) {
        lookup(year, month, id);
        // Waiting on the location card covers both the bill reply and the location reply that
        // follows it.
        waitFor(() -> view(f, R.id.lokasilayout).getVisibility() == View.VISIBLE);
    }

    boolean shown(int id) {
        return view(f, id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void billOfChosenMonthShownAndIdChecked() {
        startApp();
        f = tab(0);
        // Year position 2 is the current year here and month positions are zero-based, so the
        // month value minus 1 picks the current month.
        found(2, LocalDate.now().getMonthValue() - 1, BUDI);
        assertEquals(List.of("BUDI SANTOSO", "JL MERDEKA NO 12 BANDUNG", "R1 / 1300", month(0), "BELUM LUNAS", "168",
                "21-11-2026", "Rp 242.700", "(dua ratus empat puluh dua ribu tujuh ratus rupiah)"), bill());
        // Seventeen months back, the year position moves from 2 by the year difference. If that
        // month falls two years back, for example, the position is 0.
        LocalDate old = LocalDate.now().minusMonths(17);
        found(2 - LocalDate.now().getYear() + old.getYear(), old.getMonthValue() - 1, SITI);
        assertEquals(List.of("SITI AMINAH", "JL ASIA AFRIKA NO 5 BANDUNG", "R1 / 2200", month(17), "LUNAS", "328",
                "22-06-2025", "Rp 473.900", "(empat ratus tujuh puluh tiga ribu sembilan ratus rupiah)"), bill());
        ListAdapter a = ((AutoCompleteTextView) view(f, R.id.idpetugas)).getAdapter();
        ((TextView) view(f, R.id.idpetugas)).setText("5112");
        waitFor(() -> a.getCount() > 1);
        List<Object> ids = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) ids.add(a.getItem(i));
        assertEquals(List.of(BUDI, SITI), ids);
        assertEquals(List.of(BUDI, SITI), LocalConf.dataidpel);

        // A bad id only sets the error and leaves the previous customer's fields in place.
        lookup(-1, -1, "51123456780");
        idle();
        assertEquals("Isi ID Pelanggan 12 digit!!!", ((TextView) view(f, R.id.idpetugas)).getError().toString());
        assertEquals("SITI AMINAH", text(f, R.id.nama));

        lookup(-1, -1, "599999999999");
        waitFor(() -> shown(R.id.response));
        assertEquals("ID Pelanggan tidak ditemukan", text(f, R.id.response));
    }

    /**
     * Reads the nine bill fields in display order so a whole bill can be compared as one list.
     */
    List<String> bill() {
        List<String> l = new ArrayList<>();
        for (int id : new int[] {R.id.nama, R.id.alamat, R.id.tarifdaya, R.id.blntagihan, R.id.ketlunas, R.id.pemakaiankwh,
                R.id.tglbaca, R.id.tagihan, R.id.terbilang}) l.add(text(f, id));
        return l;
    }

    @Test
    public void billAndLocationComeOverHttps() throws Exception {
        // The HTTP side goes off before the app starts, so the bill and location can only come
        // over HTTPS.
        httpOff();
        startApp();
        f = tab(0);
        // Sets the dashboard's static connection flag so the lookup is attempted.
        MainDashboard.ineton = true;
        found(-1, -1, BUDI);
        assertEquals("BUDI SANTOSO", text(f, R.id.nama));
        assertTrue(shown(R.id.method1));
    }

    @Test
    public void billReplyAfterResumeKeepsItsOwnRequestCode() {
        startApp();
        f = tab(0);
        lookup(-1, -1, BUDI);
        // Back to the app while the lookup is out: the version check sends its own request.
        dashboard.pause().resume();
        // The bill must still reach this tab after the pause and resume, which the name field then
        // confirms.
        waitFor(() -> view(f, R.id.lokasilayout).getVisibility() == View.VISIBLE);
        assertEquals("BUDI SANTOSO", text(f, R.id.nama));
    }

    @Test
    public void locationCardOpensMapOrSaysNone() {
        startApp();
        f = tab(0);
        found(-1, -1, BUDI);
        // The location reply is stored for the customer as a list of latitude and longitude string
        // pairs.
        assertEquals(List.of(List.of("-6.914744", "107.609810")), da.db.getPelangganLocations(BUDI));
        assertFalse(shown(R.id.lokasitext));
        view(f, R.id.method1).performClick();
        Intent map = shadowOf(da).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The geo URI carries the stored coordinates, but the trailing zero of the stored
        // longitude is dropped.
        assertEquals("geo:0,0?q=-6.914744,107.60981(lokasi)&z=5", map.getDataString());

        // The second customer has no location, so a text replaces the map card.
        found(-1, -1, SITI);
        assertTrue(shown(R.id.lokasitext));
        assertEquals("Lokasi tidak tersedia", text(f, R.id.lokasitext));
        assertFalse(shown(R.id.method1));
    }

    @Test
    public void bookmarkStoresCustomerWithBill() {
        startApp();
        f = tab(0);
        found(-1, -1, BUDI);
        view(f, R.id.favorit).performClick();
        waitFor(() -> shown(R.id.favorited));
        assertFalse(shown(R.id.favorit));
        assertTrue(da.db.checkBookmarkStatus(BUDI));
        // Checks columns 0 and 3 to 6 of the stored row. The tariff is stored as "R1/1300",
        // without the spaces the screen shows.
        List<Object> row = da.db.getPelangganBookmarked().get(0);
        assertEquals(List.of(BUDI, "BUDI SANTOSO", "JL MERDEKA NO 12 BANDUNG", "R1/1300", "UP3 BANDUNG"),
                List.of(row.get(0), row.get(3), row.get(4), row.get(5), row.get(6)));
        List<Object> b = da.db.getDetailPelanggan(BUDI, month(0)).get(0);
        // The stored bill keeps kWh, the reading date and the amount in columns 9 to 11, the
        // amount as a plain number, while the screen shows it with Rp and dots.
        assertEquals(List.of("168", "21-11-2026", "242700"), b.subList(9, 12));
    }

    @Test
    public void bookmarkBareFaultCodeShowsMessage() {
        startApp();
        f = tab(0);
        found(-1, -1, BUDI);
        ((TextView) view(f, R.id.idpetugas)).setText("521098765403");
        view(f, R.id.favorit).performClick();
        waitFor(() -> text(f, R.id.response).startsWith("Gagal mengambil data [Error 0001]"));
        assertTrue(shown(R.id.response));
        ((TextView) view(f, R.id.idpetugas)).setText("599999999999");
        view(f, R.id.favorit).performClick();
        // The unknown id gets its own message, and neither fault stores a favourite.
        waitFor(() -> text(f, R.id.response).startsWith("IDPel tidak ditemukan"));
        assertTrue(da.db.getPelangganBookmarked().isEmpty());
    }

    @Test
    public void tutorialShowsYearStep() {
        startApp();
        f = tab(0);
        view(f, R.id.tutorial).performClick();
        // Advances 500 ms of looper time so any posted showcase step has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<ShowcaseView> found = new ArrayList<>();
        // Searches the window's whole view tree, so the showcase is found wherever it is attached.
        find(da.getWindow().getDecorView(), found);
        assertEquals(1, found.size());
        View year = view(f, R.id.spinner);
        int[] at = new int[2];
        year.getLocationInWindow(at);
        // The first step must centre on the year spinner: its window position plus half its width
        // and half its height.
        assertEquals(at[0] + year.getWidth() / 2, found.get(0).getShowcaseX());
        assertEquals(at[1] + year.getHeight() / 2, found.get(0).getShowcaseY());
    }

    static void find(View v, List<ShowcaseView> out) {
        // Depth-first walk; the walk does not search inside a ShowcaseView.
        if (v instanceof ShowcaseView) out.add((ShowcaseView) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void lookupWithoutConnectionSaysSo() {
        // The server stops before startup, so the startup network check fails and the dashboard's
        // flag turns false.
        StubServer.stop();
        startApp();
        waitFor(() -> !MainDashboard.ineton);
        f = tab(0);
        lookup(-1, -1, BUDI);
        idle();
        assertTrue(shown(R.id.response));
        assertTrue(text(f, R.id.response).startsWith("Tidak dapat cek pelanggan!"));
        assertTrue(shown(R.id.textawal));
        // The lookup is refused without a reply: the intro text stays visible and the name field
        // stays empty.
        assertEquals("", text(f, R.id.nama));
    }
}
