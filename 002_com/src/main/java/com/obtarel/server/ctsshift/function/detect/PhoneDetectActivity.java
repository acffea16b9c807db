/*
 * Runs a scanning animation and, when it ends, opens the shared result screen and closes itself.
 * Back and skip both lead to a confirm dialog instead of leaving. Confirming dismisses the dialog,
 * calls the animation view and, under a check, shows an ad whose callback finishes the page. The
 * launch source comes through an intent extra, defaults to "home", and is logged with the
 * page-show event.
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

import app.dialog.ActionDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.ads.AdHelper;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity;
import com.zenralix.matrix.SystemInfo;

import analytics.Analytics;
import app.App;

public class PhoneDetectActivity extends AppCompatActivity {
    public ImageView backButton;
    public TextView skipButton;
    public LottieAnimationView scanAnimation;
    public TextView statusText;
    public String source = "";
    /**
     * Null until back is first pressed; showFinishDialog checks for null before dismissing it.
     */
    public ActionDialog cancelDialog = null;

    // 启动界面
    public static void start(Context context, String source) {
        Intent intent = new Intent(context, PhoneDetectActivity.class);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    // 取消手机检测 选择确定
    private void onConfirmCancel(View v) {
        Analytics.getInstance(App.instance).logEvent("event_clean_cancel_dialog_confirm_click");
        cancelDialog.dismissSafely();
        scanAnimation.g();
        // When this check fails, the dialog is dismissed but the page stays open and no ad is
        // shown.
        if (SystemInfo.t(this)){
            showFinishAd();
        }
    }

    // 展示广告，结束后关闭页面
    public final void showFinishAd() {
        AdHelper.INSTANCE.showAdOrRun(this, "phone_detection_finish_standalone", this::finishActivity);
    }
    private void finishActivity(){
        finish();
    }

    // 取消手机检测 选择取消
    private void onDismissCancel(View v) {
        Analytics.getInstance(App.instance).logEvent("event_clean_cancel_dialog_cancel_click");
        cancelDialog.dismissSafely();
    }

    // 初始化页面
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_detect);
        initViews();
    }

    // 显示取消手机检测弹窗
    public void showCancelDialog() {
        // Each call builds a new dialog and overwrites the field, so only the latest instance is
        // dismissed later.
        this.cancelDialog = (new ActionDialog(this));
        this.cancelDialog.setPrimaryClickListener((v) -> {
            onConfirmCancel(v);
        });
        this.cancelDialog.setSecondaryClickListener((v) -> {
            onDismissCancel(v);
        });
        // The dialog is wired even when this check fails, but it is then never shown and back has
        // no visible effect.
        if (SystemInfo.t(this)) {
            this.cancelDialog.showDialog();
        }
    }

    // 手机扫描完成 跳转结果页
    public static void onScanFinished(PhoneDetectActivity phoneDetectActivity) {
        phoneDetectActivity.showFinishDialog();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onSkipClick(View v) {
        onBackPressed();
    }

    // 初始化布局
    public void initViews() {
        // Falls back to "home" when the launcher passed no source, so the page-show event always
        // carries one.
        if (getIntent().getStringExtra("source") != null){
            source = getIntent().getStringExtra("source");
        } else {
            source = "home";
        }
        backButton = findViewById(R.id.phone_img_back);
        skipButton = (TextView)findViewById(R.id.phone_tv_skip);
        scanAnimation = (LottieAnimationView)findViewById(R.id.phone_detect_scan_anim);
        statusText = (TextView)findViewById(R.id.phone_detect_text);
        backButton.setOnClickListener(v -> onBackClick(v));
        skipButton.setOnClickListener(v -> onSkipClick(v));
        scanAnimation.q();
        // Scan completion is driven only by this end callback; nothing else in this class calls
        // onScanFinished.
        scanAnimation.e(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                PhoneDetectActivity.onScanFinished(PhoneDetectActivity.this);
            }
        });
        Analytics.getInstance(App.instance).logEventWithParam("event_phone_detection_page_show","source",source);
        // Preloads the same placement key that showFinishAd later requests.
        AdHelper.preloadAd(this, "phone_detection_finish_standalone");
    }

    /**
     * Neither the system back key nor the back and skip buttons close the page directly; each
     * shows the cancel dialog.
     */
    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    public final void showFinishDialog() {
        // The animation can end while the cancel dialog is open, so the dialog is closed first and
        // does not outlive the page.
        if (this.cancelDialog != null && this.cancelDialog.showing) {
            this.cancelDialog.dismissSafely();
        }
        // The end callback may fire after the page has started finishing or been destroyed; in
        // that case no result screen is started.
        if (!this.isDestroyed() && !this.isFinishing()) {
            NewRecommandActivity.start(this, this.getResources().getString(2114781303), "\u60a8\u7684\u624b\u673a\u68c0\u6d4b\u5df2\u5b8c\u6210", "", "\u67e5\u770b\u8be6\u60c5", CompleteOutRecommendType.PHONE_DETECT, "event_phone_detection_finish_page_show", "phone_detecion", "event_phone_detection_finish_page_close", true);
            // Finishing after starting the result screen keeps back from returning to the scan.
            this.finish();
        }

    }
}
