package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.antivirus.AntiVirusActivity;
import com.obtarel.server.ctsshift.function.ash.AshCleanActivity;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.GarbageCleanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.lockscreen.LockScreenLittleFragment;
import app.lockscreen.LockScreenNewFragment;
import app.lockscreen.LockScreenTopFragment;
import prefs.PrefsProvider;
import startup.FreshPrefs;
import tab.LockScreenActivity;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    @Rule
    public final FreshPrefs freshPrefs = new FreshPrefs();

    @Test
    public void screenOffOpensTheHostWithTheAppsPages() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), intent.getComponent().getClassName());

        FragmentActivity host = Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("LyNewFragment") instanceof LockScreenNewFragment);

        // The simplified layout: the top page above the little page.
        PrefsProvider.getInstance(app).getPrefs().edit().putBoolean("lockscreen_layout_simplify", true).apply();
        host = Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("LyTopFragment") instanceof LockScreenTopFragment);
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("LyLittleFragment") instanceof LockScreenLittleFragment);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("LyNewFragment"));
    }

    @Test
    public void topPageShowsTheClocksTimeAndDate() {
        // The pages read the JDK's clock (new Date()), which Robolectric doesn't drive: the test sets its zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
        try {
            PrefsProvider.getInstance(RuntimeEnvironment.getApplication()).getPrefs().edit().putBoolean("lockscreen_layout_simplify", true).apply();
            Date before = new Date();
            FragmentActivity host = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
            Date after = new Date();
            View top = host.getSupportFragmentManager().findFragmentByTag("LyTopFragment").requireView();
            String time = ((TextView) top.findViewById(R.id.ly_top_time)).getText().toString();
            String date = ((TextView) top.findViewById(R.id.ly_top_date)).getText().toString();
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
            assertTrue(date, date.equals(format.format(before)) || date.equals(format.format(after)));
            assertTrue(time, date.endsWith(time));
            assertEquals(View.GONE, top.findViewById(R.id.iv_ly_logo).getVisibility());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void bothDateLinesFollowTheTickingClock() {
        PrefsProvider.getInstance(RuntimeEnvironment.getApplication()).getPrefs().edit().putBoolean("lockscreen_layout_simplify", true).apply();
        FragmentActivity host = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        LockScreenTopFragment top = (LockScreenTopFragment) host.getSupportFragmentManager().findFragmentByTag("LyTopFragment");
        LockScreenLittleFragment little = (LockScreenLittleFragment) host.getSupportFragmentManager().findFragmentByTag("LyLittleFragment");
        // The pages' clock moves on an hour (the JDK's clock can't be driven): the next tick shows it on both lines.
        TimeZone hourLater = new SimpleTimeZone(TimeZone.getDefault().getOffset(System.currentTimeMillis()) + 3_600_000, "hour later");
        for (SimpleDateFormat format : new SimpleDateFormat[]{top.timeFormat, top.dateFormat, little.timeFormat, little.dateFormat}) {
            format.setTimeZone(hourLater);
        }
        Date before = new Date();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Date after = new Date();
        String topTime = top.timeView.getText().toString();
        assertTrue(topTime, topTime.equals(top.timeFormat.format(before)) || topTime.equals(top.timeFormat.format(after)));
        assertTrue(top.dateView.getText() + " / " + topTime, top.dateView.getText().toString().endsWith(topTime));
        String littleTime = little.timeView.getText().toString();
        assertTrue(little.dateView.getText() + " / " + littleTime, little.dateView.getText().toString().endsWith(littleTime));
    }

    @Test
    public void shortcutsOpenJunkCleanAntivirusAndDustClean() {
        FragmentActivity host = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        View page = host.getSupportFragmentManager().findFragmentByTag("LyNewFragment").requireView();

        page.findViewById(R.id.iv_ly_antivirus).performClick();
        assertEquals(AntiVirusActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertFalse(host.isFinishing());
        page.findViewById(R.id.iv_ly_dust).performClick();
        assertEquals(AshCleanActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(host.isFinishing());
        page.findViewById(R.id.iv_ly_trash_clean).performClick();
        assertEquals(GarbageCleanActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void carouselPageLoadsTheFragmentNamedInItsArguments() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle carouselArguments = new Bundle();
        carouselArguments.putString("from", "test");
        LockScreenLittleFragment page = littlePage(activity, LockScreenTopFragment.class.getName(), carouselArguments);
        Fragment carousel = page.getChildFragmentManager().findFragmentById(R.id.fl_ly_carousel_container);
        assertTrue(carousel instanceof LockScreenTopFragment);
        assertEquals("test", carousel.requireArguments().getString("from"));
        assertEquals(View.VISIBLE, page.carouselContainer.getVisibility());

        // A class that can't be loaded: the page still shows, without the child page.
        page = littlePage(activity, "app.lockscreen.NoSuchFragment", null);
        assertNull(page.getChildFragmentManager().findFragmentById(R.id.fl_ly_carousel_container));
        assertNotNull(page.timeView.getText());
    }

    private static LockScreenLittleFragment littlePage(FragmentActivity activity, String className, Bundle carouselArguments) {
        LockScreenLittleFragment page = new LockScreenLittleFragment();
        Bundle arguments = new Bundle();
        arguments.putString("carousel_class_name", className);
        arguments.putBundle("carousel_arguments", carouselArguments);
        page.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
        page.getChildFragmentManager().executePendingTransactions();
        return page;
    }
}
