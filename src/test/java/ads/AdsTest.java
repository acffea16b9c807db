package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.protobuf.nano.MessageNano;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.ads.AdPolicy;
import com.obtarel.server.ctsshift.function.ads.AdsConfigProvider;
import com.obtarel.server.ctsshift.function.ads.FullScreenAdActivity;
import com.obtarel.server.ctsshift.function.ads.PreferenceEntry;
import com.obtarel.server.ctsshift.function.ext.AppExitAdActivity;
import com.zenralix.mpsp.nano.PreferenceProto;
import com.zenralix.uniads.proto.nano.UniAdsProto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import prefs.PrefsProvider;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final String PAGE = "clean_garbage_finish_standalone";

    @Test
    public void enabledPlacementShowsItsAdThenRunsTheNextStep() {
        applyPolicy(PAGE, true, null, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] runs = {0};

        AdPolicy.INSTANCE.showAdOrRun(activity, PAGE, () -> runs[0]++);
        assertEquals(0, runs[0]);
        idle(0);
        assertEquals(1, adsShown(PAGE));
        assertEquals(1, runs[0]);
    }

    @Test
    public void shownAdRunsItsFinishStepWhenItCloses() {
        applyPolicy(PAGE, true, null, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] runs = {0};

        AdPolicy.showAd(activity, PAGE, () -> runs[0]++);
        idle(0);
        assertEquals(1, adsShown(PAGE));
        assertEquals(1, runs[0]);
    }

    @Test
    public void enabledPlacementWithoutAnAdSlotRunsTheNextStepAtOnce() {
        applyPolicy(PAGE, true, null, true);
        // A later ads configuration lists another page only: PAGE stays switched on but has no loader.
        applyPolicy("app_exit_standalone", true, null, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] runs = {0};

        AdPolicy.INSTANCE.showAdOrRun(activity, PAGE, () -> runs[0]++);
        assertEquals(1, runs[0]);
        idle(0);
        assertEquals(1, runs[0]);
        assertEquals(0, adsShown(PAGE));
    }

    @Test
    public void disabledOrInsideIntervalPlacementRunsTheNextStepAtOnceAndLoadsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] runs = {0};
        applyPolicy(PAGE, false, null, true);
        AdPolicy.INSTANCE.showAdOrRun(activity, PAGE, () -> runs[0]++);
        assertEquals(1, runs[0]);

        // Enabled, but now lies inside its key_interval: skipped.
        PreferenceProto.TimeInterval interval = new PreferenceProto.TimeInterval();
        interval.start = System.currentTimeMillis() - 3_600_000L;
        interval.end = System.currentTimeMillis() + 3_600_000L;
        applyPolicy(PAGE, true, interval, true);
        assertFalse(AdPolicy.isEnabled(PAGE));
        AdPolicy.INSTANCE.showAdOrRun(activity, PAGE, () -> runs[0]++);
        assertEquals(2, runs[0]);
        idle(0);
        assertEquals(2, runs[0]);
        assertEquals(0, adsShown(PAGE));

        // Resetting the interval lifts the skip.
        AdPolicy.resetInterval(PAGE);
        assertTrue(AdPolicy.isEnabled(PAGE));
    }

    @Test
    public void failedLoadStillRunsTheNextStep() {
        // A page whose placement no configured provider serves: every load has no fill.
        applyPolicy(PAGE, true, null, false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] runs = {0, 0};

        AdPolicy.INSTANCE.showAdOrRun(activity, PAGE, () -> runs[0]++);
        idle(0);
        assertEquals(1, runs[0]);
        AdPolicy.showAd(activity, PAGE, () -> runs[1]++);
        idle(0);
        assertEquals(1, runs[1]);
        assertEquals(0, adsShown(PAGE));
    }

    @Test
    public void exitPageShowsItsAdAndFinishesTwoSecondsLater() {
        applyPolicy("app_exit_standalone", true, null, true);
        Application app = RuntimeEnvironment.getApplication();
        Activity page = Robolectric.buildActivity(AppExitAdActivity.class, new Intent(app, AppExitAdActivity.class)).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.cl).getVisibility());

        idle(0);
        assertEquals(1, adsShown("app_exit_standalone"));
        idle(1999);
        assertFalse(page.isFinishing());
        idle(1);
        assertTrue(page.isFinishing());

        // No fill: the page closes at once.
        applyPolicy("app_exit_standalone", true, null, false);
        page = Robolectric.buildActivity(AppExitAdActivity.class, new Intent(app, AppExitAdActivity.class)).setup().get();
        idle(0);
        assertTrue(page.isFinishing());
    }

    @Test
    public void fullScreenAdPageFinishesWhenItsAdCloses() {
        applyPolicy(PAGE, true, null, true);
        Activity starter = Robolectric.buildActivity(Activity.class).setup().get();
        FullScreenAdActivity.Companion.start(starter, PAGE, false);
        Intent intent = shadowOf(starter).getNextStartedActivity();

        // Starting the page runs the main looper: the ad loads, shows and closes.
        Activity page = Robolectric.buildActivity(FullScreenAdActivity.class, intent).setup().get();
        assertEquals(1, adsShown(PAGE));
        assertTrue(page.isFinishing());
    }

    @Test
    public void fullScreenAdPageWithoutAnAdSlotFinishes() {
        applyPolicy(PAGE, true, null, true);
        applyPolicy("app_exit_standalone", true, null, true);
        Activity starter = Robolectric.buildActivity(Activity.class).setup().get();
        FullScreenAdActivity.Companion.start(starter, PAGE, false);

        Activity page = Robolectric.buildActivity(FullScreenAdActivity.class, shadowOf(starter).getNextStartedActivity()).setup().get();
        assertTrue(page.isFinishing());
    }

    /** Applies a policy as the server would: the page's switch, its interval, and an ads configuration with the page. */
    private static void applyPolicy(String page, boolean enabled, PreferenceProto.TimeInterval interval, boolean withProviders) {
        UniAdsProto.AdsConfiguration config = withProviders ? AdsConfigProvider.INSTANCE.buildAdsConfiguration()
                : AdsConfigProvider.INSTANCE.buildMinimalAdsConfiguration();
        config.的 = AdsConfigProvider.INSTANCE.buildAdsPages(page).toArray(new UniAdsProto.AdsPage[0]);
        byte[] bytes = MessageNano.toByteArray(config);
        PreferenceProto.PreferenceStorage storage = new PreferenceProto.PreferenceStorage();
        storage.生 = 100L;
        storage.趋 = new PreferenceProto.PreferenceItem[]{
                new PreferenceEntry().setPage(page).setKey("key_enable").setType(11).setValue(enabled).toProto(),
                new PreferenceEntry().setPage(page).setKey("key_interval").setType(31).setValue(interval).toProto(),
                new PreferenceEntry().setPage("page_ads_configuration").setKey("key_ads_configuration").setType(16).setValue(bytes).toProto(),
                new PreferenceEntry().setPage("page_ads_configuration").setKey("key_strict_ads_configuration").setType(16).setValue(bytes).toProto(),
        };
        PrefsProvider.getInstance(RuntimeEnvironment.getApplication()).applyStorage(storage);
    }

    /** The ad SDK's show events for the page, as the app's event hook logs them. */
    private static long adsShown(String page) {
        return ShadowLog.getLogsForTag("LBE-Sec").stream()
                .filter(log -> log.msg.contains("event_ad_show") && log.msg.contains("page_name=" + page + "}")).count();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
