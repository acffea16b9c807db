/*
 * Shows a message with one phrase drawn in a fixed colour, plus a close icon and an action button.
 * createView wires the close icon to dismiss, swallows the back key and fills the message from two
 * string resources; callers attach behaviour with the setters.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.ui.widget.CommonButton;

public class HighlightDialog extends BaseDialog {
    public View closeView;
    public CommonButton actionButton;
    public TextView messageView;

    public HighlightDialog(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public View createView(@Nullable ViewGroup parent) {
        View contentView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dialog_highlight, parent,false);
        closeView = contentView.findViewById(R.id.iv_item_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        messageView = (TextView) contentView.findViewById(R.id.tv_msg);
        messageView.setText(buildHighlightedMessage(parent.getContext()));
        interceptBackKey();
        actionButton = (CommonButton) contentView.findViewById(R.id.tv_highlight_action);
        actionButton.setBgOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
        return contentView;
    }

    /**
     * Colours only the first occurrence of the highlight string within the message; the highlight
     * text must occur in it, because a -1 index from indexOf would make setSpan throw. For
     * example, a phrase of length 3 found at index 4 gives the span 4 to 7, end exclusive.
     */
    public final SpannableString buildHighlightedMessage(Context context) {
        String msg = context.getResources().getString(R.string.APInsertDialogMsgPart1);
        String highlight = context.getResources().getString(R.string.APInsertDialogMsgHighlight);
        int start = msg.indexOf(highlight);
        int end = start + highlight.length();
        SpannableString spannable = new SpannableString(msg);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF2121")), start, end, 33);
        return spannable;
    }

    /**
     * Replaces the dismiss listener set in createView.
     */
    public void setCloseListener(View.OnClickListener l) {
        closeView.setOnClickListener(l);
    }

    public void setActionListener(View.OnClickListener l) {
        actionButton.setOnClickListener(l);
    }
}
