package zom.syndhole.bolt;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import stubserver.StubServer;
import zom.syndhole.bolt.DashBoard.MainDashboard;
import zom.syndhole.bolt.reminder.Reminder_service;
import zom.syndhole.bolt.syndhole_bolt.R;
import zom.syndhole.bolt.syndhole_bolt.SplashScreen;

/** Starts the app as the launcher does, against the replacement server in stubs/server (HTTPS needs Conscrypt off). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {
    protected MainDashboard da;
    protected ActivityController<MainDashboard> dashboard;

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** A test that stops the server, or its HTTP side, to refuse connections gets it back here. */
    @After
    public void serverBack() {
        StubServer.stop();
        StubServer.start();
    }

    /** Leaves only the server's HTTPS side answering. */
    protected static void httpOff() throws Exception {
        Field f = StubServer.class.getDeclaredField("running");
        f.setAccessible(true);
        HttpServer[] both = (HttpServer[]) f.get(null);
        both[0].stop(0);
        f.set(null, new HttpServer[] {both[1]});
    }

    /** SplashScreen through its delay to MainDashboard, with the first replies (network, version) in. */
    protected MainDashboard startApp() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(splash).getNextStartedActivity();
        });
        // The host's part: MainDashboard binds Reminder_service, which Robolectric does not start.
        Reminder_service service = Robolectric.buildService(Reminder_service.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(splash, Reminder_service.class), service.onBind(null));
        dashboard = Robolectric.buildActivity(MainDashboard.class, next).setup();
        da = dashboard.get();
        idle();
        return da;
    }

    /** The month that many months before this one, as the app writes it, such as "Desember 2026". */
    protected static String month(int back) {
        return LocalDate.now().minusMonths(back).format(DateTimeFormatter.ofPattern("MMMM yyyy", new Locale("id")));
    }

    /** Runs the main looper until the value is there (background replies included). */
    protected static <T> T waitFor(Supplier<T> value) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
        return null;
    }

    /** Lets pending background work and its replies finish. */
    protected static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the tab, as a user does, and returns its page. */
    protected Fragment tab(int position) {
        ((android.support.design.widget.TabLayout) da.findViewById(R.id.tabs)).getTabAt(position).select();
        idle();
        return page(position);
    }

    protected Fragment page(int position) {
        return da.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + position);
    }

    /** The timer threads alive now. */
    protected static Set<Thread> timers() {
        Set<Thread> s = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().startsWith("Timer-")) s.add(t);
        return s;
    }

    protected static View view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    protected static String text(Fragment f, int id) {
        return ((TextView) view(f, id)).getText().toString();
    }
}
