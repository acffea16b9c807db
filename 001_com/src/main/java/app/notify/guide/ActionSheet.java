/*
 * Full-screen overlay guide sheet that closes when its close image or any part of its root view is
 * tapped, or when back is pressed. All three paths go through dismissWithCallback, so an optional
 * dismissCallback runs right after dismiss() whenever the sheet is closed by this class.
 */
package app.notify.guide;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.notice.BaseOverlayWindow;
import com.obtarel.server.ctsshift.R;

public class ActionSheet extends BaseOverlayWindow implements View.OnClickListener {

    /**
     * Optional hook run after the sheet closes; it stays null unless a caller assigns it.
     */
    public Runnable dismissCallback = null;

    public ActionSheet(@NonNull Context context) {
        super(context);
    }

    public final void dismissWithCallback() {
        dismiss();
        // 如果用户设置了回调 则在退出时调用回调
        if (dismissCallback != null) {
            dismissCallback.run();
        }
    }

    @NonNull
    @Override
    public View createView(@NonNull LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.activity_notification_access_guide, null);
        v.findViewById(R.id.img_close).setOnClickListener(this);
        v.setOnClickListener(this);
        return v;
    }

    @Override
    public synchronized void show() {
        super.show();
        // Runs after super.show() so the focus setting applies to the window that was just shown.
        setFocusableState(false);
    }

    @Override
    public void onBackPressed() {
        dismissWithCallback();
        super.onBackPressed();
    }

    @Nullable
    @Override
    public WindowManager.LayoutParams createLayoutParams() {
        // MATCH_PARENT in both directions makes the window cover the screen, and the transparent
        // format lets the layout's own background show through.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSPARENT;
        return params;
    }

    @Override
    public void onClick(View v) {
        dismissWithCallback();
    }
}
