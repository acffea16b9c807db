/*
 * Shows a recommendation layout with two buttons: cancel dismisses, and confirm clears this app's
 * own data through ShellUtils using the package name from the parent's context, without
 * dismissing. The views are built during the BaseDialog constructor, before the context field is
 * set.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.util.ShellUtils;

public class RecommendDialog extends BaseDialog {
    public final Context context;
    public View rootView;

    public RecommendDialog(Context context) {
        super(context);
        this.context = context;
        findContentContainer().setBackground(null);
    }

    @NonNull
    @Override
    public View createView(@Nullable ViewGroup parent) {
        rootView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dialog_recommend, parent,false);

        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rootView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on tap, after construction, yet still reads the captured parent rather than
                // the context field.
                ShellUtils.clearAppData(parent.getContext().getPackageName());
            }
        });
        return rootView;
    }
}
