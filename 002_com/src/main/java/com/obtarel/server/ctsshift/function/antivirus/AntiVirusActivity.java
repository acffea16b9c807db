/*
 * Hosts the antivirus scan screen, or skips it when the last scan was recent. launch compares the
 * scan time stored in CommonPrefs with a six-hour window: when a scan is due it starts this
 * activity with the source and splash flag as extras, otherwise it opens the shared completion
 * page directly. onCreate inflates a full-screen container, and initPage places the scan fragment
 * in it, passing both extras on as fragment arguments. The back key and the cancel icon both open
 * a confirm dialog. Confirming calls finishWithAd, which shows an ad or runs the exit step, and
 * may start MainActivity when the splash flag was set.
 */
package com.obtarel.server.ctsshift.function.antivirus;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.dialog.ActionDialog;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.ads.AdHelper;
import com.obtarel.server.ctsshift.function.antivirus.model.AntiVirusManager;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity;
import com.obtarel.server.ctsshift.function.home.MainActivity;
import com.obtarel.server.ctsshift.util.CleanStatistics;
import com.zenralix.matrix.SystemInfo;

import analytics.Analytics;
import app.antivirus.AntiVirusScanFragment;
import app.App;
import base.BaseActivity;
import exitdialog.ExitDialogManager;
import app.prefs.CommonPrefs;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AntiVirusActivity extends BaseActivity {

    /**
     * Minimum gap between scans: 6 hours is 21,600,000 ms.
     */
    public static final long CHECK_INTERVAL_MILLIS = TimeUnit.HOURS.toMillis(6);

    /**
     * Read from the intent in initPage and copied into the scan fragment's arguments; finishWithAd
     * uses it to decide whether MainActivity is started before finishing.
     */
    public boolean launchSplash = false;
    /**
     * A new dialog is built on each showCancelDialog call; this keeps the latest one so onDestroy
     * can dismiss it.
     */
    public ActionDialog cancelDialog = null;

    /**
     * A scan is due when strictly more than six hours have passed since the stored time. With no
     * stored time the default 0 makes it due. Example: last = now - 7h gives 7h > 6h, so true; a
     * gap of exactly 6h gives false.
     */
    public static boolean isScanDue() {
        long last = CommonPrefs.INSTANCE.getLong("pre_anti_virus_time", 0L);
        long now = System.currentTimeMillis();
        return now - last > CHECK_INTERVAL_MILLIS;
    }

    public static void launch(Context context, String source, boolean launchSplash) {
        // Marks a feature as launched for the exit dialog manager on both branches below.
        ExitDialogManager.Companion.getInstance().setFunctionLaunched(true);
        boolean scanDue = isScanDue();
        if (scanDue) {
            Intent intent = new Intent(context, AntiVirusActivity.class);
            intent.putExtra("source", source);
            intent.putExtra("extra_launch_splash", launchSplash);
            // If an instance is already in the task, the activities above it are cleared rather
            // than a second copy being stacked on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            // Inside the window no scan runs: the completion page opens with the no-virus text,
            // the antivirus recommend type, the show and close event names, and the splash flag
            // passed through.
            NewRecommandActivity.launch(context,
                    context.getString(R.string.str_finish_anti_virus),
                    context.getString(R.string.str_no_virus),
                    "",
                    CompleteOutRecommendType.ANTIVIRUS,
                    "event_antivirus_finish_page_show",
                    "antivirus",
                    "event_antivirus_finish_page_close", launchSplash);
        }
    }

    /**
     * The drawable is given explicit bounds first because setCompoundDrawablesRelative draws it at
     * the bounds it already has.
     */
    public final void setupIconButton() {
        int imageSize = (int) getResources().getDimension(R.dimen.anti_virus_icon_size);
        Drawable image = AppCompatResources.getDrawable(this, R.drawable.theme_anti_virus_anti_virus_outline_wrong_16_white);
        image.setBounds(0, 0, imageSize, imageSize);
        TextView icon = findViewById(R.id.tv_cancel);
        icon.setCompoundDrawablesRelative(image, null, null, null);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });
    }

    /**
     * launchSplash must be set before showFragment, which copies it into the fragment arguments.
     */
    public void initPage() {
        launchSplash = getIntent().getBooleanExtra("extra_launch_splash", false);

        setupIconButton();
        showFragment(AntiVirusScanFragment.newInstance());

        reportPageShow();

        // Preloads the same ad placement that finishWithAd later shows, so the ad can be ready on
        // exit.
        AdHelper.preloadAd(this, "antivirus_finish_standalone");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_container);
        initPage();
        // The virus kill statistic is counted only when a scan is still due at creation time.
        if (isScanDue()) {
            CleanStatistics.addVirusKillCount();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cancelDialog != null) {
            cancelDialog.dismissSafely();
        }
        AntiVirusManager.INSTANCE.release();
    }

    public final void reportPageShow() {
        Map<String, String> params = new HashMap<>();
        String source = getIntent().getStringExtra("source");
        // The source is added only when present, so the event may carry an empty parameter map.
        if (!TextUtils.isEmpty(source)) {
            params.put("source", source);
        }
        Analytics.getInstance(App.instance).logEventWithParams("event_antivirus_page_show", params);
    }

    public void showFragment(Fragment fragment) {
        // A finishing activity gets no new fragment.
        if (isFinishing()) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // Ensures an argument bundle exists so that requireArguments below does not throw.
        if (fragment.getArguments() == null) {
            fragment.setArguments(new Bundle());
        }
        fragment.requireArguments().putString("source", getIntent().getStringExtra("source"));
        fragment.requireArguments().putBoolean("extra_launch_splash", launchSplash);
        // replace removes any fragment already in the container. commitAllowingStateLoss lets the
        // commit run even after state was saved, but that change may not be restored.
        fragmentTransaction.replace(R.id.view_container, fragment).commitAllowingStateLoss();
    }

    /**
     * Confirm logs two events, closes the dialog and leaves through finishWithAd; cancel only logs
     * an event and closes the dialog.
     */
    public final void showCancelDialog() {
        cancelDialog = new ActionDialog(this);
        cancelDialog.setPrimaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.
                        getInstance(App.instance)
                        .logEvent("event_clean_cancel_dialog_confirm_click");
                // 点击确认按钮后，上报关闭事件
                Analytics.
                        getInstance(App.instance)
                        .logEvent("event_antivirus_page_close");
                // 点击确认按钮后，关闭弹窗
                cancelDialog.dismissSafely();
                finishWithAd();
            }
        });
        cancelDialog.setSecondaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.
                        getInstance(App.instance)
                        .logEvent("event_clean_cancel_dialog_cancel_click");
                // 点击取消按钮后，关闭弹窗
                cancelDialog.dismissSafely();
            }
        });
        // The dialog and its show event happen only when this check passes; otherwise the dialog
        // is built but not shown.
        if (SystemInfo.t(this)) {
            cancelDialog.showDialog();
            Analytics
                    .getInstance(App.instance)
                    .logEvent("event_clean_cancel_dialog_show");
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly; it goes through the confirm dialog.
        showCancelDialog();
    }

    public final void finishWithAd() {
        AdHelper.INSTANCE.showAdOrRun(this, "antivirus_finish_standalone", new Runnable() {
            @Override
            public void run() {
                // Runs after the ad, or at once if none is shown. MainActivity is started only
                // when the splash flag was set and the check passes; finish runs in every case.
                if (launchSplash && SystemInfo.t(AntiVirusActivity.this)) {
                    MainActivity.start(AntiVirusActivity.this);
                }
                finish();
            }
        });
    }

    /**
     * INVISIBLE keeps the button's layout space, so hiding it does not shift other views.
     */
    public void setTipVisible(boolean visible) {
        findViewById(R.id.tv_cancel).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
