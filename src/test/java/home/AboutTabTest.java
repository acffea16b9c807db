package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalritec.module_base.ChannelHelper;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.home.MainActivity;
import com.obtarel.server.ctsshift.util.CleanCounter;
import com.obtarel.server.ctsshift.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.menu.HomeFragment;

/** The about tab of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutTabTest {

    private static HomeFragment showAboutTab() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // As MainActivity holds it: the fragment is created with the activity, shown later.
        HomeFragment about = new HomeFragment();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, about, "about").commit();
        shadowOf(Looper.getMainLooper()).idle();
        return about;
    }

    private static List<String> rows(HomeFragment about) {
        RecyclerView list = about.getView().findViewById(R.id.rv_file_tool);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.count)).getText());
        }
        return rows;
    }

    @Test
    public void showsDaysOfUseVersionAndCleanCounts() {
        Calendar threeDaysAgo = Calendar.getInstance();
        threeDaysAgo.add(Calendar.DAY_OF_YEAR, -3);
        PrefsUtils.Companion.putLong2("first_use_int_time", threeDaysAgo.getTimeInMillis());
        CleanCounter.incrementGarbageClean();
        CleanCounter.incrementGarbageClean();
        CleanCounter.incrementVirusKill();
        CleanCounter.incrementDouyinClean();

        HomeFragment about = showAboutTab();
        assertEquals("4", about.daysText.getText().toString());
        assertEquals("1.0.0", about.versionText.getText().toString());
        assertEquals(List.of(
                "垃圾清理 " + CleanCounter.getGarbageCleanCount(),
                "病毒查杀 " + CleanCounter.getVirusKillCount(),
                "微信专清 " + CleanCounter.getCyvoBexCount(),
                "抖音专清 " + CleanCounter.getDouyinCleanCount(),
                "快手专清 " + CleanCounter.getKuaishouCleanCount()), rows(about));
        assertTrue(CleanCounter.getGarbageCleanCount() >= 2);

        // Opening the tab again (MainActivity calls refresh) shows the cleans done meanwhile.
        int kuaishou = CleanCounter.getKuaishouCleanCount();
        CleanCounter.incrementKuaishouClean();
        about.refresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("快手专清 " + (kuaishou + 1), rows(about).get(4));

        // On the first visit ever the day of first use is today: day 1.
        PrefsUtils.Companion.putLong2("first_use_int_time", 0);
        about.refresh();
        assertEquals("1", about.daysText.getText().toString());
        assertTrue(PrefsUtils.Companion.getLong2("first_use_int_time", 0) > 0);
    }

    @Test
    public void firstVisitFromTheHomeScreenShowsCountsChangedSinceItOpened() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An antivirus scan runs meanwhile; its page counts the kill.
        int kills = CleanCounter.getVirusKillCount();
        CleanCounter.incrementVirusKill();

        home.sidebarRecycler.measure(0, 0);
        home.sidebarRecycler.layout(0, 0, 300, 1920);
        // The sixth category row, "关于我们", tapped for the first time.
        home.sidebarRecycler.getChildAt(5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("病毒查杀 " + (kills + 1), rows(home.homeFragment).get(1));
    }

    @Test
    public void userIconOpensTheDebugDialogOnTestChannelsOnly() {
        HomeFragment about = showAboutTab();
        ChannelHelper.channel = "A13";
        Dialog before = ShadowDialog.getLatestDialog();
        about.debugButton.performClick();
        assertSame(before, ShadowDialog.getLatestDialog());

        ChannelHelper.channel = "test_qa";
        about.debugButton.performClick();
        Dialog debug = ShadowDialog.getLatestDialog();
        assertNotSame(before, debug);
        assertTrue(debug.isShowing());
        String info = ((TextView) debug.findViewById(android.R.id.message)).getText().toString();
        assertTrue(info, info.contains("Channel:test_qa") && info.contains("VersionName:1.0.0"));
        assertTrue(debug instanceof AlertDialog);
    }
}
