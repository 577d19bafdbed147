/*
 * Robolectric tests for the reminders tab (index 4). They add reminders through a dialog with day
 * and time pickers, list them, switch them off, edit, delete, and check that a second reminder for
 * the same id is refused. Other tests cover the dialog when the connection is refused or the reply
 * carries a fault code, the switch after recreation and after losing the bound service, the clock
 * timer stopping with the activity, and a notification from Reminder_service at the reminder time.
 * stored() reads rows straight from the database.
 */
package zom.syndhole.bolt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import zom.syndhole.bolt.reminder.Reminder_service;
import zom.syndhole.bolt.syndhole_bolt.Detail_bookmark;
import zom.syndhole.bolt.syndhole_bolt.R;

public class ReminderTest extends AppTest {
    /** Fills the add dialog (day 0 keeps today's prefilled day) and taps OK. */
    private Dialog add(Fragment r, String id, int day, int h, int m) {
        view(r, R.id.tambah).performClick();
        // The latest dialog is the add dialog that the tap just opened.
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.idpel)).setText(id);
        if (day > 0) {
            d.findViewById(R.id.tanggal).performClick();
            // Day buttons are found by resource name, tombol followed by the day number, inside
            // the day picker dialog.
            ShadowDialog.getLatestDialog().findViewById(da.getResources().getIdentifier("tombol" + day, "id", da.getPackageName())).performClick();
        }
        time(d, h, m);
        // OK sends the request, and callers wait for the dialog to hide before reading the stored
        // rows.
        d.findViewById(R.id.buttonOk).performClick();
        return d;
    }

    private static void time(Dialog d, int h, int m) {
        d.findViewById(R.id.jam).performClick();
        Dialog t = ShadowDialog.getLatestDialog();
        TimePicker p = t.findViewById(R.id.timePicker1);
        // Sets the picker directly; the time dialog's save button then carries the time back to
        // the add dialog.
        p.setHour(h);
        p.setMinute(m);
        t.findViewById(R.id.simpan).performClick();
    }

    /** Rows as id|idpel|date|time|status. */
    private List<String> stored() {
        List<String> s = new ArrayList<>();
        // Column 5 is the status, which the tests show as 0 when on and -1 after switching off;
        // column 4 is skipped.
        for (ArrayList<Object> a : da.db.getReminder()) s.add(a.get(0) + "|" + a.get(1) + "|" + a.get(2) + "|" + a.get(3) + "|" + a.get(5));
        return s;
    }

    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static Dialog open(ListView list, int i) {
        list.performItemClick(row(list, i), i, i);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void addListSwitchEditDeleteAndRefuseSecondAlarm() {
        startApp();
        Fragment r = tab(4);
        Dialog d = add(r, "511234567801", 5, 8, 30);
        waitFor(() -> !d.isShowing());
        Dialog d2 = add(r, "511234567802", 20, 19, 5);
        waitFor(() -> !d2.isShowing());
        List<String> s = stored();
        // The database assigns the ids, so the test reads them back instead of predicting them.
        String a = s.get(0).split("\\|")[0], b = s.get(1).split("\\|")[0];
        // Times are stored zero-padded as HH:mm, so 19 and 5 become 19:05 and 8 and 30 become
        // 08:30.
        assertEquals(List.of(a + "|511234567801|5|08:30|0", b + "|511234567802|20|19:05|0"), s);

        ListView list = (ListView) view(r, R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("511234567801", ((TextView) row(list, 0).findViewById(R.id.header)).getText().toString());
        assertEquals("Tanggal : 5 Pukul : 08:30", ((TextView) row(list, 0).findViewById(R.id.text)).getText().toString());
        assertEquals("Tanggal : 20 Pukul : 19:05", ((TextView) row(list, 1).findViewById(R.id.text)).getText().toString());

        // Unchecking writes -1 at once, and a newly drawn row shows the box unchecked.
        row(list, 0).findViewById(R.id.selected).performClick();
        assertEquals(a + "|511234567801|5|08:30|-1", stored().get(0));
        assertFalse(((CheckBox) row((ListView) view(r, R.id.list), 0).findViewById(R.id.selected)).isChecked());

        Dialog e = open((ListView) view(r, R.id.list), 1);
        // Editing here changes only the time; the id, customer and day stay.
        time(e, 21, 45);
        e.findViewById(R.id.buttonOk).performClick();
        waitFor(() -> !e.isShowing());
        assertEquals(b + "|511234567802|20|21:45|0", stored().get(1));

        Dialog h = open((ListView) view(r, R.id.list), 0);
        // Delete asks for confirmation, and the alert's positive button removes the row.
        h.findViewById(R.id.tombolhapus).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !h.isShowing());
        assertEquals(List.of(b + "|511234567802|20|21:45|0"), stored());
        assertEquals(1, ((ListView) view(r, R.id.list)).getAdapter().getCount());

        view(r, R.id.tambah).performClick();
        Dialog x = ShadowDialog.getLatestDialog();
        TextView id = x.findViewById(R.id.idpel);
        id.setText("511234567802");
        // A second reminder for an id that already has one is refused with an error on the field,
        // and nothing new is stored.
        x.findViewById(R.id.buttonOk).performClick();
        assertEquals("IDPel sudah memiliki alarm!!", String.valueOf(id.getError()));
        idle();
        assertEquals(1, stored().size());

        // The reminders page shows Dialog_tutorial in its non-"B" mode.
        view(r, R.id.tutorial).performClick();
        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertEquals("Pengingat", ((TextView) tutorial.findViewById(R.id.judultutorial)).getText().toString());
        tutorial.findViewById(R.id.layouttutorial).performClick();
        assertFalse(tutorial.isShowing());
    }

    @Test
    public void refusedConnectionGivesButtonsBack() {
        startApp();
        Fragment r = tab(4);
        // With the server stopped, the add request fails: the warning shows, the buttons return,
        // loading hides and nothing is stored.
        StubServer.stop();
        Dialog d = add(r, "511234567801", 5, 8, 30);
        TextView att = d.findViewById(R.id.attention);
        waitFor(() -> att.getVisibility() == View.VISIBLE);
        assertEquals("Koneksi Tidak Stabil\nCoba Beberapa saat Lagi", att.getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.button).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.loading).getVisibility());
        assertEquals(0, stored().size());
    }

    @Test
    public void refusalInsideTheReplyGivesButtonsBack() {
        startApp();
        // A stored reminder gives the edit path a row to open.
        da.db.insertDataReminder("511234567802", "20", "19:05");
        Fragment r = tab(4);
        // A reply body carrying fault code 0002, fed straight to onTaskComplete with request code
        // 0; its leading fields are not checked.
        String refused = "0000|02:30:00|[{\"resp_code\":\"0002\"}]";
        view(r, R.id.tambah).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.idpel)).setText("511234567801");
        d.findViewById(R.id.buttonOk).performClick();
        // Delivering the reply by hand runs the refusal path without waiting on the network.
        da.onTaskComplete(refused, 0);
        buttonsBack(d);
        // Cancel closes the add dialog before the edit path is tried.
        d.findViewById(R.id.buttonCancel).performClick();
        idle();

        Dialog e = open((ListView) view(r, R.id.list), 0);
        e.findViewById(R.id.buttonOk).performClick();
        da.onTaskComplete(refused, 0);
        buttonsBack(e);
    }

    private static void buttonsBack(Dialog d) {
        assertTrue(d.isShowing());
        assertEquals("Error 0002 \nCoba Beberapa saat Lagi", ((TextView) d.findViewById(R.id.attention)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.button).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void switchWorksAfterRotationAndWithoutTheService() {
        startApp();
        da.db.insertDataReminder("511234567801", "5", "08:30");
        tab(4);
        // Recreating the activity creates a new MainDashboard, so da is refreshed and the page is
        // looked up again.
        dashboard.recreate();
        da = dashboard.get();
        idle();
        Fragment r = page(4);
        row((ListView) view(r, R.id.list), 0).findViewById(R.id.selected).performClick();
        assertTrue(stored().get(0).endsWith("|-1"));

        // The service goes away: the switch still writes, and the row drawn again shows it.
        List<ServiceConnection> bound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections();
        // Simulates losing the service by calling onServiceDisconnected on the most recently bound
        // connection.
        bound.get(bound.size() - 1).onServiceDisconnected(new ComponentName(da, Reminder_service.class));
        ListView list = (ListView) view(r, R.id.list);
        row(list, 0).findViewById(R.id.selected).performClick();
        assertTrue(stored().get(0).endsWith("|0"));
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.selected)).isChecked());
    }

    @Test
    public void clockStopsWithItsView() {
        startApp();
        // The set difference from before opening the tab isolates the timer that the reminders
        // page starts.
        Set<Thread> before = timers();
        tab(4);
        Set<Thread> clock = timers();
        clock.removeAll(before);
        assertEquals(1, clock.size());
        // Tearing down the activity must end that thread; otherwise waitFor fails after 30
        // seconds.
        dashboard.pause().stop().destroy();
        for (Thread t : clock) waitFor(() -> !t.isAlive());
    }

    @Test
    public void serviceNotifiesAtTheReminderTime() {
        startApp();
        Fragment r = tab(4);
        // Avoids the last seconds of a minute so the reminder's minute is still the current one
        // when the service runs.
        waitFor(() -> LocalTime.now().getSecond() < 55);
        LocalTime now = LocalTime.now();
        // Day 0 keeps today's prefilled day, so the reminder is due now.
        Dialog d = add(r, "511234567801", 0, now.getHour(), now.getMinute());
        waitFor(() -> !d.isShowing());
        // The service is started by hand with start id 1 and is expected to post the notification.
        Robolectric.buildService(Reminder_service.class).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = waitFor(() -> shadowOf(nm).getAllNotifications().stream().findFirst().orElse(null));
        // The notification's content intent must open Detail_bookmark in reminder mode for that
        // id.
        Intent i = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Detail_bookmark.class.getName(), i.getComponent().getClassName());
        assertEquals("511234567801", i.getStringExtra("idpel"));
        assertEquals("reminder", i.getStringExtra("mode"));
    }
}
