/*
 * Screen for the garbage-clean flow. The static launch opens it only when the last clean is more
 * than five minutes old; otherwise it goes straight to the shared result page. Once the layout and
 * viewModel exist, onViewReady wires the back control, then shows either a result fragment or a
 * scanning fragment, depending on whether GarbageCleanManager is enabled. It also reports the page
 * view and preloads the ad shown on exit. Every back action (toolbar or system) goes through a
 * cancel dialog, and only that dialog's primary button leaves, via finishWithAd.
 */
package com.obtarel.server.ctsshift.function.cleanup.rubbish;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import analytics.Analytics;
import check.CompleteChecker;
import config.AppConfig;
import app.dialog.ActionDialog;
import app.prefs.CommonPrefs;
import app.cleanup.ui.CleanResultFragment;
import app.cleanup.ui.ScanningFragment;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.ads.AdHelper;
import com.obtarel.server.ctsshift.function.cleanup.BaseViewModelActivity;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.CleanViewModel;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.GarbageCleanManager;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.GarbageGroup;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.GarbageItem;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity;
import com.obtarel.server.ctsshift.util.DeviceInfo;
import com.zenralix.matrix.SystemInfo;

import exitdialog.ExitDialogManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The layout, ViewModel class and onViewReady hook are supplied to BaseViewModelActivity, which
 * calls them in that order from onCreate.
 */
public class GarbageCleanActivity extends BaseViewModelActivity<CleanViewModel> {
    public TextView backButton;

    /**
     * Stays null until showCancelDialog first runs, so onDestroy checks it before dismissing.
     */
    public ActionDialog cancelDialog = null;
    /**
     * Read from the intent extra in onViewReady. It decides whether SystemInfo.t is called before
     * finishing, and it is copied into every fragment's arguments.
     */
    public boolean launchedBySplash = false;

    /**
     * Five minutes, which is 300000 ms.
     */
    public static final long CLEAN_INTERVAL = TimeUnit.MINUTES.toMillis(5);

    /**
     * Expired when more than five minutes have passed since the stored clean time. For example, a
     * clean 3 minutes ago gives 180000, which is not above 300000, so it is not expired. With no
     * stored time the default 0 makes it expired.
     */
    public static boolean isCleanExpired() {
        Long lastCleanTime = CommonPrefs.Companion.getLong("pre_garbage_clean_time", 0L);
        return (System.currentTimeMillis() - lastCleanTime) > CLEAN_INTERVAL;
    }

    public static void launch(Context context, String source, boolean lanchedBySplash) {
        // The clean exit dialog is disabled on both branches, before the expiry check.
        ExitDialogManager.Companion.getInstance().setCleanDialogDisabled(true);
        if (isCleanExpired()) {
            Intent intent = new Intent(context, GarbageCleanActivity.class);
            intent.putExtra("source", source);
            intent.putExtra("extra_launch_splash", lanchedBySplash);
            // If an instance already exists in the task, the activities above it are cleared
            // rather than a second copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            // Cleaned recently: go straight to the result page
            Long valueSize = CommonPrefs.Companion.getLong("pre_garbage_clean_count", 0L);
            // The byte count saved by the last clean is formatted for display on the result page.
            String value = DeviceInfo.INSTANCE.formatSize(valueSize, false);
            NewRecommandActivity.launch(context, context.getResources().getString(R.string.already_clean_garbage), context.getResources().getString(R.string.already_clean), value, CompleteOutRecommendType.GARBAGE_CLEAN, "event_trash_clean_finish_page_show", "trash_clean", "event_trash_clean_finish_page_close", lanchedBySplash);
        }
    }

    @Override
    public void onViewReady() {
        // Must be read before any showFragment call, because showFragment copies this flag into
        // the fragment's arguments.
        launchedBySplash = getIntent().getBooleanExtra("extra_launch_splash", false);
        // setupBackButton assigns backButton, so it must run before setupBackIcon, which
        // dereferences it. setupBackIcon then replaces this click listener with one that opens the
        // cancel dialog directly.
        setupBackButton();
        setupBackIcon();
        // When enabled, data is loaded, and each new garbage-list emission replaces the container
        // with a fresh CleanResultFragment. When disabled, the scanning fragment is shown once.
        if (GarbageCleanManager.Companion.getInstance().isEnabled()) {
            viewModel.loadExpandData();
            viewModel.getGarbageLists().observe(this, new Observer<List<List<GarbageItem>>>() {
                @Override
                public void onChanged(List<List<GarbageItem>> list) {
                    Fragment f = CleanResultFragment.newInstance(null);
                    showFragment(f);
                }
            });
            viewModel.getSelectedSize().observe(this, new Observer<Long>() {
                @Override
                public void onChanged(Long bytes) {
                }
            });
            viewModel.getGroupItems().observe(this, new Observer<List<GarbageGroup>>() {
                @Override
                public void onChanged(List<GarbageGroup> garbageGroups) {
                }
            });
        } else {
            showFragment(ScanningFragment.newInstance(null));
        }
        reportPageShow();
        // Uses the same placement key as finishWithAd, so the ad can be ready when the user
        // leaves.
        AdHelper.preloadAd(this, "clean_garbage_finish_standalone");
    }


    public final void setupBackIcon() {
        // The dimension is converted to pixels for this device; the int cast drops any fraction.
        int iconSize = (int)getResources().getDimension(R.dimen.dimen_18dp);
        Drawable backArrow = AppCompatResources.getDrawable(this, R.drawable.global_back_arrow_ic);
        // setCompoundDrawablesRelative uses the drawable's existing bounds, so they must be set
        // first or the icon would draw with no size.
        backArrow.setBounds(0, 0, iconSize, iconSize);
        backButton.setCompoundDrawablesRelative(backArrow, null, null, null);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy on every destroy. The dialog is dismissed too, so it does not
        // outlive the activity window.
        viewModel.release();
        if (cancelDialog != null) {
            cancelDialog.dismissSafely();
        }
    }

    public final void setupBackButton() {
        backButton = findViewById(R.id.garbage_clean_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until CompleteChecker reports ready.
                if (!CompleteChecker.isReady()) {
                    return;
                }
                onBackPressed();

            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_garbage_clean;
    }


    @Override
    public Class<CleanViewModel> getViewModelClass() {
        return CleanViewModel.class;
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    public final void reportPageShow() {
        Map<String, String> params = new HashMap<>();
        String source = getIntent().getStringExtra("source");
        // The source parameter is sent only when the intent carried a non-empty value; otherwise
        // the event goes with an empty map.
        if (!TextUtils.isEmpty(source)) {
            params.put("source", source);
        }
        Analytics.getTracker(AppConfig.channelId).trackWithParams("event_trash_clean_page_show", params);

    }

    /**
     * Replaces whatever fragment is in the container, so only one is shown at a time. commit()
     * applies the change asynchronously.
     */
    public void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // An arguments bundle is created if missing, so requireArguments below cannot throw.
        if (fragment.getArguments() == null) {
            fragment.setArguments(new Bundle());
        }
        fragment.requireArguments().putBoolean("extra_launch_splash", launchedBySplash);
        fragment.requireArguments().putString("source", getIntent().getStringExtra("source"));
        transaction.replace(R.id.container_fragment, fragment).commit();
    }

    public final void finishWithAd() {
        // The runnable runs either after the ad flow or in place of it, and it finishes this
        // activity in both cases.
        AdHelper.INSTANCE.showAdOrRun(this, "clean_garbage_finish_standalone", new Runnable() {
            @Override
            public void run() {
                if (launchedBySplash) {
                    SystemInfo.t(GarbageCleanActivity.this);
                }
                finish();
            }
        });
    }

    public void showCancelDialog() {
        // Builds a new dialog on each call and overwrites the field, so onDestroy dismisses only
        // the latest one.
        cancelDialog = new ActionDialog(this);
        cancelDialog.setPrimaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getTracker(AppConfig.channelId).track("event_clean_cancel_dialog_cancel_click");
                cancelDialog.dismissSafely();
                // The dialog is dismissed before leaving, so finishWithAd does not run with a
                // dialog still attached.
                finishWithAd();
            }
        });
        cancelDialog.setSecondaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getTracker(AppConfig.channelId).track("event_clean_cancel_dialog_confirm_click");
                cancelDialog.dismissSafely();
            }
        });
        // The dialog is shown, and its show event logged, only when SystemInfo.t returns true for
        // this activity.
        if (com.zenralix.matrix.SystemInfo.t(this)) {
            cancelDialog.showDialog();
            Analytics.getTracker(AppConfig.channelId).track("event_clean_cancel_dialog_show");
        }
    }
}
