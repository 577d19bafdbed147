/*
 * Robolectric tests for the favourites page. Customers are favourited through the first tab's
 * lookup, and the list on tab index 3 is then checked for order, opening a detail screen,
 * deleting, the empty state and the tutorial popup. Other tests check that the detail screen shows
 * a stored bill or fetches one over HTTPS, and that a failed delete blocks further deletes for
 * five seconds of looper time. Each test starts the whole app through startApp against the stub
 * server.
 */
package zom.syndhole.bolt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import zom.syndhole.bolt.global.Dialog_tutorial;
import zom.syndhole.bolt.syndhole_bolt.Detail_bookmark;
import zom.syndhole.bolt.syndhole_bolt.R;

public class BookmarkTest extends AppTest {
    /**
     * Shown as the single list item once no favourites remain, and compared against list items to
     * detect the empty state.
     */
    static final String EMPTY = "Anda belum menambahkan favorit";

    /** Looks each id up on the first tab and taps its favourite button; then the favourites tab, straight from there. */
    private ListView bookmark(String... ids) {
        startApp();
        Fragment main = page(0);
        for (String id : ids) {
            ((TextView) view(main, R.id.idpetugas)).setText(id);
            view(main, R.id.ambil_data).performClick();
            // The location card appears only after the bill and location replies, so the favourite
            // button then acts on a loaded customer.
            waitFor(() -> view(main, R.id.lokasilayout).getVisibility() == View.VISIBLE);
            view(main, R.id.favorit).performClick();
            // The favourited marker becoming visible shows that the favourite write finished
            // before the next id or the tab switch.
            waitFor(() -> view(main, R.id.favorited).getVisibility() == View.VISIBLE);
        }
        return (ListView) view(tab(3), R.id.list);
    }

    private static View row(ListView list, int i) {
        // Asks the adapter for a new row view, so each call reflects the current data and not a
        // view already on screen.
        return list.getAdapter().getView(i, null, list);
    }

    private static Object item(ListView list, int i) {
        return list.getAdapter().getItem(i);
    }

    private static void tapRow(ListView list, int i) {
        // performItemClick needs the row view, the position and an id; here the id is the
        // position.
        list.performItemClick(row(list, i), i, i);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void bookmarksListedOpenedDeletedOnFirstVisitFromFirstTab() {
        ListView list = bookmark("511234567801", "511234567802");
        // The favourites page is tab index 3 but its toolbar title is arraytitle entry 2, so tab
        // and title indices differ.
        assertEquals(da.getResources().getStringArray(R.array.arraytitle)[2],
                ((TextView) da.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("511234567801", item(list, 0));
        assertEquals("511234567802", item(list, 1));

        // Tapping the second row should start Detail_bookmark with that row's id as the idpel
        // extra.
        tapRow(list, 1);
        Intent next = shadowOf(da).getNextStartedActivity();
        assertEquals(Detail_bookmark.class.getName(), next.getComponent().getClassName());
        assertEquals("511234567802", next.getStringExtra("idpel"));

        // Deleting the first row moves the second to index 0 and must also remove the bookmark
        // from the database.
        row(list, 0).findViewById(R.id.delete).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("511234567802", item(list, 0));
        assertFalse(da.db.checkBookmarkStatus("511234567801"));
        row(list, 0).findViewById(R.id.delete).performClick();
        // Deleting the last favourite leaves only the EMPTY placeholder, and tapping that
        // placeholder must start no activity.
        waitFor(() -> EMPTY.equals(item(list, 0)));
        tapRow(list, 0);
        assertNull(shadowOf(da).getNextStartedActivity());

        // The tutorial button opens a Dialog_tutorial, and tapping its root layout dismisses it.
        view(page(3), R.id.tutorial).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof Dialog_tutorial && d.isShowing());
        d.findViewById(R.id.layouttutorial).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void detailShowsStoredBillElseFetchesIt() throws Exception {
        ListView list = bookmark("511234567801", "511234567802");
        for (int i = 0; i < 2; i++) {
            // Both favourites already hold a stored bill for the current month, so the detail
            // screens below can show it without a request.
            assertFalse(da.db.getDetailPelanggan((String) item(list, i), month(0)).isEmpty());
            tapRow(list, i);
            // Robolectric records the started intent without launching it, so the activity is
            // built from that intent here.
            Detail_bookmark stored = Robolectric.buildActivity(Detail_bookmark.class, shadowOf(da).getNextStartedActivity()).setup().get();
            assertEquals(i == 0 ? "BUDI SANTOSO" : "SITI AMINAH", text(stored, R.id.nama));
            assertEquals(i == 0 ? "Rp 242.700" : "Rp 388.600", text(stored, R.id.tagihan));
        }

        // With the HTTP side off, the detail for an id that was never favourited can only arrive
        // over HTTPS.
        httpOff();
        // The mode value "reminder" is the same extra that the reminder notification's intent
        // carries.
        Intent none = new Intent(da, Detail_bookmark.class).putExtra("mode", "reminder").putExtra("idpel", "531122334404");
        Detail_bookmark fetched = Robolectric.buildActivity(Detail_bookmark.class, none).setup().get();
        waitFor(() -> "TOKO MAJU JAYA".equals(text(fetched, R.id.nama)));
        assertEquals("745", text(fetched, R.id.pemakaiankwh));
        assertEquals("Rp 1.076.300", text(fetched, R.id.tagihan));
    }

    @Test
    public void failedDeleteBlocksDeletesForFiveSeconds() {
        ListView list = bookmark("511234567801");
        // With the server down the delete fails, and the page reports an unstable connection.
        StubServer.stop();
        row(list, 0).findViewById(R.id.delete).performClick();
        waitFor(() -> text(page(3), R.id.response).startsWith("Koneksi Tidak Stabil"));

        StubServer.start();
        // The server is back, but this delete falls within five seconds of the failure, so the row
        // stays.
        row(list, 0).findViewById(R.id.delete).performClick();
        idle();
        assertEquals("511234567801", item(list, 0));
        // Advancing the main looper by five seconds ends the block, and the next delete goes
        // through and empties the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        row(list, 0).findViewById(R.id.delete).performClick();
        waitFor(() -> EMPTY.equals(item(list, 0)));
    }
}
