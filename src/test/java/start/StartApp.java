package start;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalritec.module_base.BaseApp;
import com.jalritec.module_base.ChannelHelper;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.home.MainActivity;
import com.obtarel.server.ctsshift.util.AppConfig;
import com.zenralix.uniads.u96e8;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;

import prefs.PrefsProvider;
import startup.ServerRule;
import u9884u6709.Category;
import u9884u6709.Feature;

/**
 * The start command (README): boots the app under Robolectric from the manifest, with the replacement server
 * running, prints what the start-up did, then taps the launcher icon and prints what the first screens show, runs
 * one job to its finish page and back, and leaves the app; each screen with the ads it showed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    private int logsPrinted;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefsProvider prefs = PrefsProvider.getInstance(app);
        ServerRule.await(() -> prefs.getVersion() > 0 && u96e8.祸().趋() == prefs.getVersion());
        ShadowAlarmManager.ScheduledAlarm alarm =
                Shadows.shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        System.out.println("application   " + app.getClass().getName() + " (process suffix " + BaseApp.webViewSuffix + ")");
        System.out.println("config        debug=" + AppConfig.debugMode + " test=" + AppConfig.testMode
                + " strict=" + AppConfig.strictMode + " processSuffix=" + AppConfig.processSuffix
                + " versionCode=" + AppConfig.versionCode + " package=" + AppConfig.packageName);
        System.out.println("channel       " + ChannelHelper.getChannel());
        System.out.println("policy        version " + prefs.getVersion() + " from " + SERVER.server.url()
                + ", key_pause_lazarus=" + prefs.getPreferences().getBoolean("key_pause_lazarus", true));
        System.out.println("ads           configuration version " + u96e8.祸().趋() + " from the policy");
        System.out.println("alive report  " + (alarm == null ? "no alarm"
                : "alarm at " + alarm.getTriggerAtMs() + " for "
                + Shadows.shadowOf(alarm.operation).getSavedIntent().getAction()));

        // The user taps the launcher icon.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = null;
        while (main == null) {
            Activity screen = open(intent);
            View agree = screen.findViewById(R.id.btn_agree);
            if (agree != null) {
                System.out.println("  shows       " + ((TextView) screen.findViewById(R.id.tv_policy_title)).getText() + "; the user agrees");
                agree.performClick();
            }
            idle(4000);
            printAdsShown();
            if (screen instanceof MainActivity) {
                main = (MainActivity) screen;
            }
            intent = next();
        }
        for (Category category : main.mainViewModel.getCategories()) {
            System.out.println("  category    " + category.getCode() + " " + category.getText());
        }
        StringBuilder cards = new StringBuilder();
        for (Feature feature : main.mainViewModel.getCleanItems()) {
            cards.append(feature.getTypeId()).append(' ').append(feature.getTitle()).append("  ");
        }
        System.out.println("  cards       " + cards);

        // The user runs a job from its card (speaker dust), then goes back from its finish page. Robolectric decodes
        // no media: the clip is given its length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        for (Feature feature : main.mainViewModel.getToolItems()) {
            if (feature.getTypeId() == 22) {
                main.onItemClicked(feature, true);
            }
        }
        Activity job = open(next());
        job.findViewById(R.id.earpiece_btn).performClick();
        idle(4000);
        printAdsShown();
        Activity finishPage = open(next());
        System.out.println("  shows       " + ((TextView) finishPage.findViewById(R.id.tv_title)).getText() + ", "
                + ((TextView) finishPage.findViewById(R.id.tv_function_0_2)).getText());
        idle(1000);
        printAdsShown();
        finishPage.onBackPressed();
        open(next());
        idle(1000);
        printAdsShown();

        // Then leaves the app from the home screen: back closes each exit dialog, then twice.
        for (int press = 0; press < 6 && (intent = next()) == null; press++) {
            main.onBackPressed();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  dialog      an exit dialog; the user closes it");
                dialog.findViewById(R.id.iv_item_close).performClick();
            }
        }
        Activity exitPage = open(intent);
        idle(3000);
        printAdsShown();
        System.out.println("  finished    " + exitPage.isFinishing());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Activity screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        System.out.println("screen        " + screen.getClass().getSimpleName());
        return screen;
    }

    private static Intent next() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Prints the pages whose ads were shown since the last call, as the app's event hook logs them. */
    private void printAdsShown() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LBE-Sec");
        for (; logsPrinted < logs.size(); logsPrinted++) {
            String message = logs.get(logsPrinted).msg;
            if (message.contains("event_ad_show")) {
                System.out.println("  ad shown    " + message.substring(message.indexOf("page_name=") + 10, message.lastIndexOf('}')));
            }
        }
    }
}
