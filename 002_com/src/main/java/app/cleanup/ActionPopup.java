/*
 * Shows a full-screen, transparent overlay popup that closes when the user taps anywhere, taps the
 * cancel view or presses back, and then runs an optional callback. Both onClick and onBackPressed
 * go through runDismissAction. That method dismisses first and only then runs dismissAction, if
 * one was set. show switches focusability off once the base dialog is up.
 */
package app.cleanup;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtarel.server.ctsshift.R;

import app.notification.overlay.OverlayDialog;

public class ActionPopup extends OverlayDialog implements View.OnClickListener {

    /**
     * Callback run after the popup is dismissed; while it is null, dismissing does nothing more.
     */
    public Runnable dismissAction = null;

    public ActionPopup(@NonNull Context context) {
        super(context);
    }

    public final void runDismissAction() {
        dismiss();

        // The field is copied to a local so the null check and the call use the same value.
        Runnable action = dismissAction;
        if (action != null) {
            action.run();
        }
    }

    @Override
    public void onBackPressed() {
        runDismissAction();
        super.onBackPressed();
    }

    @Nullable
    @Override
    public WindowManager.LayoutParams createLayoutParams() {
        // The window fills the screen with transparent pixels, so together with the root click
        // listener a tap anywhere on it dismisses the popup.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSPARENT;
        return params;
    }

    @NonNull
    @Override
    public View createView(@NonNull LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.action_popup, null);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        // The root view listens as well as the cancel view, so a tap outside the cancel view also
        // dismisses.
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public synchronized void show() {
        super.show();
        // Focusability is switched off only after the base class has shown the overlay.
        setFocusableState(false);
    }

    @Override
    public void onClick(View v) {
        runDismissAction();
    }

}
