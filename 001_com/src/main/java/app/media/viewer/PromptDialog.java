/*
 * Full-screen, non-cancelable alert dialog whose content is inflated from a stub layout in the
 * constructor. In onCreate, the window is stretched to match its parent in both directions, its
 * decor padding is removed, and a plain ColorDrawable replaces the default background.
 */
package app.media.viewer;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.obtarel.server.ctsshift.R;

public class PromptDialog extends AlertDialog {

    public PromptDialog(@NonNull Context context) {
        super(context);
        setupLayout(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyFullScreen();
    }

    public final void applyFullScreen() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starts from the window's current attributes so that only the width and height change.
        lp.copyFrom(getWindow().getAttributes());
        lp.width  = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // A ColorDrawable created with no colour is transparent, so the default dialog background
        // disappears behind the content.
        getWindow().setBackgroundDrawable(new ColorDrawable());
    }

    public final void setupLayout(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_prompt_dialog_content_stub, null, false);
        setView(view);
        setCancelable(false);
    }
}
