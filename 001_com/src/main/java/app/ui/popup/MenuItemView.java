package app.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.dialog.BaseDialog;

/**
 * rootView, leftText and rightText stay null until createView has run.
 */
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
        rootView = inflater.inflate(2114584611, parent, false);

        leftText = rootView.findViewById(2114519248);
        rightText = rootView.findViewById(2114519258);

        // consumes the click without doing anything
        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return rootView;
    }

    /**
     * Only rightText forwards clicks. Call this after createView, since rightText is null before
     * then.
     */
    public void setActionListener(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }
}
