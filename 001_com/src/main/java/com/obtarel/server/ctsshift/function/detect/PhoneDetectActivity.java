/*
 * Runs a phone scan screen that plays a Lottie animation and, when it ends, opens
 * NewRecommandActivity with the phone-detect result and finishes. The start intent supplies an
 * entry source, which goes into the page-show event. An ad for the finish placement is preloaded
 * at creation. Pressing system back or either back control opens an exit ActionDialog; its confirm
 * path pauses the animation and closes the screen through AdPolicy.showAdOrRun. An exit dialog
 * still open when the animation ends is dismissed before the screen leaves.
 */
package com.obtarel.server.ctsshift.function.detect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.dialog.BaseDialog;
import app.dialog.ActionDialog;
import app.init.AppInitializer;
import tracker.EventTracker;

import com.airbnb.lottie.LottieAnimationView;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.ads.AdPolicy;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity;
import com.zenralix.matrix.SystemInfo;

public class PhoneDetectActivity extends AppCompatActivity {

    public ImageView backImageButton;
    public TextView backTextButton;
    public LottieAnimationView scanAnimationView;
    public TextView titleText;
    /**
     * Empty until initViews fills it from the intent, falling back to "home" when the extra is
     * missing.
     */
    public String source = "";
    /**
     * Null until the first back press; each press builds a new dialog and overwrites this field.
     */
    public ActionDialog exitDialog = null;

    public static void start(Context context, String source) {
        Intent intent = new Intent(context, PhoneDetectActivity.class);
        // The extra key must match the one read in initViews.
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_detect);
        initViews();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never leaves the screen directly; it only goes through the
        // exit dialog.
        showExitDialog();
    }

    public void showExitDialog() {
        exitDialog = new ActionDialog(this);
        exitDialog.setSecondaryClickListener(this::onExitConfirmClick);
        exitDialog.setPrimaryClickListener(this::onExitCancelClick);
        // The dialog is shown only when SystemInfo.经(this) returns true; otherwise the back press
        // does nothing.
        if (SystemInfo.经(this)) {
            exitDialog.show();
        }
    }

    /**
     * Confirming exit tracks the event, closes the dialog and pauses the animation view. Then,
     * only when SystemInfo.经 returns true, finishing happens behind the ad placement.
     */
    private void onExitConfirmClick(View view) {
        EventTracker.getInstance(AppInitializer.app).trackEvent("event_clean_cancel_dialog_confirm_click");
        exitDialog.dismiss();
        scanAnimationView.pauseAnimation();
        if (SystemInfo.经(this)) {
            showAdThenFinish();
        }
    }

    private void onExitCancelClick(View view) {
        EventTracker.getInstance(AppInitializer.app).trackEvent("event_clean_cancel_dialog_cancel_click");
        exitDialog.dismiss();
    }

    public final void showAdThenFinish() {
        // The placement key matches the preloadAd call in initViews; finishing waits until
        // AdPolicy runs the closeActivity callback.
        AdPolicy.INSTANCE.showAdOrRun(this, "phone_detection_finish_standalone", () -> {
            this.closeActivity();
        });
    }

    private void closeActivity() {
        finish();
    }

    public void initViews() {
        if (getIntent().getStringExtra("source") != null) {
            source = getIntent().getStringExtra("source");
        } else {
            source = "home";
        }
        backImageButton = findViewById(R.id.iv_detect_back);
        backTextButton = findViewById(R.id.tv_detect_back);
        scanAnimationView = findViewById(R.id.av_detect_scan);
        titleText = findViewById(R.id.tv_title);
        backImageButton.setOnClickListener(this::onBackImageClick);
        backTextButton.setOnClickListener(this::onBackTextClick);
        // The end listener is added right after playback starts; its callback drives the move to
        // the result page.
        scanAnimationView.playAnimation();
        scanAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                onScanAnimationEnd(PhoneDetectActivity.this);
            }
        });
        EventTracker.getInstance(AppInitializer.app).trackEventWithParam("event_phone_detection_page_show", "source", source);
        // Preloads the same placement that showAdThenFinish uses later.
        AdPolicy.preloadAd(this, "phone_detection_finish_standalone");
    }

    /**
     * Static bridge that takes the activity explicitly when called from the anonymous listener.
     */
    public static void onScanAnimationEnd(PhoneDetectActivity t) {
        t.showFinishRecommend();
    }

    public final void showFinishRecommend() {
        BaseDialog baseDialog = this.exitDialog;
        // An exit dialog left open is closed so it does not outlive the activity once finish runs.
        if (baseDialog != null && baseDialog.wasShowing) {
            baseDialog.dismiss();
        }
        // If exit was already confirmed, the activity is finishing, and the result page is
        // skipped.
        if (!isDestroyed() && !isFinishing()) {
            NewRecommandActivity.launchWithFragment(this, getResources().getString(R.string.phone_detect), "您的手机检测已完成", "", "查看详情", CompleteOutRecommendType.PHONE_DETECT, "event_phone_detection_finish_page_show", "phone_detecion", "event_phone_detection_finish_page_close", true);
            finish();
        }
    }

    private void onBackTextClick(View view) {
        onBackPressed();
    }

    private void onBackImageClick(View view) {
        onBackPressed();
    }
}
