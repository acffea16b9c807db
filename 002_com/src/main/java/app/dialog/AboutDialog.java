/*
 * Builds the about dialog: createView, called from the BaseDialog constructor, inflates the
 * layout, fills the message with the app name and wires two buttons. Cancel dismisses; confirm
 * clears this app's own data through ShellUtils and leaves the dialog open.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.util.ShellUtils;

public class AboutDialog extends BaseDialog {
    public final Context context;
    public View rootView;

    public AboutDialog(Context context) {
        super(context);
        this.context = context;
        findContentContainer().setBackground(null);
    }

    @NonNull
    @Override
    public View createView(@Nullable ViewGroup parent) {
        rootView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dialog_about, parent,false);
        String appName = parent.getContext().getString(R.string.clean_app_state_name);
        TextView textView = (TextView) rootView.findViewById(R.id.tv_about_msg);
        // The about_msg format receives the same app name for all three of its arguments.
        textView.setText(parent.getContext().getString(R.string.about_msg, appName, appName, appName));
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rootView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the package name of the parent's context; the dialog is not dismissed here.
                ShellUtils.clearAppData(parent.getContext().getPackageName());
            }
        });
        return rootView;
    }
}
