/*
 * Collects a feedback text and a contact string, checks them, and on submit waits half a second,
 * shows a thank-you toast and leaves the screen. initViews looks up the views and attaches all
 * listeners: every text change in either field re-runs checkInputs to enable or disable the submit
 * button, and the submit click runs the same check before showThanksAndFinish. checkInputs stops
 * at the first failing condition and shows the toast that matches it.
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
    public EditText contentInput;
    public EditText contactInput;
    public TextView submitButton;
    public ConstraintLayout rootLayout;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance of this screen rather
     * than stacking a second one.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, FeedbackActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemInfo.u(this, true);
        setContentView(R.layout.activity_feedback_layout);
        // Has to run after setContentView, since every findViewById inside it needs the inflated
        // layout.
        initViews();
    }

    public final void setBackIcon() {
        int size = (int) getResources().getDimension(R.dimen.navigation_back_icon_size);
        Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.ic_navigation_back);
        drawable.setBounds(0, 0, size, size);
        backButton.setCompoundDrawablesRelative(drawable, null, null, null);
    }

    public final void initViews() {
        backButton = findViewById(R.id.text_back);
        contentInput = findViewById(R.id.edit_content);
        contactInput = findViewById(R.id.edit_contact);
        submitButton = findViewById(R.id.btn_submit);
        rootLayout = findViewById(R.id.layout_root);
        setBackIcon();
        backButton.setOnClickListener(v -> onBackPressed());
        // The click checks the inputs again rather than relying on the button's enabled state, and
        // does nothing further when any check fails.
        submitButton.setOnClickListener(v -> {
            if (!checkInputs()) return;
            showThanksAndFinish();
        });

        // Only afterTextChanged does work; it sets the submit button's enabled state to the full
        // result of checkInputs after each edit.
        contactInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                submitButton.setEnabled(checkInputs());
            }
        });

        contactInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                submitButton.setEnabled(checkInputs());
            }
        });

        // Same rule for the content field, so editing either field recomputes whether submit is
        // allowed.
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                submitButton.setEnabled(checkInputs());
            }
        });
    }

    /**
     * Checks run in a fixed order: content, then contact, then SystemInfo.a; the first failure
     * shows its toast and returns false. For example, empty content with a filled contact shows
     * feedback_content_is_empty and never reaches the later checks, while filled content with
     * empty contact shows feekback_content_hint.
     */
    public final boolean checkInputs() {
        if (TextUtils.isEmpty(contentInput.getText())) {
            Toaster.INSTANCE.showResourceText(FeedbackActivity.this, R.string.feedback_content_is_empty);
            return false;
        }
        if (TextUtils.isEmpty(contactInput.getText())) {
            Toaster.INSTANCE.showResourceText(FeedbackActivity.this, R.string.feekback_content_hint);
            return false;
        }
        if (!SystemInfo.a(FeedbackActivity.this)) {
            Toaster.INSTANCE.showResourceText(FeedbackActivity.this, R.string.feedback_no_net_work);
            return false;
        }
        return true;
    }

    // The feedback is not sent anywhere; only a thank-you toast is shown before leaving.
    public final void showThanksAndFinish() {
        // Milliseconds; postDelayed on the root view runs the task on the UI thread half a second
        // after submit.
        int delay  = 500;
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the screen began finishing during the delay, both the toast and the back
                // navigation are skipped.
                if (isFinishing()) return;
                Toaster.INSTANCE.showResourceText(FeedbackActivity.this, R.string.feedback_thanks_tip);
                onBackPressed();
            }
        }, delay);
    }
}
