/*
 * Robolectric tests for the periodic bill tab (index 1) and the prepaid purchase tab (index 2).
 * Each test types an id or meter number, taps lookup and checks the summary fields, the line
 * chart's x labels and values, the table's row count and the detail shown for a highlighted point.
 * On the periodic tab, spinner position 0 gives three months and position 1 gives six. On the
 * prepaid tab, spinner position 1 looks up by 12-digit customer id, position 0 by meter number,
 * and a year spinner filters the purchases.
 */
package zom.syndhole.bolt;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import java.util.List;

import org.junit.Test;

import zom.syndhole.bolt.syndhole_bolt.R;

public class ChartTest extends AppTest {
    private static LineData chart(Fragment f) {
        // Null until a reply has filled the chart, which is why some tests wait for it to be
        // non-null.
        return ((LineChart) view(f, R.id.chart1)).getData();
    }

    private static TableLayout table(Fragment f) {
        // Expects tablelayout to hold a scroll view whose first child is the table, the shape
        // TableMainLayout builds; row 0 of that table is the header.
        return (TableLayout) ((ViewGroup) ((ViewGroup) view(f, R.id.tablelayout)).getChildAt(0)).getChildAt(0);
    }

    private static String cell(Fragment f, int row, int col) {
        return ((TextView) ((TableRow) table(f).getChildAt(row)).getChildAt(col)).getText().toString();
    }

    private static boolean shown(Fragment f, int id) {
        return view(f, id).getVisibility() == View.VISIBLE;
    }

    /** Types the input and taps "ambil data"; for a known customer waits for its data and location replies. */
    private static void fetch(Fragment f, String input, boolean known) {
        ((TextView) view(f, R.id.idpetugas)).setText(input);
        view(f, R.id.ambil_data).performClick();
        // Invalid or unknown input skips the wait, since no data and location replies will make
        // both sections visible.
        if (known) waitFor(() -> shown(f, R.id.layoutresponse) && shown(f, R.id.lokasilayout));
    }

    private static void select(Fragment f, int id, int position) {
        ((Spinner) view(f, id)).setSelection(position);
        // Idling after the selection lets any work it triggers finish before the next step.
        idle();
    }

    private static void point(Fragment f, int x) {
        ((LineChart) view(f, R.id.chart1)).highlightValue(x, 0);
        idle();
    }

    @Test
    public void periodicBillsFillSummaryChartTableAndPointDetail() {
        startApp();
        Fragment f = tab(1);
        fetch(f, "51123456780", false);
        // An 11-digit id fails local validation: the field shows the error and the result section
        // stays hidden.
        assertEquals("Isi ID Pelanggan 12 digit!!!", ((TextView) view(f, R.id.idpetugas)).getError().toString());
        assertEquals(false, shown(f, R.id.layoutresponse));

        select(f, R.id.spinner, 0);
        fetch(f, "511234567801", true);
        assertEquals("511234567801", text(f, R.id.idpelres));
        assertEquals("BUDI SANTOSO", text(f, R.id.nama));
        assertEquals("UP3 BANDUNG", text(f, R.id.namaupi));
        assertEquals("JL MERDEKA NO 12 BANDUNG", text(f, R.id.alamat));
        assertEquals("R1/1300", text(f, R.id.tarifdaya));
        // Three months with the oldest first, so chart index 2 is the current month.
        assertEquals(List.of(month(2), month(1), month(0)), chart(f).getXVals());
        assertEquals(242700f, chart(f).getDataSetByIndex(0).getEntryForIndex(2).getVal(), 0);
        // The header plus three bills. The table lists the newest first, so row 1 is the current
        // month while the chart has it last.
        assertEquals(4, table(f).getChildCount());
        assertEquals(month(0), cell(f, 1, 0));
        // Point 2 is the current month's bill, and its detail repeats the summary amount with dot
        // grouping and no Rp prefix.
        point(f, 2);
        assertEquals(month(0), text(f, R.id.namathblrek));
        assertEquals("BELUM LUNAS", text(f, R.id.ketlunas));
        assertEquals("168", text(f, R.id.pemkwh));
        assertEquals("242.700", text(f, R.id.rptag));
        assertEquals("dua ratus empat puluh dua ribu tujuh ratus rupiah", text(f, R.id.terbilang));
        assertEquals("21-11-2026", text(f, R.id.tglbacaakhir));

        select(f, R.id.spinner, 1);
        fetch(f, "511234567801", true);
        // A new fetch hides the point detail until a point is highlighted again.
        assertEquals(false, shown(f, R.id.graphdesc));
        assertEquals(6, chart(f).getDataSetByIndex(0).getEntryCount());
        // With six months, chart index 0 is five months back, and the table has the header plus
        // six rows.
        assertEquals(month(5), chart(f).getXVals().get(0));
        assertEquals(7, table(f).getChildCount());
        point(f, 0);
        assertEquals(true, shown(f, R.id.graphdesc));
        assertEquals(month(5), text(f, R.id.namathblrek));
        assertEquals("LUNAS", text(f, R.id.ketlunas));
        assertEquals("257.200", text(f, R.id.rptag));

        // An id the server does not know shows the not-found message and keeps the result section
        // hidden.
        fetch(f, "599999999999", false);
        waitFor(() -> shown(f, R.id.response));
        assertEquals("ID Pelanggan tidak ditemukan", text(f, R.id.response));
        assertEquals(false, shown(f, R.id.layoutresponse));
    }

    @Test
    public void billWithoutReadingDateStaysInChartAndTable() {
        startApp();
        Fragment f = tab(1);
        select(f, R.id.spinner, 1);
        fetch(f, "531122334404", true);
        waitFor(() -> chart(f) != null);
        // A bill without a reading date still gets its chart label and its table row: six labels,
        // and seven rows with the header.
        assertEquals(List.of(month(5), month(4), month(3), month(2), month(1), month(0)), chart(f).getXVals());
        assertEquals(7, table(f).getChildCount());
    }

    @Test
    public void prepaidLookupWithoutPurchasesShowsEmptyHistory() {
        startApp();
        Fragment f = tab(2);
        select(f, R.id.spinner, 1);
        // This customer has a meter number but no purchases, so the chart data exists with zero
        // entries.
        fetch(f, "511234567801", true);
        assertEquals("14012345678", text(f, R.id.nomorkwh));
        waitFor(() -> chart(f) != null);
        assertEquals(0, chart(f).getDataSetByIndex(0).getEntryCount());
    }

    @Test
    public void prepaidHistoryByIdAndMeterFollowsYear() {
        startApp();
        Fragment f = tab(2);
        select(f, R.id.spinner, 1);
        fetch(f, "52109876540", false);
        assertEquals("Isi ID Pelanggan 12 digit!!!", ((TextView) view(f, R.id.idpetugas)).getError().toString());
        assertEquals(false, shown(f, R.id.layoutresponse));

        fetch(f, "521098765403", true);
        assertEquals("521098765403", text(f, R.id.idpelres));
        assertEquals("56123456789", text(f, R.id.nomorkwh));
        assertEquals("R1M/900", text(f, R.id.tarifdaya));
        // Lookup by id gives six purchases. Point 5 is the latest one, showing its date-time label
        // and kWh with one decimal.
        assertEquals(6, chart(f).getDataSetByIndex(0).getEntryCount());
        assertEquals(7, table(f).getChildCount());
        point(f, 5);
        assertEquals("12-12-2026 19:42", text(f, R.id.graphdate));
        assertEquals("137.0", text(f, R.id.graphkwh));

        select(f, R.id.spinner, 0);
        // Looking up by meter number resolves to the same customer id as the lookup by id.
        fetch(f, "56123456789", true);
        assertEquals("521098765403", text(f, R.id.idpelres));
        // The year spinner starts on the latest year; position 1 selects the year before, which
        // has four purchases.
        assertEquals("2026", ((Spinner) view(f, R.id.spinnertahun)).getSelectedItem());
        select(f, R.id.spinnertahun, 1);
        assertEquals(false, shown(f, R.id.graphdesc));
        // Chart labels run oldest first while table row 1 is the newest, as on the periodic tab.
        assertEquals(List.of("30-03-2025 13:02", "15-06-2025 07:33", "09-09-2025 16:55", "27-11-2025 10:20"), chart(f).getXVals());
        assertEquals(5, table(f).getChildCount());
        assertEquals("27-11-2025 10:20", cell(f, 1, 0));
        // In this data the token and PPJ amounts add up to the amount paid: 46296 + 3704 = 50000.
        point(f, 2);
        assertEquals("09-09-2025 16:55", text(f, R.id.graphdate));
        assertEquals("50000", text(f, R.id.graphrpbayar));
        assertEquals("34.2", text(f, R.id.graphkwh));
        assertEquals("6864 8758 6049 9991 9278", text(f, R.id.graphtoken));
        assertEquals("46296", text(f, R.id.graphrptoken));
        assertEquals("3704", text(f, R.id.graphrpppj));
        assertEquals("BANK BNI", text(f, R.id.graphbank));
    }
}
