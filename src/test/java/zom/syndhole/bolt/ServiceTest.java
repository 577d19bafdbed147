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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import zom.syndhole.bolt.global.DBAdapter;
import zom.syndhole.bolt.reminder.DownloadScheduled_service;
import zom.syndhole.bolt.reminder.Reminder_service;
import zom.syndhole.bolt.reminder.UploadFileServices;

public class ServiceTest extends AppTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void monthlyDownloadStoresBillsOfBookmarkedAndRemindedOnly() {
        DBAdapter db = new DBAdapter(app);
        for (String id : new String[] {"511234567801", "531122334404", "511234567802"})
            db.insertDataPelanggan(id, "", "", "", "", "", "", "", "");
        db.updateStatusBookMark("511234567801", "1");
        db.insertDataReminder("531122334404", "17", "08:00");
        Robolectric.buildIntentService(UploadFileServices.class, new Intent()).create().handleIntent();
        String blth = month(0);
        List<Object> bill = waitFor(() -> db.getDetailPelanggan("511234567801", blth).stream().findFirst().orElse(null));
        assertEquals("BUDI SANTOSO", bill.get(3));
        assertEquals("242700", bill.get(11));
        List<Object> other = waitFor(() -> db.getDetailPelanggan("531122334404", blth).stream().findFirst().orElse(null));
        assertEquals("TOKO MAJU JAYA", other.get(3));
        assertEquals("1076300", other.get(11));
        idle();
        assertTrue(db.getDetailPelanggan("511234567802", blth).isEmpty());
    }

    @Test
    public void scheduledDownloadReadsStoredTimeAndStartsNothingBeforeIt() throws Exception {
        DBAdapter db = new DBAdapter(app);
        db.insertuserInfo("3", "", "");
        db.updateWAKTUDOWNLOAD("23:59:59");
        Field f = DownloadScheduled_service.class.getDeclaredField("datetime");
        f.setAccessible(true);
        f.set(null, new String[3]);
        Robolectric.buildService(DownloadScheduled_service.class).create().startCommand(0, 1);
        waitFor(() -> get(f)[0] != null);
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertArrayEquals(new String[] {"23", "59", "59"}, get(f));
        assertNull(shadowOf(app).getNextStartedService());
    }

    static String[] get(Field f) {
        try {
            return (String[]) f.get(null);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void bootAndRestartBroadcastsStartBothServices() {
        Runnable[] triggers = {
            () -> app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)),
            () -> Robolectric.buildService(Reminder_service.class).create().destroy(),
            () -> Robolectric.buildService(DownloadScheduled_service.class).create().destroy()};
        for (Runnable t : triggers) {
            t.run();
            idle();
            assertEquals(Reminder_service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            assertEquals(DownloadScheduled_service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            assertNull(shadowOf(app).getNextStartedService());
        }
        assertEquals(2, shadowOf(app).getBroadcastIntents().stream().filter(i -> "zom.syndhole.lawinforce".equals(i.getAction())).count());
    }
}
