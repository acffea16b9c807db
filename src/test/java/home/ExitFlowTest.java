package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.antivirus.AntiVirusActivity;
import com.obtarel.server.ctsshift.function.ext.AppExitAdActivity;
import com.obtarel.server.ctsshift.function.home.MainActivity;
import com.obtarel.server.ctsshift.util.AppMPSPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import exit.ExitManager;
import prefs.PrefsStore;

/** Back on the home screen: the exit dialogs' rules, then the double press that leaves. */
@RunWith(RobolectricTestRunner.class)
public class ExitFlowTest {
    private PrefsStore prefs;

    @Before
    public void setUp() throws Exception {
        prefs = AppMPSPUtils.Companion.getInstance().getPrefs();
        prefs.edit().remove("exit_clean_dialog_show_time").remove("exit_virus_dialog_show_time").commit();
        newSession();
    }

    /** The manager's shown flags live for one process; a new process starts a new manager. */
    private static void newSession() throws Exception {
        Field instance = ExitManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void shownAgo(String key, long hours, long minutes) {
        prefs.edit().putLong(key, System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes)).commit();
    }

    /** The exit dialog a back press showed, or null. */
    private static Dialog backPress(MainActivity home) {
        Dialog before = ShadowDialog.getLatestDialog();
        home.handleBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != before && latest != null && latest.isShowing() ? latest : null;
    }

    @Test
    public void junkDialogAtMostHourlyAntivirusEveryTwelveHours() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).get();
        Dialog junk = backPress(home);
        assertEquals("立即清理", ((android.widget.TextView) junk.findViewById(R.id.tv_item_action)).getText().toString());
        junk.findViewById(R.id.iv_item_close).performClick();
        assertFalse(junk.isShowing());
        // Answered once, no exit dialog again in this session: back asks for a second press.
        assertNull(backPress(home));
        assertEquals("再次点击退出应用", ShadowToast.getTextOfLatestToast());

        // Half an hour later the junk dialog waits; the antivirus one was never shown.
        newSession();
        shownAgo("exit_clean_dialog_show_time", 0, 30);
        Dialog virus = backPress(home);
        assertTrue(virus.findViewById(R.id.tv_highlight_action) != null);
        virus.findViewById(R.id.iv_item_close).performClick();

        // Junk clean was opened in this session: no junk dialog, and antivirus waits 12 h.
        newSession();
        ExitManager.Companion.get().setCleanDismissed(true);
        shownAgo("exit_clean_dialog_show_time", 2, 0);
        shownAgo("exit_virus_dialog_show_time", 11, 0);
        assertNull(backPress(home));
        shownAgo("exit_virus_dialog_show_time", 12, 1);
        assertEquals(502, ExitManager.Companion.get().getDialogType());
        assertTrue(backPress(home).findViewById(R.id.tv_highlight_action) != null);
    }

    @Test
    public void dialogButtonsHandTheCardTypeToTheCaller() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> answers = new ArrayList<>();
        ExitManager.ExitCallback callback = new ExitManager.ExitCallback() {
            @Override public void onConfirm(int type) { answers.add("confirm " + type); }
            @Override public void onCancel(int type) { answers.add("cancel " + type); }
        };
        ExitManager manager = ExitManager.Companion.get();
        manager.showExitDialog(activity, 501, callback);
        Dialog junk = ShadowDialog.getLatestDialog();
        junk.findViewById(R.id.tv_item_action).performClick();
        assertFalse(junk.isShowing());
        manager.showExitDialog(activity, 502, callback);
        Dialog virus = ShadowDialog.getLatestDialog();
        virus.findViewById(R.id.tv_highlight_action).performClick();
        manager.showExitDialog(activity, 502, callback);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_item_close).performClick();
        assertEquals(List.of("confirm 501", "confirm 502", "cancel 502"), answers);
        assertFalse(virus.isShowing() || ShadowDialog.getLatestDialog().isShowing());
        // Either answer starts the cooldowns.
        assertTrue(System.currentTimeMillis() - prefs.getLong("exit_clean_dialog_show_time", 0) < 60_000);
        assertTrue(System.currentTimeMillis() - prefs.getLong("exit_virus_dialog_show_time", 0) < 60_000);
        assertEquals(-1, manager.getDialogType());
    }

    @Test
    public void antivirusFromTheExitDialogAsksOnceForStorageAndDoesNotOpenOnALaterAnswer() {
        shownAgo("exit_clean_dialog_show_time", 0, 30);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        backPress(home).findViewById(R.id.tv_highlight_action).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_item_cancel).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        int[] answer = new int[request.requestedPermissions.length];
        Arrays.fill(answer, PackageManager.PERMISSION_DENIED);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answer);
        // Refused: the card ends quietly, its dialog doesn't come back.
        assertEquals(ask, ShadowDialog.getLatestDialog());

        // Storage granted later, from another request: the refused card doesn't open by itself.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Arrays.fill(answer, PackageManager.PERMISSION_GRANTED);
        home.onRequestPermissionsResult(0, request.requestedPermissions, answer);
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertFalse(started.toString(), started.getComponent() != null
                    && AntiVirusActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    @Test
    public void secondBackWithinTwoSecondsOpensTheExitAdPage() {
        shownAgo("exit_clean_dialog_show_time", 0, 10);
        shownAgo("exit_virus_dialog_show_time", 1, 0);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).get();
        assertNull(backPress(home));
        assertNull(shadowOf(home).getNextStartedActivity());
        // Three seconds after the first press it only asks again.
        home.firstBackPressedTime = System.currentTimeMillis() - 3000;
        assertNull(backPress(home));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());

        assertNull(backPress(home));
        Intent exitAd = shadowOf(home).getNextStartedActivity();
        assertEquals(AppExitAdActivity.class.getName(), exitAd.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
