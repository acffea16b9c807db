/*
 * Hosts an antivirus scan screen. start opens it only when six hours have passed since the time
 * stored under pre_anti_virus_time; otherwise it jumps to the completion page saying the phone is
 * safe. Once shown, the scan UI lives in AntiVirusFragment, which receives the source and splash
 * flag through its arguments. Leaving goes through a cancel dialog and then an ad before the
 * activity finishes, and onDestroy resets AntiVirusManager state.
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

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.ads.AdPolicy;
import com.obtarel.server.ctsshift.function.antivirus.model.AntiVirusManager;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity;
import com.obtarel.server.ctsshift.function.home.MainActivity;
import com.obtarel.server.ctsshift.util.CleanCounter;
import com.zenralix.matrix.SystemInfo;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import base.BaseActivity;

import antivirus.ui.AntiVirusFragment;
import app.dialog.ActionDialog;
import app.init.AppInitializer;
import app.settings.AppPrefs;
import exit.ExitManager;
import tracker.EventTracker;

public class AntiVirusActivity extends BaseActivity {

    /**
     * Six hours, 21,600,000 ms.
     */
    public static final long scanIntervalMillis = TimeUnit.HOURS.toMillis(6);
    public boolean launchSplash;
    public ActionDialog cancelDialog = null;

    {
        launchSplash = false;
    }

    public static void start(final Context context, String source, boolean launchSplash) {
        // Set on both branches, before deciding whether a scan is due.
        ExitManager.Companion.get().setAntivirusDismissed(true);

        if (isScanDue()) {
            Intent intent = new Intent(context, AntiVirusActivity.class);
            intent.putExtra("source", source);
            intent.putExtra("extra_launch_splash", launchSplash);
            // CLEAR_TOP reuses an existing instance in the task and removes activities above it
            // instead of stacking a second scan page.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            NewRecommandActivity.launchWithSplash(context, context.getString( R.string.anti_virus), context.getString( R.string.your_mobile_phone_safe), "", CompleteOutRecommendType.ANTIVIRUS, "event_antivirus_finish_page_show", "antivirus", "event_antivirus_finish_page_close", launchSplash);
        }
    }

    // A new scan is only offered once six hours have passed since the last one.
    public static boolean isScanDue() {

        // A missing pref reads as 0, so the first scan is always due. Example: last scan at T, now
        // T plus 5 hours gives 18,000,000 ms, which is not above 21,600,000, so no scan is due.
        long lastScanTime = AppPrefs.Companion.getLong("pre_anti_virus_time", 0L);
        long interval = System.currentTimeMillis() - lastScanTime;

        return interval > scanIntervalMillis;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_anti_virus);
        initView();

        // The virus-kill counter goes up only when a scan is due, so opening the page inside the
        // six-hour window leaves it unchanged.
        if (isScanDue()) {
            CleanCounter.incrementVirusKill();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cancelDialog != null) {
            cancelDialog.dismiss();
        }
        // Runs on every destruction of this page, whether it was left through the cancel dialog or
        // finished otherwise.
        AntiVirusManager.Companion.resetState();
    }

    public final void reportPageShow() {
        HashMap<String, String> params = new HashMap<>();
        String source = getIntent().getStringExtra("source");
        // The source key is added only when non-empty, so the event may be sent with an empty map.
        if (!TextUtils.isEmpty(source)) {
            params.put("source", source);
        }
        EventTracker.getInstance(AppInitializer.app).logEventWithParams("event_antivirus_page_show", params);
    }

    public final void showCancelDialog() {
        cancelDialog = new ActionDialog(this);
        cancelDialog.setSecondaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance(AppInitializer.app).logEvent("event_clean_cancel_dialog_confirm_click");
                // Unlike the boost page, confirming here also logs the page-close event.
                EventTracker.getInstance(AppInitializer.app).logEvent("event_antivirus_page_close");
                cancelDialog.dismiss();
                finishWithAd();
            }
        });
        cancelDialog.setPrimaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance(AppInitializer.app).logEvent("event_clean_cancel_dialog_cancel_click");
                cancelDialog.dismiss();
            }
        });
        if (SystemInfo.经(this)) {
            cancelDialog.show();
            EventTracker.getInstance(AppInitializer.app).logEvent("event_clean_cancel_dialog_show");
        }
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    public void loadFragment(Fragment fragment) {
        // No transaction is started on an activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        FragmentTransaction replace = getSupportFragmentManager().beginTransaction();
        // An arguments bundle is created first so the requireArguments calls below do not throw.
        if (fragment.getArguments() == null) {
            fragment.setArguments(new Bundle());
        }
        fragment.requireArguments().putString("source", getIntent().getStringExtra("source"));
        fragment.requireArguments().putBoolean("extra_launch_splash", launchSplash);
        // commitAllowingStateLoss avoids the exception a plain commit throws after state is saved,
        // at the cost of losing this change if that state is restored.
        replace.replace( R.id.fl_container, fragment).commitAllowingStateLoss();
    }

    public void initView() {
        // Read before loadFragment, which copies launchSplash into the fragment's arguments.
        launchSplash = getIntent().getBooleanExtra("extra_launch_splash", false);
        setupButton();
        loadFragment(AntiVirusFragment.newInstance());
        reportPageShow();
        AdPolicy.preloadAd(this, "antivirus_finish_standalone");
    }

    public final void setupButton() {
        int iconSize = (int) getResources().getDimension( R.dimen.dp_24);
        Drawable down = AppCompatResources.getDrawable(this, R.drawable.qx_white_back);
        // setCompoundDrawablesRelative uses the drawable's bounds as they stand, so they are fixed
        // to the 24dp size here.
        down.setBounds(0, 0, iconSize, iconSize);
        TextView cancel = findViewById( R.id.tv_back);
        cancel.setCompoundDrawablesRelative(down, null, null, null);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });
    }

    public void setButtonVisible(boolean visible) {
        TextView view = findViewById( R.id.tv_back);
        // INVISIBLE keeps the button's layout space, so the header does not shift when it is
        // hidden.
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public final void finishWithAd() {
        AdPolicy.INSTANCE.showAdOrRun(this, "antivirus_finish_standalone", new Runnable() {
            @Override
            public void run() {
                // The activity finishes in either case; SystemInfo.经 and launchSplash only decide
                // whether MainActivity is opened first.
                if (launchSplash && SystemInfo.经(AntiVirusActivity.this)) {
                    MainActivity.launchFromSplash(AntiVirusActivity.this);
                }
                finish();
            }
        });
    }
}
