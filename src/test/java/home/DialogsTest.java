package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity;
import com.obtarel.server.ctsshift.util.AppMPSPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.dialog.AboutDialog;
import app.dialog.ActionDialog;
import app.dialog.BaseDialog;
import app.dialog.ConfirmDialog;
import app.dialog.HintDialog;
import app.dialog.IconHintDialog;
import app.dialog.RecommendDialog;
import app.dialog.ScenarioDialog;
import app.dialog.SimpleDialog;
import prefs.PrefsStore;

/** The dialogs the features open, as their callers set them up. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private AppCompatActivity activity;
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static TextView text(BaseDialog dialog, int id) {
        return dialog.contentView.findViewById(id);
    }

    private static void click(BaseDialog dialog, int id) {
        assertTrue(dialog.contentView.findViewById(id).performClick());
    }

    /** Whether the text span over the given words is coloured. */
    private static boolean highlighted(CharSequence text, String words) {
        int start = text.toString().indexOf(words);
        for (ForegroundColorSpan span : ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class)) {
            if (((Spanned) text).getSpanStart(span) == start && ((Spanned) text).getSpanEnd(span) == start + words.length()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void stopDialogLeavesOnGiveUpAndStaysOnContinue() {
        // As every feature page builds it: the secondary listener leaves, the primary one stays.
        ActionDialog dialog = new ActionDialog(activity);
        dialog.setSecondaryClickListener(v -> { clicks.add("leave"); dialog.dismiss(); });
        dialog.setPrimaryClickListener(v -> { clicks.add("stay"); dialog.dismiss(); });
        dialog.show();
        assertTrue(dialog.dialog.isShowing());
        assertEquals("继续", text(dialog, R.id.tv_long_common).getText().toString());
        click(dialog, R.id.tv_long_common);
        assertFalse(dialog.dialog.isShowing());
        dialog.show();
        assertEquals("仍然放弃", text(dialog, R.id.tv_long_cancel).getText().toString());
        click(dialog, R.id.tv_long_cancel);
        assertEquals(List.of("stay", "leave"), clicks);
        assertFalse(dialog.dialog.isShowing());

        // The follow-up dialog of the finish page: primary retries, secondary gives up.
        SimpleDialog retry = new SimpleDialog(activity);
        retry.setPrimaryClickListener(v -> { clicks.add("retry"); retry.dismiss(); });
        retry.setSecondaryClickListener(v -> { clicks.add("give up"); retry.dismiss(); });
        retry.show();
        assertEquals("继续开启", text(retry, R.id.tv_long_common).getText().toString());
        click(retry, R.id.tv_long_common);
        assertFalse(retry.dialog.isShowing());
        assertEquals("retry", clicks.get(2));
    }

    @Test
    public void permissionDialogNamesTheFeatureAndThePermission() {
        ScenarioDialog dialog = new ScenarioDialog(activity);
        dialog.setContent(2, "垃圾清理");
        CharSequence message = text(dialog, R.id.tv_item_text).getText();
        assertEquals("为了正常使用垃圾清理，需要您授予存储权限。", message.toString());
        assertTrue(highlighted(message, "垃圾清理") && highlighted(message, "存储权限"));
        // Without a name the Wi-Fi scene names itself.
        dialog.setContent(1, null);
        assertEquals("为了正常使用WiFi优化，需要您授予位置信息权限。", text(dialog, R.id.tv_item_text).getText().toString());

        // A permanent denial turns the button into a way to the settings page.
        dialog.setToggleLabel(true);
        assertEquals("去设置开启", text(dialog, R.id.tv_item_cancel).getText().toString());
        dialog.setToggleLabel(false);
        assertEquals("立即授权", text(dialog, R.id.tv_item_cancel).getText().toString());

        dialog.setToggleClickListener(v -> { clicks.add("grant"); dialog.dismiss(); });
        dialog.show();
        click(dialog, R.id.tv_item_cancel);
        assertEquals(List.of("grant"), clicks);
        assertFalse(dialog.dialog.isShowing());
        // The close button dismisses unless a caller takes it over.
        dialog.show();
        click(dialog, R.id.iv_item_close);
        assertFalse(dialog.dialog.isShowing());
    }

    @Test
    public void permissionHintsHighlightWhatToGrant() {
        HintDialog floating = new HintDialog(activity);
        CharSequence message = text(floating, R.id.tv_msg).getText();
        assertTrue(highlighted(message, "悬浮窗权限"));
        floating.setActionListener(v -> { clicks.add("float"); floating.dismiss(); });
        floating.show();
        click(floating, R.id.tv_hint_confirm);
        assertFalse(floating.dialog.isShowing());

        IconHintDialog usage = new IconHintDialog(activity);
        assertTrue(highlighted(text(usage, R.id.tv_msg).getText(), "手机清理"));
        usage.setActionListener(v -> clicks.add("usage"));
        usage.show();
        click(usage, R.id.tv_hint_confirm);
        click(usage, R.id.iv_item_common);
        assertFalse(usage.dialog.isShowing());
        assertEquals(List.of("float", "usage"), clicks);
    }

    /** The floating-window hints on screen. */
    private static int hintsShowing() {
        int showing = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_hint_confirm) != null) {
                showing++;
            }
        }
        return showing;
    }

    @Test
    public void boostFinishPageHintShowsOnceWhenThePageComesBack() {
        // The second boost finish page asks for the floating-window permission.
        PrefsStore prefs = AppMPSPUtils.Companion.getInstance().getPrefs();
        prefs.edit().putInt("module_clean_up_count", 1).commit();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewRecommandActivity.class)
                    .putExtra("title", "一键加速")
                    .putExtra("recommend_type", CompleteOutRecommendType.ONE_KEY_BOOST.ordinal())
                    .putExtra("log_event", "event_accelerae_finish_page_show");
            ActivityController<NewRecommandActivity> page = Robolectric.buildActivity(NewRecommandActivity.class, intent).setup();
            assertEquals(1, hintsShowing());
            // Back from the home screen with the hint still open: still one hint.
            page.pause().stop().restart().resume();
            assertEquals(1, hintsShowing());
        } finally {
            prefs.edit().remove("module_clean_up_count").commit();
        }
    }

    @Test
    public void outsideTapClosesTheDialogButTheCardAndTheExitDialogsBackKeyDoNot() {
        ActionDialog dialog = new ActionDialog(activity);
        dialog.show();
        click(dialog, R.id.dialogContainer);
        assertTrue(dialog.dialog.isShowing());
        click(dialog, R.id.editDialog);
        assertFalse(dialog.dialog.isShowing());

        // The exit dialogs make the user choose: back is swallowed.
        ConfirmDialog exit = new ConfirmDialog(activity);
        exit.show();
        exit.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        exit.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(exit.dialog.isShowing());
    }

    @Test
    public void accountDialogsExplainAndCancel() {
        AboutDialog delete = new AboutDialog(activity);
        String message = text(delete, R.id.tv_about_msg).getText().toString();
        assertEquals(3, message.split("手机清理", -1).length - 1);
        delete.show();
        click(delete, R.id.tv_cancel);
        assertFalse(delete.dialog.isShowing());

        RecommendDialog revoke = new RecommendDialog(activity);
        revoke.show();
        click(revoke, R.id.tv_cancel);
        assertFalse(revoke.dialog.isShowing());
    }
}
