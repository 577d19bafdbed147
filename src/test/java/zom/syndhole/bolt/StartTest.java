/*
 * Starts the app through startApp and checks three things: the dashboard it reaches, the customer
 * lists it copies into LocalConf at start, and the stored results of the version check.
 */
package zom.syndhole.bolt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import zom.syndhole.bolt.global.LocalConf;
import zom.syndhole.bolt.syndhole_bolt.R;

public class StartTest extends AppTest {
    @Test
    public void freshInstallReachesDashboardWithFiveTabs() {
        startApp();
        // A fresh install leaves exactly one user row.
        assertEquals(1, da.db.getUserCount());
        assertEquals("https://www.meterapp.example", LocalConf.Global_URL);
        TabLayout tabs = (TabLayout) da.findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        String[] titles = da.getResources().getStringArray(R.array.arraytitle);
        // Maps tab index to title array index, e.g. tab 2 shows title 4. heightDp gives each tab's
        // header height in dp, converted with density and rounded, so 150 dp at density 1.5 is 225
        // px.
        int[] titleOfPage = {0, 1, 4, 2, 3};
        int[] heightDp = {220, 150, 200, 50, 130};
        // Tab 0 comes last so selecting it is a change from another tab; TabLayout reports a
        // reselect, not a select, for the tab already chosen.
        for (int i : new int[] {1, 2, 3, 4, 0}) {
            assertNotNull(tabs.getTabAt(i).getIcon());
            tab(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(titles[titleOfPage[i]], ((TextView) da.findViewById(R.id.toolbar_title)).getText().toString());
            assertEquals(Math.round(heightDp[i] * da.getResources().getDisplayMetrics().density),
                    da.findViewById(R.id.backheader).getLayoutParams().height);
        }
    }

    @Test
    public void storedCustomersFeedTheAutocompleteOnTheNextStart() {
        startApp();
        da.db.insertDataPelanggan("511234567801", "", "", "", "", "", "", "", "14012345678");
        da.db.insertDataPelanggan("511234567802", "", "", "", "", "", "", "", "14012345679");
        // The second start reloads both lists from the database, in insertion order.
        startApp();
        assertEquals(java.util.Arrays.asList("511234567801", "511234567802"), LocalConf.dataidpel);
        assertEquals(java.util.Arrays.asList("14012345678", "14012345679"), LocalConf.nomormeter);
    }

    @Test
    public void versionCheckStoresVersionTimeAndUrlAndShowsTheMessage() {
        startApp();
        // Back to the app: the check runs again on resume (the first reply may come before the pages exist).
        dashboard.pause().resume();
        waitFor(() -> "3".equals(da.db.getDataVersion()));
        assertEquals("02:30:00", da.db.getDataWaktuDownload());
        // The URL is stored without the scheme that LocalConf.Global_URL carries.
        assertEquals("www.meterapp.example", da.db.getGlobalURL());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Data tagihan Desember 2026 sudah tersedia", ((TextView) popup.findViewById(R.id.usa)).getText().toString());
    }
}
