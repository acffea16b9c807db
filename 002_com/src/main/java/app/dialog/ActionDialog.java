package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtarel.server.ctsshift.R;

public class ActionDialog extends BaseDialog {
    public final Context context;
    public View rootView;

    public ActionDialog(Context context) {
        super(context);
        // Assigned only after super returns. createView runs earlier, so it takes the
        // context from its parent.
        this.context = context;
        findContentContainer().setBackground(null);
    }

    @NonNull
    @Override
    public View createView(@Nullable ViewGroup parent) {
        rootView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dialog_action, parent,false);

        rootView.findViewById(R.id.tv_long_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }

    public void setSecondaryClickListener(View.OnClickListener l) {
        // Replaces the dismiss listener set in createView on the same view.
        rootView.findViewById(R.id.tv_long_cancel).setOnClickListener(l);
    }

    public void setPrimaryClickListener(View.OnClickListener l) {
        rootView.findViewById(R.id.tv_long_common).setOnClickListener(l);
    }
}
