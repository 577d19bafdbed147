/*
 * Drives the app's background services under Robolectric and checks what they store in the
 * database and which services they start. The download test seeds customers and waits for their
 * bills. The scheduled test plants a stored time and watches the service's static datetime field
 * by reflection. The reminder test counts the timer threads it starts. The last test runs each
 * restart trigger and reads the queue of started services.
 */
package zom.syndhole.bolt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import zom.syndhole.bolt.global.DBAdapter;
import zom.syndhole.bolt.reminder.DownloadScheduled_service;
import zom.syndhole.bolt.reminder.Reminder_service;
import zom.syndhole.bolt.reminder.UploadFileServices;

public class ServiceTest extends AppTest {
    /**
     * The one application instance that every test here builds its DBAdapter from and inspects for
     * started services and broadcasts.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void monthlyDownloadStoresBillsOfBookmarkedAndRemindedOnly() {
        DBAdapter db = new DBAdapter(app);
        for (String id : new String[] {"511234567801", "531122334404", "511234567802"})
            db.insertDataPelanggan(id, "", "", "", "", "", "", "", "");
        // Only the first id is bookmarked and only the second has a reminder, so the third, with
        // neither, is the one expected to get no bill.
        db.updateStatusBookMark("511234567801", "1");
        db.insertDataReminder("531122334404", "17", "08:00");
        // handleIntent runs the service's work on the test thread, but the bills are still read
        // through waitFor polling rather than once.
        Robolectric.buildIntentService(UploadFileServices.class, new Intent()).create().handleIntent();
        String blth = month(0);
        List<Object> bill = waitFor(() -> db.getDetailPelanggan("511234567801", blth).stream().findFirst().orElse(null));
        // Column 3 of a stored bill row holds the customer name and column 11 the bill amount.
        assertEquals("BUDI SANTOSO", bill.get(3));
        assertEquals("242700", bill.get(11));
        List<Object> other = waitFor(() -> db.getDetailPelanggan("531122334404", blth).stream().findFirst().orElse(null));
        assertEquals("TOKO MAJU JAYA", other.get(3));
        assertEquals("1076300", other.get(11));
        // Pending work is drained before checking absence, so a late bill for the third customer
        // would still be caught.
        idle();
        assertTrue(db.getDetailPelanggan("511234567802", blth).isEmpty());
    }

    @Test
    public void scheduledDownloadReadsStoredTimeAndStartsNothingBeforeIt() throws Exception {
        DBAdapter db = new DBAdapter(app);
        db.insertuserInfo("3", "", "");
        // A time at the very end of the day, so the download moment is not expected to arrive
        // during the three-second watch below.
        db.updateWAKTUDOWNLOAD("23:59:59");
        Field f = DownloadScheduled_service.class.getDeclaredField("datetime");
        f.setAccessible(true);
        // The field is static and outlives a test, so a fresh empty array makes the wait below see
        // only what this service writes.
        f.set(null, new String[3]);
        Robolectric.buildService(DownloadScheduled_service.class).create().startCommand(0, 1);
        // First wait until the service has parsed the stored time, then watch three more seconds
        // for anything it might start.
        waitFor(() -> get(f)[0] != null);
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > end);
        // The stored "23:59:59" is expected split at the colons into hours, minutes and seconds.
        assertArrayEquals(new String[] {"23", "59", "59"}, get(f));
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * Reads the static field and wraps the checked exception, so it can be called inside waitFor
     * lambdas.
     */
    static String[] get(Field f) {
        try {
            return (String[]) f.get(null);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void reminderServiceKeepsOneClockAndStopsItWhenDestroyed() throws Exception {
        // Taking the threads before and after lets the set difference be only the threads this
        // service started.
        Set<Thread> before = timers();
        // Two start commands: the second must not add a second clock.
        ServiceController<Reminder_service> s = Robolectric.buildService(Reminder_service.class).create().startCommand(0, 1).startCommand(0, 2);
        Set<Thread> started = timers();
        started.removeAll(before);
        // Each new thread gets up to two seconds to end, and exactly one is expected to still run.
        for (Thread t : started) t.join(2000);
        assertEquals(1, started.stream().filter(Thread::isAlive).count());
        s.destroy();
        for (Thread t : started) t.join(5000);
        assertEquals(0, started.stream().filter(Thread::isAlive).count());
        // Today's list is static: the next service loads it afresh.
        Field f = Reminder_service.class.getDeclaredField("datareminder");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void bootAndRestartBroadcastsStartBothServices() {
        // Boot, destroying the reminder service and destroying the scheduled service are each
        // expected to start both services, reminder first.
        Runnable[] triggers = {
            () -> app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)),
            () -> Robolectric.buildService(Reminder_service.class).create().destroy(),
            () -> Robolectric.buildService(DownloadScheduled_service.class).create().destroy()};
        for (Runnable t : triggers) {
            t.run();
            idle();
            assertEquals(Reminder_service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            assertEquals(DownloadScheduled_service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            // An empty queue here means each trigger started exactly two services.
            assertNull(shadowOf(app).getNextStartedService());
        }
        // The restart action is expected twice in total over the three triggers, not once per
        // trigger.
        assertEquals(2, shadowOf(app).getBroadcastIntents().stream().filter(i -> "zom.syndhole.lawinforce".equals(i.getAction())).count());
    }
}
