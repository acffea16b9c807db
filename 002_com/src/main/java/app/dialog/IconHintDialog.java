/*
 * Shows a permission hint naming the app, with the app name coloured LogoRed; iv_item_common
 * dismisses and tv_hint_confirm waits for setActionListener. The constructor clears the container
 * background once super has built the views.
 */
package app.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtarel.server.ctsshift.R;

public class IconHintDialog extends BaseDialog {
    public View rootView;

    public IconHintDialog(Context context) {
        super(context);
        findContentContainer().setBackground(null);
    }

    @NonNull
    @Override
    public View createView(@Nullable ViewGroup parent) {
        rootView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dialog_icon_hint, parent,false);
        TextView messageView = rootView.findViewById(R.id.tv_msg);
        messageView.setText(buildHighlightedMessage(parent.getContext()));
        // 设置点击事件
        rootView.findViewById(R.id.iv_item_common).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return rootView;
    }

    /**
     * The app name is both a format argument and the search key, so the span lands on its first
     * occurrence in the formatted text, which may fall in the fixed wording before the argument
     * slot. An 8-character name found at index 12 gives the span 12 to 20.
     */
    public final SpannableString buildHighlightedMessage(Context context) {
        String appName = context.getResources().getString(R.string.clean_app_state_name);
        String msg = context.getResources().getString(R.string.permission_application_msg, appName);
        int start = msg.indexOf(appName);
        int end = start + appName.length();
        SpannableString spannable = new SpannableString(msg);
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.LogoRed)), start, end, 33);
        return spannable;
    }

    public void setActionListener(View.OnClickListener l) {
        rootView.findViewById(R.id.tv_hint_confirm).setOnClickListener(l);
    }
}
