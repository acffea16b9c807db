package startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.jalritec.module_base.BaseApp;
import com.jalritec.module_base.ChannelHelper;
import com.jalritec.module_base.utils.receiver.AliveReportReceiver;
import com.obtarel.server.ctsshift.util.AppConfig;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.TimeUnit;

import app.init.AppInitializer;
import core.MainApplication;
import prefs.PrefsProvider;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    @Test
    public void startupConfiguresTheAppAndAppliesTheServersPolicy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        assertTrue(AppConfig.debugMode && AppConfig.testMode && AppConfig.strictMode);
        assertEquals("meteor", AppConfig.processSuffix);
        assertEquals(1, AppConfig.versionCode);
        assertEquals(app.getPackageName(), AppConfig.packageName);
        assertEquals("A1", ChannelHelper.getChannel());

        PrefsProvider prefs = PrefsProvider.getInstance(app);
        assertTrue(prefs.getPage("splash_express").getBoolean("key_enable", false));
        assertNotNull(prefs.getPage("page_ads_configuration").getBytes("key_ads_configuration", null));

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(app.getPackageName() + ".ALIVE_REPORT_ALARM_ACTION", intent.getAction());
        long firstStart = AliveReportReceiver.Companion.getFirstStartTime(app);
        assertEquals(firstStart + TimeUnit.MINUTES.toMillis(10), alarm.getTriggerAtMs());

        // The bundled default pauses Lazarus; the server's policy (version 3) resumes it.
        assertTrue(ServerRule.await(() -> prefs.getVersion() == 3));
        assertFalse(prefs.getPreferences().getBoolean("key_pause_lazarus", true));
        assertTrue(BaseApp.isMainProcess());
    }

    @Test
    public void channelRulesPickTheTestChannelsAndTheAdsConfiguration() {
        AppInitializer initializer = new AppInitializer((MainApplication) RuntimeEnvironment.getApplication());
        ChannelHelper.channel = "a0";
        assertTrue(ChannelHelper.isTestChannel());
        ChannelHelper.channel = "test_x";
        assertTrue(ChannelHelper.isTestChannel());
        ChannelHelper.channel = "A13";
        assertFalse(ChannelHelper.isTestChannel());
        assertTrue(initializer.isTestChannel());

        // Past the clock gate, the full ads configuration is bundled unless the channel ends with 5.
        assertEquals(-1L, BaseApp.getAppConfig().getPreferenceStorage().生);
        ChannelHelper.channel = "A15";
        assertFalse(initializer.isTestChannel());
        assertEquals(-2L, BaseApp.getAppConfig().getPreferenceStorage().生);
    }

    @Test
    public void aliveReportIsSentOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The applied policy schedules the report too, after it raised the version: let that happen first.
        assertTrue(ServerRule.await(() -> PrefsProvider.getInstance(app).getVersion() == 3));
        assertTrue(ServerRule.awaitIdle("policy.PolicyManager"));
        AliveReportReceiver.Companion.saveFirstStartTime(app, System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(11));

        AliveReportReceiver.scheduleAliveReport(app, TimeUnit.MINUTES.toMillis(10));
        assertTrue(ServerRule.await(() -> aliveReports() == 1));

        AliveReportReceiver.scheduleAliveReport(app, TimeUnit.MINUTES.toMillis(10));
        new AliveReportReceiver().onReceive(app, new Intent(app.getPackageName() + ".ALIVE_REPORT_ALARM_ACTION"));
        Thread.sleep(500);
        assertEquals(1, aliveReports());
    }

    private static long aliveReports() {
        synchronized (SERVER.server.reports) {
            return SERVER.server.reports.stream().filter(report -> report.event == 9).count();
        }
    }
}
