/*
 * Shows a confirmation layout with a close icon and an action button; the back key is swallowed,
 * the close icon dismisses until setCloseListener replaces it, and the action button does nothing
 * until setActionListener is called.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.ui.widget.CommonButton;

public class ConfirmDialog extends BaseDialog {
    public View closeView;
    public CommonButton actionButton;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public View createView(@Nullable ViewGroup parent) {
        View contentView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dialog_confirm, parent,false);
        // dialog already exists when createView runs, so the key listener can be installed here.
        interceptBackKey();
        closeView = contentView.findViewById(R.id.iv_item_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        actionButton = (CommonButton) contentView.findViewById(R.id.tv_item_action);
        actionButton.setBgOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
        return contentView;
    }

    /**
     * Replaces the dismiss listener, so the new listener must dismiss the dialog itself if needed.
     */
    public void setCloseListener(View.OnClickListener l) {
        closeView.setOnClickListener(l);
    }

    public void setActionListener(View.OnClickListener l) {
        actionButton.setOnClickListener(l);
    }
}
