package start;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalritec.module_base.BaseApp;
import com.jalritec.module_base.ChannelHelper;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.home.MainActivity;
import com.obtarel.server.ctsshift.util.AppConfig;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

import prefs.PrefsProvider;
import startup.ServerRule;
import u9884u6709.Category;
import u9884u6709.Feature;

/**
 * The start command (README): boots the app under Robolectric from the manifest, with the replacement server
 * running, prints what the start-up did, then taps the launcher icon and prints what the first screens show.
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

        // The user taps the launcher icon.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            android.app.Activity screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class), intent).setup().get();
            System.out.println("screen        " + screen.getClass().getSimpleName());
            if (screen instanceof MainActivity) {
                MainActivity main = (MainActivity) screen;
                for (Category category : main.mainViewModel.getCategories()) {
                    System.out.println("  category    " + category.getCode() + " " + category.getText());
                }
                StringBuilder cards = new StringBuilder();
                for (Feature feature : main.mainViewModel.getCleanItems()) {
                    cards.append(feature.getTypeId()).append(' ').append(feature.getTitle()).append("  ");
                }
                System.out.println("  cards       " + cards);
                break;
            }
            View agree = screen.findViewById(R.id.btn_agree);
            if (agree != null) {
                System.out.println("  shows       " + ((TextView) screen.findViewById(R.id.tv_policy_title)).getText() + "; the user agrees");
                agree.performClick();
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            intent = Shadows.shadowOf(app).getNextStartedActivity();
        }
    }
}
