/*
 * Dialog with a cancel text and a confirm text, inflated from dialog_improve_speed. createView
 * must run before setActionListener, because the confirm text is only looked up there and stays
 * null until then.
 */
package app.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.dialog.BaseDialog;
import com.obtarel.server.ctsshift.R;

public class MenuItemView extends BaseDialog {

    public View rootView;
    public TextView leftText;
    public TextView rightText;

    public MenuItemView(Context context) {
        super(context);
    }

    @Override
    public View createView(ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated against the parent without attaching, and kept in rootView for the dialog to
        // add.
        rootView = inflater.inflate(R.layout.dialog_improve_speed, parent, false);

        leftText = rootView.findViewById(R.id.tv_cancel);
        rightText = rootView.findViewById(R.id.tv_confirm);

        // consumes the click without doing anything
        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return rootView;
    }

    /**
     * Sets the only action of this dialog; each call replaces the confirm text's earlier listener.
     */
    public void setActionListener(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }
}
