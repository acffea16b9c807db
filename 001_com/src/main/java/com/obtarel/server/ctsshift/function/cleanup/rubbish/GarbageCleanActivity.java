/*
 * Runs the junk-clean screen. The static start method opens this activity, or, if the last clean
 * was less than five minutes ago, goes straight to the shared completion page with the stored
 * freed size. Once the activity is open, setupViews shows a scan or result fragment depending on
 * whether the clean manager reports a recent scan, and it passes the splash flag and source into
 * that fragment. The back key and the back button both go through showCancelDialog. Leaving
 * through the dialog runs the same ad placement that setupViews preloads, then finishes.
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
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.ads.AdPolicy;
import com.obtarel.server.ctsshift.function.cleanup.BaseViewModelActivity;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.CleanExpandItem;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.CleanItemBean;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.CleanViewModel;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.GarbageCleanManager;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity;
import com.obtarel.server.ctsshift.util.DeviceUtils;
import com.zenralix.matrix.SystemInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.dialog.ActionDialog;
import exit.ExitManager;
import app.clean.ui.ResultFragment;
import app.clean.ui.ScanFragment;
import app.init.AppInitializer;
import app.settings.AppPrefs;
import app.detect.result.ClickThrottle;
import tracker.EventTracker;

public class GarbageCleanActivity extends BaseViewModelActivity<CleanViewModel> {
    /**
     * Minimum gap between full cleans: 5 minutes is 300000 ms.
     */
    public static final long INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(5);
    public boolean launchedFromSplash = false;
    public ActionDialog cancelDialog = null;
    public TextView backButton;

    /**
     * Compares the current time with the stored last clean time. If nothing is stored, the default
     * 0 makes the gap the whole time since the epoch, so the clean counts as expired. A clean 4
     * minutes ago (240000 ms) gives false; one 6 minutes ago (360000 ms) gives true.
     */
    public static boolean isCleanExpired() {
        Long lastCleanTime = AppPrefs.Companion.getLong("pre_garbage_clean_time", 0L);
        return System.currentTimeMillis() - lastCleanTime > INTERVAL_MILLIS;
    }

    /**
     * source and launchedSplash travel as extras so that setupViews and showFragment can read them
     * back later.
     */
    public static void start(Context context, String source, boolean launchedSplash) {
        // Set before the branch, so it happens whether the activity or the completion page opens.
        ExitManager.Companion.get().setCleanDismissed(true);
        if (isCleanExpired()) {
            Intent intent = new Intent(context, GarbageCleanActivity.class);
            intent.putExtra("source", source);
            intent.putExtra("extra_launch_splash", launchedSplash);
            // CLEAR_TOP clears any activities above an existing instance of this activity in the
            // task, instead of stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            // Inside the interval, the stored cleaned byte count is formatted with a unit and
            // passed to the completion page as the result already achieved.
            Long cleanCount = AppPrefs.Companion.getLong("pre_garbage_clean_count", 0L);
            String formatSize = DeviceUtils.INSTANCE.formatSizeWithUnit(cleanCount, false);
            NewRecommandActivity.launchWithSplash(context, context.getResources().getString(R.string.garbage_clean), context.getResources().getString(R.string.clean_has_done), formatSize, CompleteOutRecommendType.GARBAGE_CLEAN, "event_trash_clean_finish_page_show", "trash_clean", "event_trash_clean_finish_page_close", launchedSplash);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the view model's running work for this screen. The dialog is dismissed so it is
        // not left attached to a destroyed window.
        viewModel.cancelJobs();
        if (cancelDialog != null) {
            cancelDialog.dismiss();
        }
    }

    public final void initBackButton() {
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks are dropped whenever ClickThrottle refuses them, so rapid repeat taps do
                // not stack back presses.
                if (!ClickThrottle.allowClick()) {
                    return;
                }

                onBackPressed();
            }
        });
    }

    @Override
    public void setupViews() {
        // Read before any fragment is shown, because showFragment copies this field into the
        // fragment arguments.
        launchedFromSplash = getIntent().getBooleanExtra("extra_launch_splash", false);
        // initBackButton must run first: it assigns backButton, which initBackIcon then
        // dereferences.
        initBackButton();
        initBackIcon();

        if (GarbageCleanManager.Companion.getInstance().isRecentlyScanned()) {
            this.viewModel.loadExpandData();

            // Each new groups value replaces the container with a fresh ScanFragment, so repeated
            // updates recreate it.
            viewModel.getGroupsData().observe(this, new Observer<List<List<CleanExpandItem>>>() {
                @Override
                public void onChanged(List<List<CleanExpandItem>> result) {
                    showFragment(ScanFragment.newInstance(null));
                }
            });

            viewModel.getSelectedSize().observe(this, new Observer<Long>() {
                @Override
                public void onChanged(Long selectedSize) {
                }
            });

            viewModel.getCleanCategories().observe(this, new Observer<List<CleanItemBean>>() {
                @Override
                public void onChanged(List<CleanItemBean> cleanCategories) {
                }
            });
        } else {
            // If there is no recent scan, the result fragment is shown at once and no view model
            // data is loaded.
            showFragment(ResultFragment.newInstance(null));
        }

        reportPageShow();
        // Preloads the same placement key that finishAfterAd later shows.
        AdPolicy.preloadAd(GarbageCleanActivity.this, "clean_garbage_finish_standalone");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clean;
    }

    @Override
    public Class<CleanViewModel> getViewModelClass() {
        return CleanViewModel.class;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key can close this screen only through the cancel
        // dialog's secondary button.
        showCancelDialog();
    }

    public void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Guarantees a bundle exists, so requireArguments below does not throw for fragments
        // created without arguments.
        if (fragment.getArguments() == null) {
            fragment.setArguments(new Bundle());
        }
        fragment.requireArguments().putBoolean("extra_launch_splash", launchedFromSplash);
        fragment.requireArguments().putString("source", getIntent().getStringExtra("source"));
        // replace drops whatever fragment is already in the container, for example a ScanFragment
        // from an earlier groups update.
        ft.replace(R.id.container, fragment).commit();
    }

    public void showCancelDialog() {
        // A new dialog is created on every call. The field keeps only the latest one, and that is
        // the one onDestroy dismisses.
        cancelDialog = new ActionDialog(GarbageCleanActivity.this);
        cancelDialog.setSecondaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance(AppInitializer.app).onEvent("event_clean_cancel_dialog_cancel_click");
                cancelDialog.dismiss();
                // Secondary button: the user leaves, and the ad placement runs before the activity
                // finishes.
                finishAfterAd();
            }
        });

        cancelDialog.setPrimaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance(AppInitializer.app).onEvent("event_clean_cancel_dialog_confirm_click");
                // Primary button only closes the dialog and keeps the user on this screen.
                cancelDialog.dismiss();
            }
        });

        // The dialog and its show event happen only when this check returns true; otherwise the
        // back press has no visible effect.
        if (SystemInfo.经(this)) {
            cancelDialog.show();
            EventTracker.getInstance(AppInitializer.app).onEvent("event_clean_cancel_dialog_show");
        }
    }

    public final void reportPageShow() {
        Map<String, String> map = new HashMap<>();
        String source = getIntent().getStringExtra("source");
        // source is added only when it is non-null and non-empty, so a missing extra sends an
        // empty parameter map.
        if (!TextUtils.isEmpty(source)) {
            map.put("source", source);
        }

        EventTracker.getInstance(AppInitializer.app).onEventWithParams("event_trash_clean_page_show", map);
    }


    public final void initBackIcon() {
        // The dimension is truncated to whole pixels. Bounds must be set because
        // setCompoundDrawablesRelative draws using the drawable's own bounds.
        int drawableSize = (int) getResources().getDimension(R.dimen.clean_result_bottombutton_drawble_size);
        Drawable backDrawable = AppCompatResources.getDrawable(this, R.drawable.result_back_icon);
        backDrawable.setBounds(0,0,drawableSize,drawableSize);
        backButton.setCompoundDrawablesRelative(backDrawable,null,null,null);
        // This listener replaces the throttled one set in initBackButton, so taps here open the
        // cancel dialog without the throttle.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });
    }

    public final void finishAfterAd() {
        // finish happens inside the runnable handed to AdPolicy, so the activity stays open until
        // AdPolicy runs it. A splash launch adds one more call before finish.
        AdPolicy.INSTANCE.showAdOrRun(this, "clean_garbage_finish_standalone", new Runnable() {
            @Override
            public void run() {
                if (launchedFromSplash) {
                    SystemInfo.经(GarbageCleanActivity.this);
                }
                finish();
            }
        });
    }
}
