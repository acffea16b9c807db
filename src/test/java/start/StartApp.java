package start;

import android.app.AlarmManager;
import android.app.Application;

import com.jalritec.module_base.BaseApp;
import com.jalritec.module_base.ChannelHelper;
import com.obtarel.server.ctsshift.util.AppConfig;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import prefs.PrefsProvider;
import startup.ServerRule;

/**
 * The start command (README): boots the app under Robolectric from the manifest, with the replacement server
 * running, and prints what the start-up did.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefsProvider prefs = PrefsProvider.getInstance(app);
        ServerRule.await(() -> prefs.getVersion() > 0);
        ShadowAlarmManager.ScheduledAlarm alarm =
                Shadows.shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        System.out.println("application   " + app.getClass().getName() + " (process suffix " + BaseApp.webViewSuffix + ")");
        System.out.println("config        debug=" + AppConfig.debugMode + " test=" + AppConfig.testMode
                + " strict=" + AppConfig.strictMode + " processSuffix=" + AppConfig.processSuffix
                + " versionCode=" + AppConfig.versionCode + " package=" + AppConfig.packageName);
        System.out.println("channel       " + ChannelHelper.getChannel());
        System.out.println("policy        version " + prefs.getVersion() + " from " + SERVER.server.url()
                + ", key_pause_lazarus=" + prefs.getPreferences().getBoolean("key_pause_lazarus", true));
        System.out.println("alive report  " + (alarm == null ? "no alarm"
                : "alarm at " + alarm.getTriggerAtMs() + " for "
                + Shadows.shadowOf(alarm.operation).getSavedIntent().getAction()));
    }
}
