package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jalritec.module_base.BaseApp;
import com.obtarel.server.ctsshift.function.ads.AdPolicy;
import com.obtarel.server.ctsshift.function.ext.AppExitAdActivity;
import com.zenralix.uniads.u96e8;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import adhooks.AdsRegistry;
import app.init.AppDelegate;
import core.MainApplication;
import policy.nano.ReportE;
import prefs.PrefsProvider;
import startup.ServerRule;
import tab.TabFactory;

/** Ads with the replacement server's own policy: its ads configurations, and the ad reports of the default process. */
@RunWith(RobolectricTestRunner.class)
public class ServerAdsTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    @Test
    public void defaultProcessStartSendsEachAdRequestAndLoadToTheServer() throws Exception {
        awaitServerAds();
        Application app = RuntimeEnvironment.getApplication();
        String suffix = BaseApp.webViewSuffix;
        TabFactory tabs = AdsRegistry.getAdsConfig();
        try {
            // The default process's start, as MainApplication runs it there: the delegate with the empty suffix.
            AppDelegate delegate = new AppDelegate((MainApplication) app);
            delegate.onAttachBaseContext(app, "");
            delegate.onCreateApplication("");

            String page = "clean_garbage_finish_standalone";
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            AdPolicy.INSTANCE.showAdOrRun(activity, page, () -> { });
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ZERO);

            assertTrue(ServerRule.await(() -> adReports().size() == 2));
            List<ReportE.AddictionReportRequest> reports = adReports();
            // Key event 8 is the request, 7 the load; the app sends each from its own background task.
            assertEquals(Set.of(7, 8), reports.stream().map(report -> report.event).collect(Collectors.toSet()));
            for (ReportE.AddictionReportRequest report : reports) {
                assertEquals(page, report.extraString1);
                assertEquals("slot-" + page, report.extraString2);
            }
        } finally {
            BaseApp.webViewSuffix = suffix;
            AdsRegistry.setAdReportListener(null);
            AdsRegistry.setAdsConfig(tabs);
        }
    }

    @Test
    public void exitPageShowsTheAdOfTheServersPolicy() throws Exception {
        awaitServerAds();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(AppExitAdActivity.class, new Intent(app, AppExitAdActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ZERO);
        assertEquals(1, ShadowLog.getLogsForTag("LBE-Sec").stream()
                .filter(log -> log.msg.contains("event_ad_show") && log.msg.contains("page_name=app_exit_standalone}")).count());
    }

    /** Waits until the server's policy has arrived and the ad SDK holds its ads configuration. */
    private static void awaitServerAds() throws InterruptedException {
        PrefsProvider prefs = PrefsProvider.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(ServerRule.await(() -> prefs.getVersion() > 0 && u96e8.祸().趋() == prefs.getVersion()));
    }

    private static List<ReportE.AddictionReportRequest> adReports() {
        synchronized (SERVER.server.reports) {
            return SERVER.server.reports.stream().filter(report -> report.event == 7 || report.event == 8)
                    .collect(Collectors.toList());
        }
    }
}
