package zom.syndhole.bolt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import org.junit.Test;

import zom.syndhole.bolt.syndhole_bolt.R;

public class StartTest extends AppTest {
    @Test
    public void freshInstallReachesDashboardWithFiveTabs() {
        startApp();
        TabLayout tabs = (TabLayout) da.findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) assertNotNull(tabs.getTabAt(i).getIcon());
        assertEquals(da.getResources().getStringArray(R.array.arraytitle)[0],
                ((TextView) da.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
