/*
 * Shows a description layout with two buttons and no built-in behaviour: createView only inflates
 * and keeps rootView, so neither button responds until the primary or secondary setter attaches a
 * listener. The constructor clears the container background after super has built the views.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtarel.server.ctsshift.R;

public class SimpleDialog extends BaseDialog {
    public final Context context;
    public View rootView;

    public SimpleDialog(Context context) {
        super(context);
        // Assigned only after super returns. createView runs earlier, so it takes the
        // context from its parent.
        this.context = context;
        findContentContainer().setBackground(null);
    }

    @NonNull
    @Override
    public View createView(@Nullable ViewGroup parent) {
        rootView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dialog_desc, parent,false);
        return rootView;
    }

    /**
     * rootView is set during construction, so the setters work on any constructed instance.
     */
    public void setPrimaryClickListener(View.OnClickListener l) {
        rootView.findViewById(R.id.tv_long_common).setOnClickListener(l);
    }

    public void setSecondaryClickListener(View.OnClickListener l) {
        rootView.findViewById(R.id.tv_long_cancel).setOnClickListener(l);
    }
}
