/*
 * Runs a timed boost screen. When at least ten minutes have passed since the last recorded boost,
 * it plays an animation and kills the background processes of a package list from
 * AppListViewModel. Three seconds later it checks fine-location permission so a Wi-Fi channel scan
 * can run; if no boost is due, it goes straight to the completion page. The scan result, kept in
 * count, decides which completion page finishWithRecommend opens after a second three-second
 * delay. The shared Handler carries both delays, and isDone stops them once the user has chosen to
 * leave; permission outcomes come back through onRequestPermissionsResult or, after the settings
 * page, onRestart.
 */
package com.obtarel.server.ctsshift.function.accelerate;

import android.Manifest;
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

import com.airbnb.lottie.LottieAnimationView;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.ads.AdPolicy;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity;
import com.obtarel.server.ctsshift.function.home.MainActivity;
import com.obtarel.server.ctsshift.util.AppConfig;
import com.obtarel.server.ctsshift.util.LibraryUtils;
import com.obtarel.server.ctsshift.util.PermissionUtils;
import com.obtarel.server.ctsshift.util.PrefsUtils;
import com.obtarel.server.ctsshift.util.ProcessCleaner;
import com.obtarel.server.ctsshift.util.Toaster;
import com.zenralix.matrix.SystemInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import base.BaseActivity;

import app.fragment.AppListViewModel;
import app.dialog.ActionDialog;
import app.dialog.ScenarioDialog;
import policy.PolicyManager;
import tracker.EventTracker;
import wifi.viewmodel.WifiChannelViewModel;

public class AccelerateActivity extends BaseActivity {

    /**
     * Best Wi-Fi channel from the scan as a decimal string; it stays null until the scan reports a
     * non-null value, and finishWithRecommend shows the channel page only when it is non-empty.
     */
    public String count;

    /**
     * Set only by finishWithAd; once true, the delayed runnables and onRestart no longer start the
     * permission check or the completion page.
     */
    public boolean isDone;

    /**
     * Copied from the extra_launch_splash extra in initView and forwarded to the completion page
     * or MainActivity when leaving.
     */
    public boolean launchSplash;

    /**
     * Filled from the view model's package list on the main thread and read on a worker thread by
     * killRunningApps.
     */
    public final List<String> runningPackages = new ArrayList<>();

    /**
     * Main-looper handler holding the two three-second delays; onRestart and onDestroy clear every
     * pending callback on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public AppListViewModel viewModel = null;

    public ActionDialog cancelDialog = null;

    {
        isDone = false;
        launchSplash = false;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the page. When no boost is due the
     * activity is skipped and the completion page opens directly with the already-accelerated
     * text.
     */
    public static void start(Context context, String source, Boolean launchFromSplash) {
        if (isBoostDue()) {
            Intent intent = new Intent(context, AccelerateActivity.class);
            intent.putExtra("source", source);
            intent.putExtra("extra_launch_splash", launchFromSplash);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            NewRecommandActivity.launchWithSplash(context, "内存加速", context.getResources().getString( R.string.your_phone_already_acc), "", CompleteOutRecommendType.ONE_KEY_BOOST, "event_accelerae_finish_page_show", "accelerae", "event_accelerae_finish_page_close", launchFromSplash);
        }
    }

    // A boost is only run again once ten minutes have passed since the last one.
    public static boolean isBoostDue() {

        // A missing pref reads as 0, so the first call always counts as due. Example: last boost
        // at T, now T plus 9 minutes gives 540000 ms, which is not above 600000, so the result is
        // false.
        long lastBoostTime = PrefsUtils.Companion.getLong2("boost_speed_time", 0L);
        long interval = System.currentTimeMillis() - lastBoostTime;

        return interval > TimeUnit.MINUTES.toMillis(10);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_accelerate_layout);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending three-second steps so they cannot open the completion page after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        // Dismissing here keeps a showing dialog from outliving its window.
        if (cancelDialog != null) {
            cancelDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 260 is handled; a grant starts the channel scan, while a denial
        // records the boost time and finishes right away with whatever count holds.
        if (requestCode == 260) {
            if (PermissionUtils.hasLocationPermission()) {
                startProgress();
                PolicyManager.getInstance().refresh(null);
            } else {
                recordBoostTime();
                finishWithRecommend(!TextUtils.isEmpty(count));
            }
        }
    }

    public boolean hasPermission(String permission) {
        // 0 is PermissionChecker.PERMISSION_GRANTED; the check runs against LibraryUtils.context
        // rather than this activity.
        return PermissionChecker.checkSelfPermission(LibraryUtils.context, permission) == 0;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Clears the earlier delayed step so it does not run twice, then re-checks on return, for
        // example from the permission settings page opened by showPermissionDialog.
        handler.removeCallbacksAndMessages(null);
        if (!isDone) {
            checkPermission();
        }
    }

    public final void showCancelDialog() {
        // Each call builds a new dialog and replaces the field, so onDestroy dismisses only the
        // latest one.
        cancelDialog = new ActionDialog(this);
        // The secondary button confirms leaving and goes through finishWithAd; the primary one
        // only closes the dialog and the boost continues.
        cancelDialog.setSecondaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance(AppConfig.application).logEvent("event_clean_cancel_dialog_confirm_click");
                cancelDialog.dismiss();
                finishWithAd();
            }
        });
        cancelDialog.setPrimaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance(AppConfig.application).logEvent("event_clean_cancel_dialog_cancel_click");
                cancelDialog.dismiss();
            }
        });
        // The dialog and its show event are skipped when SystemInfo.经 returns false for this
        // activity.
        if (SystemInfo.经(this)) {
            cancelDialog.show();
            EventTracker.getInstance(AppConfig.application).logEvent("event_clean_cancel_dialog_show");
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the page directly; it always goes through the
        // cancel dialog.
        showCancelDialog();
    }

    public final void finishWithAd() {
        // Set before the ad so a pending delayed step or onRestart cannot start the normal finish
        // flow while the ad is shown.
        isDone = true;
        AdPolicy.INSTANCE.showAdOrRun(this, "onekey_boost_finish_standalone", new Runnable() {
            @Override
            public void run() {
                // When SystemInfo.经 returns false the runnable does nothing, so the activity is
                // not finished here.
                if (SystemInfo.经(AccelerateActivity.this)) {
                    if (launchSplash) {
                        MainActivity.launchFromSplash(AccelerateActivity.this);
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Starts the channel scan and, three seconds later, records the boost time and opens the
     * completion page; count holds whatever channel arrived within those three seconds, otherwise
     * it stays null and the plain page is used.
     */
    public final void startProgress() {
        WifiChannelViewModel wifiChannelViewModel = new WifiChannelViewModel();
        wifiChannelViewModel.getBestChannel().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer != null) {
                    count = integer.toString();
                }
            }
        });
        wifiChannelViewModel.scanAndPickChannel(AccelerateActivity.this);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDone) {
                    recordBoostTime();
                    finishWithRecommend(!TextUtils.isEmpty(count));
                }
            }
        }, 3000L);
    }

    /**
     * With a channel count, opens the fragment-based completion page with the channel description
     * and passes true as its last argument; without one, opens the splash variant with
     * launchSplash. Either way this activity finishes afterwards.
     */
    public final void finishWithRecommend(boolean hasCount) {
        String title = getResources().getString( R.string.your_phone_already_acc);
        String desc = "";
        String countS = "";
        if (hasCount) {
            desc = getResources().getString( R.string.wifi_channel_result_desc);
            countS = count;
        }
        if (hasCount) {
            NewRecommandActivity.launchWithFragment(this, "内存加速", title, desc, countS, CompleteOutRecommendType.ONE_KEY_BOOST, "event_accelerae_finish_page_show", "accelerae", "event_accelerae_finish_page_close", true);
        } else {
            NewRecommandActivity.launchWithSplash(this, "内存加速", title, "", CompleteOutRecommendType.ONE_KEY_BOOST, "event_accelerae_finish_page_show", "accelerae", "event_accelerae_finish_page_close", launchSplash);
        }
        finish();
    }

    /**
     * The observer also fires on later emissions; a null or empty list leaves runningPackages
     * unchanged and kills nothing, and a NameNotFoundException from loadRandomApps is only printed
     * so the boost goes on.
     */
    public final void setupViewModel() {
        viewModel = new ViewModelProvider(this).get(AppListViewModel.class);
        viewModel.getPackageNames().observe(this, new Observer<ArrayList<String>>() {
            @Override
            public void onChanged(ArrayList<String> strings) {
                if (strings != null && strings.size() > 0) {
                    runningPackages.clear();
                    runningPackages.addAll(strings);
                    killRunningApps();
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
     * Each call starts a new thread that calls ProcessCleaner.killBackgroundProcess for every
     * package in runningPackages, keeping that work off the main thread.
     */
    public final void killRunningApps() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String packageName : runningPackages) {
                    ProcessCleaner.killBackgroundProcess(AccelerateActivity.this, packageName);
                }
            }
        }).start();
    }

    public void initView() {
        launchSplash = getIntent().getBooleanExtra("extra_launch_splash", false);

        // Checked again because the activity can be created without going through start; when no
        // boost is due, the plain completion page opens and nothing else is set up.
        if (!isBoostDue()) {
            finishWithRecommend(false);
            return;
        }

        SystemInfo.续(findViewById( R.id.layout_title));

        findViewById( R.id.layout_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });
        LottieAnimationView lottieAnimationView = findViewById( R.id.v_anim);
        lottieAnimationView.playAnimation();
        // Loading the package list and killing its processes runs alongside the animation, before
        // the permission step.
        setupViewModel();

        // First three-second delay; checkPermission then either starts the scan, adding another
        // three seconds, or shows the permission dialog.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDone) {
                    checkPermission();
                }
            }
        }, 3000L);

        String channel = getIntent().getStringExtra("source");
        if (channel != null) {
            EventTracker.getInstance(AppConfig.application).logEventWithParam("event_accelerate_page_show", "source", channel);
        }
        // Preloads the same ad placement that finishWithAd later shows.
        AdPolicy.preloadAd(this, "onekey_boost_finish_standalone");
    }

    public final void checkPermission() {
        if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            startProgress();
            return;
        }
        showPermissionDialog();
    }

    public final void showPermissionDialog() {
        ScenarioDialog dialog = new ScenarioDialog(this);
        dialog.setContent(1, "检测最佳信道");
        // When location permission counts as permanently denied, confirming opens the settings
        // page instead of the runtime request, and the result is picked up in onRestart.
        boolean showJumpToGrantPage = PermissionUtils.isLocationPermanentlyDenied(this);
        dialog.setToggleLabel(showJumpToGrantPage);
        // Set once the user confirms, so dismissing afterwards does not finish the page.
        final boolean[] confirmed = new boolean[1];
        // A one-element array because the anonymous listeners can only capture effectively final
        // locals.
        confirmed[0] = false;
        dialog.setToggleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed[0] = true;
                EventTracker.getInstance(AppConfig.application).logEvent("authority_dialog_confirm");
                if (showJumpToGrantPage) {
                    PermissionUtils.openPermissionSettings(AccelerateActivity.this);
                } else {
                    // The answer to the runtime request arrives in onRequestPermissionsResult.
                    PermissionUtils.requestLocationPermission(AccelerateActivity.this);
                    PermissionUtils.markLocationRequested();
                }
                dialog.dismiss();
            }
        });
        // Dismissing without confirming shows a no-permission toast, records the boost time and
        // ends on the completion page.
        dialog.setOnDismissListener2(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!confirmed[0]) {
                    Toaster.INSTANCE.toastOnMain(AccelerateActivity.this, getString( R.string.wifi_no_permission));
                    recordBoostTime();
                    finishWithRecommend(!TextUtils.isEmpty(count));
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    public static void recordBoostTime() {
        // Restarts the ten-minute window: isBoostDue returns false until ten minutes after this
        // moment.
        PrefsUtils.Companion.putLong2("boost_speed_time", System.currentTimeMillis());
    }

}
