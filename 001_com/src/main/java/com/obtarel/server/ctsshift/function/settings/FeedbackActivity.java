/*
 * Collects a feedback title and body. On submit it checks them, then after 500 ms shows a success
 * toast and goes back. Within this class the submit path only validates, waits and leaves; the
 * entered text is not read anywhere else. initViews wires the back button and the submit button,
 * and adds text watchers that rerun validateInput on every edit and use its result to enable or
 * disable submit. Because validation is shared by submit and the watchers, its failure toasts also
 * appear while the user is typing.
 */
package com.obtarel.server.ctsshift.function.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.util.Toaster;
import com.zenralix.matrix.SystemInfo;

import base.BaseActivity;

public class FeedbackActivity extends BaseActivity {

    public TextView backButton;
    public EditText titleInput;
    public EditText contentInput;
    public TextView submitButton;        // 提交按钮
    /**
     * Used only as the view whose postDelayed schedules the delayed success-and-back step.
     */
    public ConstraintLayout rootLayout;  // 根布局（用于延时回退）

    public static void launch(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemInfo.法(this, true);
        setContentView(R.layout.activity_feedback);
        initViews();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast: empty title,
     * then empty body, then SystemInfo.晴 returning false. For example, a filled title with an
     * empty body shows feedback_content_input_hint and returns false. TextUtils.isEmpty treats
     * null or zero-length text as empty, so whitespace-only input passes.
     */
    public final boolean validateInput() {
        if (TextUtils.isEmpty(titleInput.getText())) {
            Toaster.INSTANCE.showToastById(this, R.string.feedback_input_hint);
            return false;
        }
        if (TextUtils.isEmpty(contentInput.getText())) {
            Toaster.INSTANCE.showToastById(this, R.string.feedback_content_input_hint);
            return false;
        }
        // When this check fails, the toast shown is the network_disconnected string.
        if (!SystemInfo.晴(this)) {
            Toaster.INSTANCE.showToastById(this, R.string.network_disconnected);
            return false;
        }
        return true;
    }

    /**
     * 给返回按钮加图标（与文字并存）
     */
    public final void applyBackIcon() {
        int size = (int) getResources().getDimension(R.dimen.dp_24);
        Drawable icon = AppCompatResources.getDrawable(this, R.drawable.ic_back);
        // Bounds must be set because setCompoundDrawablesRelative draws with the drawable's
        // current bounds.
        icon.setBounds(0, 0, size, size);
        backButton.setCompoundDrawablesRelative(icon, null, null, null);
    }

    public final void initViews() {
        backButton = findViewById(R.id.back_btn);
        titleInput = findViewById(R.id.title);
        contentInput = findViewById(R.id.content);
        submitButton = findViewById(R.id.submit_btn);
        rootLayout = findViewById(R.id.feedback_root);

        // 返回按钮（文字 + 图标）
        applyBackIcon();
        backButton.setOnClickListener(v -> onBackPressed());

        // 提交按钮（校验通过后显示 toast，并在 500ms 后回退）
        submitButton.setOnClickListener(v -> {
            // Validates again at click time instead of relying on the enabled flag, which reflects
            // only the state at the last edit.
            if (!validateInput()) return;
            finishAfterDelay();
        });

        // 监听正文输入变化，控制提交按钮可用性
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                // Submit mirrors full validation after each body edit, so typing a body while the
                // title is empty keeps submit disabled. Before any edit, the enabled state comes
                // from the layout.
                submitButton.setEnabled(validateInput());
            }
        });

        contentInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                submitButton.setEnabled(validateInput());
            }
        });

        // 监听标题输入变化，控制提交按钮可用性
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                // Same rule for title edits, so submit turns on only once both fields are
                // non-empty and the 晴 check passes.
                submitButton.setEnabled(validateInput());
            }
        });
    }

    public final void finishAfterDelay() {
        // postDelayed runs the block on the main thread after 500 ms. The isFinishing guard skips
        // the toast and the back step if the activity is already finishing by then.
        rootLayout.postDelayed(() -> {
            if (isFinishing()) return;
            Toaster.INSTANCE.showToastById(FeedbackActivity.this, R.string.feedback_submit_success);
            onBackPressed();
        }, 500L);
    }
}
