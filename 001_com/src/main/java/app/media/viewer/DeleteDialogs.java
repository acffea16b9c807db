/*
 * Builds and shows a confirmation dialog from a layout, filling in the title and message and
 * wiring the cancel and confirm buttons to the caller's listeners. A stored "had_prompt_delete"
 * flag decides whether the confirm button first runs a countdown driven by a main-thread Handler.
 * The flag is written when the dialog is dismissed, so only the first showing counts down. Both
 * buttons dismiss the dialog, and confirm also stops the countdown.
 */
package app.media.viewer;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.util.AppMPSPUtils;
import com.zenralix.matrix.SystemInfo;

import prefs.PrefsStore;

public class DeleteDialogs {

    /**
     * The fourth parameter is the listener for the confirm button. On the first showing, the
     * confirm button stays disabled through a countdown of about five seconds.
     */
    public static void showDeleteDialog(Context context,
                                        String title,
                                        String message,
                                        View.OnClickListener onConfirmClickListener,
                                        View.OnClickListener onCancelClickListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recommend_guide, null, false);
        TextView titleTV = view.findViewById(R.id.common_dialog_title);
        TextView messageTV = view.findViewById(R.id.common_dialog_content);
        TextView cancelTV = view.findViewById(R.id.cancel_button);
        TextView retryBt = view.findViewById(R.id.try_button);
        PrefsStore prefs = AppMPSPUtils.Companion.getInstance().getPrefs();
        boolean hadPrompt = prefs.getBoolean("had_prompt_delete", false);
        // A one-element array lets the anonymous Handler decrement a counter captured from this
        // method.
        final int[] count = {5};
        //首次弹出时倒计时结束后按钮才可点击
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Each message shows the remaining seconds and posts the next message after 1000
                // ms. The button shows 5, 4, 3, 2 and 1, then the message that finds 0 enables it,
                // about five seconds after the first.
                if (count[0] > 0) {
                    String text = context.getString(R.string.str_delete_time_out, count[0]);
                    retryBt.setText(text);
                    retryBt.setTextColor(context.getResources().getColor(R.color.try_connet_text_color));
                    count[0]--;
                    sendEmptyMessageDelayed(0, 1000);
                } else if (count[0] == 0) {
                    retryBt.setTextColor(Color.parseColor("#FF00B548"));
                    retryBt.setEnabled(true);
                    retryBt.setText(R.string.str_delete);
                }
            }
        };
        // On later showings no message is sent, so the confirm button keeps whatever text and
        // enabled state the layout gives it.
        if (!hadPrompt) {
            handler.sendEmptyMessage(0);
            retryBt.setEnabled(false);
        }
        titleTV.setText(title);
        messageTV.setText(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dialog);
        builder.setView(view).setCancelable(false);
        AlertDialog dialog = builder.create();

        //监听窗口消失
        dialog.setOnDismissListener(dialog1 -> onDialogDismissed(hadPrompt, prefs, dialog1));
        //取消按钮
        cancelTV.setOnClickListener(v -> onCancelClick(onCancelClickListener, dialog, v));
        retryBt.setOnClickListener(v2 -> onRetryClick(handler, dialog, onConfirmClickListener, v2));
        dialog.show();
        // Margins are set after show() because a view inflated with a null root gets layout params
        // only once it is attached; the result of SystemInfo.祸(context, 30) is used for the left
        // and right margins.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int horizontalMargin = SystemInfo.祸(context, 30);
        lp.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        view.setLayoutParams(lp);
    }

    /**
     * Pending messages are removed first so the countdown cannot update the button after the
     * dialog closes; the dialog is then dismissed before the confirm listener runs.
     */
    public static void onRetryClick(Handler handler, AlertDialog dialog, View.OnClickListener listener2, View v2) {
        handler.removeCallbacksAndMessages(null);
        dialog.dismiss();
        listener2.onClick(v2);
    }

    /**
     * Writes the flag only when it was unset at the time the dialog was shown.
     */
    public static void onDialogDismissed(boolean hadPrompt, PrefsStore prefs, DialogInterface dialogInterface) {
        if (!hadPrompt) {
            prefs.edit().putBoolean("had_prompt_delete", true).commit();
        }
    }

    /**
     * Unlike confirm, the caller's cancel listener runs while the dialog is still showing, and the
     * dialog is dismissed afterwards.
     */
    public static void onCancelClick(View.OnClickListener onCancelClickListener, AlertDialog dialog, View v) {
        onCancelClickListener.onClick(v);

        dialog.dismiss();
    }

}
