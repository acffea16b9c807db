/*
 * Wraps an AppCompat AlertDialog in a full-screen frame: the constructor creates the dialog,
 * initDialog inflates a base layout and places the subclass view from createView inside its
 * dialogContainer, and show displays it through DialogUtil and then stretches the window. Outside
 * taps are handled by the base layout's editDialog view rather than by the AlertDialog itself.
 * Subclasses hook in through createView, onDialogShow and isCancelableOnTouchOutside.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.obtarel.server.ctsshift.R;

/**
 * Base for full-screen dialogs. The constructor calls initDialog, which calls createView,
 * so subclass overrides run before any subclass field is assigned or initialized.
 */
public abstract class BaseDialog {
    /**
     * Evaluated in the constructor before dialog is assigned, so it holds false.
     */
    public boolean wasShowing;

    public AlertDialog dialog;
    public View contentView;
    public Context ownerContext;
    /**
     * Read only by initDialog during construction; setting it afterwards does not change the
     * window flags.
     */
    public boolean fullScreen; // 默认不全屏
    /**
     * Unboxed for setDimAmount in initDialog, so it must not be null at construction.
     */
    public Float dimAmount = 0.85f; // 遮罩透明度 0.0f ~ 1.0f
    /**
     * Zero skips setting window animations in applyWindowLayout.
     */
    public int animationRes = R.style.DialogAnimation;

    public BaseDialog(Context context) {
        wasShowing = null != dialog && dialog.isShowing();
        ownerContext = context;
        dialog = new AlertDialog.Builder(context).create();
        initDialog();
    }

    /**
     * Does nothing unless the dialog is showing; the two exception kinds raised while dismissing
     * are swallowed.
     */
    public void dismiss() {
        if (null != dialog && dialog.isShowing()) {
            try {
                DialogUtil.dismissDialog2(dialog);
            } catch(IllegalStateException | IllegalArgumentException ignored) {
            }
        }
    }

    public void onDialogShow(DialogInterface dialog) {

    }

    /**
     * Copies the current window attributes, widens them to MATCH_PARENT in both directions, drops
     * decor padding and sets an empty ColorDrawable background; skipped when the owner is an
     * Activity that is finishing.
     */
    public final void applyWindowLayout() {
        if (dialog != null) {
            // 宿主Activity正在结束时不调整窗口
            if (!(ownerContext instanceof Activity) || !((Activity)ownerContext).isFinishing()) {
                Window window = dialog.getWindow();
                final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(window.getAttributes());
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(params);
                window.getDecorView().setPadding(0, 0, 0, 0 );
                window.setBackgroundDrawable(new ColorDrawable());
                if (animationRes != 0) {
                    dialog.getWindow().setWindowAnimations(animationRes);
                }
            }
        }
    }

    /**
     * Read in initDialog and again on each editDialog tap, so an override changes tap-to-dismiss
     * behaviour.
     */
    public boolean isCancelableOnTouchOutside() {
        return true;
    }

    public void interceptBackKey() {
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // True consumes both the down and up events of the back key, so back never cancels
                // the dialog; other keys pass through. Replaces any earlier key listener.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    public ViewGroup findContentContainer() {
        // Returns null until initDialog has inflated contentView.
        return contentView != null ? contentView.findViewById(R.id.dialogContainer) : null;
    }

    public abstract View createView(@Nullable ViewGroup parent);

    public void initDialog() {
        if (dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(dimAmount);// 默认透明度
            if (fullScreen) {
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
            }
        }
        // ScenarioDialog replaces this listener in its createView, which runs later in this
        // method.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                onDialogShow(dialog);
            }
        });
        dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        contentView = LayoutInflater.from(ownerContext).inflate(R.layout.layout_dialog_base, null, false);
        contentView.findViewById(R.id.editDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCancelableOnTouchOutside()) {
                    dismiss();
                }
            }
        });

        contentView.findViewById(R.id.dialogContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 屏蔽容器的点击事件
            }
        });
        // The container is passed as parent for layout params only. The returned view is attached
        // here, so createView must not attach it itself.
        View v = createView((ViewGroup)contentView.findViewById(R.id.dialogContainer));
        ((ViewGroup)contentView.findViewById(R.id.dialogContainer)).addView(v);
        dialog.setView(contentView);
        // Overrides the earlier setCanceledOnTouchOutside call, so the AlertDialog never cancels
        // on outside touches by itself; the editDialog listener handles that instead.
        dialog.setCanceledOnTouchOutside(false);
    }

    public void setOnDismissListener2(DialogInterface.OnDismissListener l) {
        dialog.setOnDismissListener(l);
    }

    public void show() {
        if (dialog != null) {
            // Displays the dialog first, so the full-screen layout is applied to the shown window.
            DialogUtil.showDialog2(dialog);
            applyWindowLayout();
        }
    }
}
