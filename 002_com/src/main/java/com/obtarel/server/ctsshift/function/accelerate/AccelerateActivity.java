/*
 * Runs a timed memory-boost screen that is skipped entirely within ten minutes of the last
 * completed pass. The time of that pass is kept in CommonPrefs under "boost_speed_time".
 * setupContent loads a list of app packages through AppIconViewModel and cleans each one on a
 * background thread. After 3 seconds it checks the fine-location permission. With the permission
 * granted, startMonitoring observes a best Wi-Fi channel and, after another 3 seconds, records the
 * time and opens the result page. Without it, a dialog either requests the permission or opens the
 * app's settings. The fields finished, permissionChecked and monitoringStarted are shared by the
 * delayed runnables, the dialogs and onRestart, and they keep these paths from running twice or
 * after the user leaves.
 */
package com.obtarel.server.ctsshift.function.accelerate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import analytics.Analytics;

import base.BaseActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.ads.AdHelper;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity;
import com.obtarel.server.ctsshift.function.home.MainActivity;
import com.obtarel.server.ctsshift.util.AppConfig;
import com.obtarel.server.ctsshift.util.AppLibrary;
import com.obtarel.server.ctsshift.util.CommonPrefs;
import com.obtarel.server.ctsshift.util.PackageCleaner;
import com.obtarel.server.ctsshift.util.PermissionUtils;
import com.obtarel.server.ctsshift.util.Toaster;
import com.zenralix.matrix.SystemInfo;

import app.dialog.ActionDialog;
import app.dialog.ScenarioDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import location.LocationHelper;

import app.guide.AppIconViewModel;

import app.wifi.WifiChannelViewModel;

/**
 * 内存加速界面，处理应用列表并检测最佳信道，结束后跳转到结果页
 */
public class AccelerateActivity extends BaseActivity {
    /**
     * Set to the best channel as text by the observer in startMonitoring. When it is still null or
     * empty at the end, the result page is shown without the connection description.
     */
    public String resultText;
    /**
     * Set to true by showFinishAd. Both 3-second runnables test it, so they do not open the result
     * page after the user has confirmed leaving.
     */
    public boolean finished = false;
    public boolean launchedFromSplash = false;
    /**
     * Its contents are replaced by each non-empty list the view model emits, and the thread
     * started by cleanPackages walks through them.
     */
    public final List<String> pendingPackages = new ArrayList<>();
    /**
     * Every delayed step is posted to this handler, so onDestroy can drop all pending steps with a
     * single call.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public AppIconViewModel viewModel = null;
    public ActionDialog cancelDialog = null;
    private boolean permissionChecked = false;
    private boolean monitoringStarted = false;

    /**
     * Returns true when more than 600,000 ms (10 minutes) have passed since the stored time. With
     * no stored value the default is 0, so the first call ever returns true. A pass recorded 5
     * minutes ago returns false.
     */
    public static boolean isBoostExpired() {
        long lastBoostTime = CommonPrefs.INSTANCE.getLong("boost_speed_time", 0L);
        return System.currentTimeMillis() - lastBoostTime > TimeUnit.MINUTES.toMillis(10L);
    }

    /**
     * Called on each path that ends a pass with a result: the monitoring timer firing, the
     * permission being denied, and the permission dialog being dismissed without confirmation.
     */
    public static void recordBoostTime() {
        CommonPrefs.INSTANCE.putLong("boost_speed_time", System.currentTimeMillis());
    }

    /***
     * @param splashbg 是否从闪屏广告过来的，true 主要点击没有广告需要跳到主页，false 不用
     */
    public static void launch(Context context, String source,Boolean splashbg) {
        // Within the ten-minute window this screen is not opened. The recommend page opens
        // directly instead, and the splash flag is passed on to it.
        if (isBoostExpired()) {
            Intent intent = new Intent(context, AccelerateActivity.class);
            intent.putExtra("source", source);
            intent.putExtra("extra_launch_splash",splashbg);
            // The context may not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK to
            // start an activity from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            NewRecommandActivity.launch(context,"内存加速", context.getResources().getString(2114781385),"", CompleteOutRecommendType.ONE_KEY_BOOST, "event_accelerae_finish_page_show", "accelerae", "event_accelerae_finish_page_close",splashbg);
        }
    }

    /**
     * When showConnect is true, the description string and resultText are passed through
     * launchWithResult with a final argument of true. Otherwise the plain launch is used with
     * launchedFromSplash. The screen finishes in both cases.
     */
    public final void showResultAndFinish(boolean showConnect) {
        String resltTitle = getResources().getString(2114781385);
        String desc = "";
        String versionInfo = "";
        if (showConnect){
            desc = getResources().getString(2114781378);
            versionInfo = resultText;
        }
        if (showConnect)
        NewRecommandActivity.launchWithResult(this,"内存加速",resltTitle, desc, versionInfo, CompleteOutRecommendType.ONE_KEY_BOOST, "event_accelerae_finish_page_show", "accelerae", "event_accelerae_finish_page_close",true);
        else
            NewRecommandActivity.launch(this,"内存加速",resltTitle,"", CompleteOutRecommendType.ONE_KEY_BOOST, "event_accelerae_finish_page_show", "accelerae", "event_accelerae_finish_page_close",launchedFromSplash);
        finish();
    }

    /**
     * Marks the pass as finished before the ad, so a timer that fires while the ad is showing does
     * nothing. Finishing, and opening MainActivity when launched from the splash, happen only when
     * SystemInfo.t returns true for this activity.
     */
    public final void showFinishAd() {
        finished = true;
        AdHelper.INSTANCE.showAdOrRun(this, "onekey_boost_finish_standalone", new Runnable() {
            @Override
            public void run() {
                if (SystemInfo.t(AccelerateActivity.this)) {
                    if (launchedFromSplash){
                        MainActivity.launch(AccelerateActivity.this);
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Setting monitoringStarted first stops onRestart from starting a second pass. The 3-second
     * timer fires whether or not a channel has arrived, and with no channel the result page is
     * shown without it.
     */
    public final void startMonitoring() {
        monitoringStarted = true;
        WifiChannelViewModel wifiChannelViewModel = new WifiChannelViewModel();
        wifiChannelViewModel.getBestChannel().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer != null) {
                    resultText = integer.toString();
                }
            }
        });

        // Triggered only after the observer is attached, so a value posted by this call is
        // received.
        wifiChannelViewModel.updateBestChannel(this);

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!finished) {
                    recordBoostTime();
                    showResultAndFinish(!TextUtils.isEmpty(resultText));
                }
            }
        }, 3000);
    }

    /**
     * Called from the delayed runnable in setupContent and from onRestart, so returning from
     * the settings page re-checks the permission.
     */
    public final void checkPermissionAndStart() {
        // Set before the check so that a later onRestart, for example after returning from the
        // settings page, can run the check again.
        permissionChecked = true;
        if (hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
            startMonitoring();
        } else {
            showPermissionDialog();
        }
    }

    /**
     * Confirming ends the pass through showFinishAd. Dismissing with the secondary button only
     * closes the dialog, and the pending timers carry on.
     */
    public final void showCancelDialog() {
        cancelDialog = new ActionDialog(this);
        cancelDialog.setPrimaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance(AppConfig.application).logEvent("event_clean_cancel_dialog_confirm_click");
                cancelDialog.dismissSafely();
                showFinishAd();
            }
        });
        cancelDialog.setSecondaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance(AppConfig.application).logEvent("event_clean_cancel_dialog_cancel_click");
                cancelDialog.dismissSafely();
            }
        });

        // The dialog is shown, and its show event logged, only when SystemInfo.t returns true for
        // this activity.
        if (SystemInfo.t(this)) {
            cancelDialog.showDialog();
            Analytics.getInstance(AppConfig.application).logEvent("event_clean_cancel_dialog_show");
        }
    }

    public final void showPermissionDialog() {
        ScenarioDialog dialog = new ScenarioDialog(this);
        dialog.applyScene(1, "检测最佳信道");
        boolean permanentlyDenied = PermissionUtils.isLocationPermanentlyDenied(this);
        dialog.updateCancelText(permanentlyDenied);
        // A one-element array is used because the anonymous listeners can capture only effectively
        // final locals, yet they must share a flag they can change.
        final boolean[] confirmed = {false};

        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismissSafely so that the dismiss listener sees the confirmation and
                // returns without finishing the screen.
                confirmed[0] = true;
                Analytics.getInstance(AppConfig.application).logEvent("authority_dialog_confirm");
                // When the permission is permanently denied, the system dialog would not appear,
                // so the app settings page is opened instead. Otherwise the permission is
                // requested and the request is marked.
                if (permanentlyDenied) {
                    PermissionUtils.openAppPermissionSettings(AccelerateActivity.this);
                } else {
                    PermissionUtils.requestLocationPermission(AccelerateActivity.this);
                    PermissionUtils.markLocationRequested();
                }
                dialog.dismissSafely();
            }
        });

        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any dismissal without confirmation, such as the back key or a touch outside,
                // ends the pass: it shows a toast, records the time and shows the result.
                if (confirmed[0]) {
                    return;
                }
                Toaster.INSTANCE.showText(AccelerateActivity.this, getString(2114781379));
                recordBoostTime();
                showResultAndFinish(!TextUtils.isEmpty(resultText));
                dialog.dismiss();
            }
        });
        dialog.showDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2114584577);
        setupContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops both 3-second runnables so they cannot act on a destroyed activity.
        mainHandler.removeCallbacksAndMessages(null);

        if (cancelDialog != null) {
            cancelDialog.dismissSafely();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored. On a grant, monitoring starts and location is
        // refreshed. On a denial, the pass ends with the result page.
        if (requestCode == 260) {
            if (PermissionUtils.hasLocationPermission()) {
                startMonitoring();
                LocationHelper.getInstance().refresh(null);
            } else {
                recordBoostTime();
                showResultAndFinish(!TextUtils.isEmpty(resultText));
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Re-checks on return to the foreground only after the first check ran, while no
        // monitoring pass is running and the user has not chosen to leave.
        if (!finished && permissionChecked && !monitoringStarted) {
            checkPermissionAndStart();
        }
    }

    /**
     * Checks against the application context held by AppLibrary, and returns true only for
     * PERMISSION_GRANTED.
     */
    public boolean hasPermission(@NonNull String permission) {
        return PermissionChecker.checkSelfPermission(AppLibrary.context, permission)
                == PermissionChecker.PERMISSION_GRANTED;
    }

    /**
     * The view model is scoped to this activity. The observer ignores null or empty lists, and
     * each non-empty emission replaces pendingPackages and starts a new cleaning thread.
     */
    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(AppIconViewModel.class);

        viewModel.getPackageNames().observe(this, new Observer<ArrayList<String>>() {
            @Override
            public void onChanged(ArrayList<String> strings) {
                if (strings != null && strings.size() > 0) {
                    pendingPackages.clear();
                    pendingPackages.addAll(strings);

                    cleanPackages();
                }
            }
        });

        try {
           viewModel.loadRandomApps();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a new thread on every call and cleans the packages one at a time in list order.
     */
    public final void cleanPackages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String packageName : pendingPackages) {
                    PackageCleaner.cleanPackage(AccelerateActivity.this, packageName);
                }
            }
        }).start();
    }

    /**
     * The order matters here. The splash flag and the cooldown check come first, because an early
     * finish needs the flag. The view setup, the package loading and the timer run only for a real
     * pass.
     */
    public void setupContent() {
        // Must be set before any finish path reads it.
        launchedFromSplash = getIntent().getBooleanExtra("extra_launch_splash",false);
        // Also covers starts within the ten-minute window that skipped launch's check.
        if (!isBoostExpired()) {
            showResultAndFinish(false);
            return;
        }

        SystemInfo.d(this.findViewById(R.id.font_container));
        // Tapping the container opens the same cancel dialog as the back key.
        this.findViewById(R.id.font_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });

        LottieAnimationView lottieView = this.findViewById(R.id.accel_lottie_view);
        lottieView.q();

        initViewModel();

        // The permission check waits 3 seconds, so it comes after the animation starts. It is
        // skipped if the user has already confirmed leaving.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!finished) {
                    checkPermissionAndStart();
                }
            }
        }, 3000);

        String source = getIntent().getStringExtra("source");
        // The page-show event is logged only when a source was passed in.
        if (source != null) {
            Analytics.getInstance(AppConfig.application).logEventWithParam("event_accelerate_page_show", "source", source);
        }

        // Preloads the same placement that showFinishAd shows, so the ad can be ready when the
        // user leaves.
        AdHelper.preloadAd(this, "onekey_boost_finish_standalone");
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }
}
