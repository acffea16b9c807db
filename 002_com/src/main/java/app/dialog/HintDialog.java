/*
 * Shows a hint message whose highlighted phrase is coloured LogoRed, on a container whose
 * background the constructor clears. The iv_item_common view dismisses by default, while
 * tv_hint_confirm has no listener until setActionListener supplies one.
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

public class HintDialog extends BaseDialog {
    public View rootView;

    public HintDialog(Context context) {
        super(context);
        // Runs after super, when initDialog has inflated contentView, so the container is not
        // null.
        findContentContainer().setBackground(null);
    }

    @NonNull
    @Override
    public View createView(@Nullable ViewGroup parent) {
        rootView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dialog_hint, parent,false);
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
     * Finds the first occurrence of the highlight resource in the message and colours from there
     * for its length; if the phrase is missing, indexOf yields -1 and setSpan throws. A phrase of
     * length 6 at index 2 spans 2 to 8.
     */
    public final SpannableString buildHighlightedMessage(Context context) {
        String msg = context.getResources().getString(R.string.suspension_dialog_msg);
        String highlight = context.getResources().getString(R.string.suspension_dialog_highlight);
        int start = msg.indexOf(highlight);
        int end = start + highlight.length();
        SpannableString spannable = new SpannableString(msg);
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.LogoRed)), start, end, 33);
        return spannable;
    }

    public void setCloseListener(View.OnClickListener l) {
        // Replaces the dismiss listener set in createView on the same view.
        rootView.findViewById(R.id.iv_item_common).setOnClickListener(l);
    }

    public void setActionListener(View.OnClickListener l) {
        rootView.findViewById(R.id.tv_hint_confirm).setOnClickListener(l);
    }
}
