/*
 * Runs the launch splash screen. After a privacy-policy check that can hand off to
 * PrivacyPolicyActivity, it records the launch source, stamps startTime and asks the
 * "splash_express" loader for an ad. Load failures and missing ads wait out what remains of
 * splashDuration, while a shown ad waits for onAdDismiss and then navigates with no delay. The
 * posted goMainIfResumed and onResume share pendingGoMain, so navigation happens only while the
 * activity is in the foreground. onDestroy reports how long the splash stayed open.
 */
package com.obtarel.server.ctsshift.function.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.ads.AdPolicy;
import com.obtarel.server.ctsshift.function.cleanup.NotificationPermissionUtils;
import com.obtarel.server.ctsshift.function.home.MainActivity;
import com.obtarel.server.ctsshift.function.privacy.PrivacyPolicyActivity;
import com.zenralix.matrix.SystemInfo;
import com.zenralix.uniads.UniAds;
import com.zenralix.uniads.u96e8;

import java.util.HashMap;
import java.util.Map;

import adapi.AdInteractionCallback;
import adapi.AdLoadCallback;
import adapi.AdLoader;
import adapi.SplashAd;
import tracker.EventTracker;
import app.init.AppInitializer;
import base.BaseActivity;

/**
 * Splash screen that shows an optional splash ad, then opens MainActivity (unless EXTRA_GOTO_MAIN is
 * false, in which case it only closes) once the ad is dismissed
 * or at least splashDuration after startTime.
 */
public class SplashActivity extends BaseActivity implements AdLoadCallback<SplashAd>, AdInteractionCallback {

    private static final String TAG = "SplashLog";

    public ViewGroup adContainer;
    /**
     * Main-looper handler, so the delayed goMainIfResumed runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Minimum splash time in milliseconds, counted from startTime.
     */
    public final long splashDuration = 3000;
    /**
     * Stays 0 until initSplash passes the privacy check; onDestroy relies on that to skip the exit
     * report when the activity only redirected.
     */
    public long startTime = 0;
    /**
     * pendingGoMain records a navigation that arrived while paused, gotoMain comes from
     * EXTRA_GOTO_MAIN, and resumed follows onResume and onPause.
     */
    public boolean pendingGoMain = false, gotoMain = true, resumed = false;
    public String source = "launcher";

    /**
     * Runs from the handler; while the activity is paused the move is deferred to onResume, so
     * MainActivity is never started while the splash is in the background.
     */
    private void goMainIfResumed() {
        if (resumed) {
            goToMain();
        } else {
            pendingGoMain = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initSplash();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (startTime > 0) {
            reportExitTime(startTime);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (pendingGoMain) {
            // Clearing the flag before goToMain keeps a later resume from navigating a second
            // time.
            pendingGoMain = false;
            goToMain();
        }
    }

    public void initSplash() {
        adContainer = findViewById(R.id.adContainer);
        Log.d(TAG, "SplashActivity onCreate");

        // When the policy dialog is due, the splash hands off and finishes before startTime is
        // set, so no ad loads and no exit time is reported.
        if (NotificationPermissionUtils.INSTANCE.shouldShowPolicyDialog(this)) {
            startActivity(new Intent(this, PrivacyPolicyActivity.class));
            finish();
            return;
        }

        if (getIntent() != null) {
            gotoMain = getIntent().getBooleanExtra("EXTRA_GOTO_MAIN", true);
            // getStringExtra returns null when the extra is absent, which isEmpty treats like an
            // empty string and replaces with the default.
            source = getIntent().getStringExtra("GOTO_MAIN_SOURCE");
            if (TextUtils.isEmpty(source)) {
                source = "launcher";
            }
        }

        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("goto_main", gotoMain);
        eventValue.put("source", source);
        EventTracker.getInstance(AppInitializer.app).logEvent("event_splash", eventValue);

        Log.d(TAG, "splash init ad version code : " + u96e8.祸().趋());

        startTime = System.currentTimeMillis();

        if (!com.zenralix.matrix.u96e8.苦(this) || !NotificationPermissionUtils.INSTANCE.shouldShowPolicyDialog(this)) {
            loadSplashAd();
        }
    }

    public void onLoadFailure() {
        Log.d(TAG, "onLoadFailure");
        scheduleMainDelayed(true);
    }

    @Override
    public void onLoadSuccess(com.zenralix.uniads.u6674<SplashAd> splashAd) {
        // A non-null wrapper holding a non-null ad registers this activity for its callbacks, so
        // onAdDismiss later drives navigation; no timer is posted on this path while the ad view
        // is shown.
        if (splashAd != null && splashAd.get() != null) {
            splashAd.get().registerCallback(this);

            View splashView = splashAd.get().getAdView();
            if (splashView != null) {
                adContainer.removeAllViews();
                adContainer.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                // No view to show, so fall back to waiting out the remaining splash time.
                scheduleMainDelayed(true);
            }
        } else {
            scheduleMainDelayed(true);
        }
    }

    /**
     * With countTimeLeft false the post has zero delay, which onAdDismiss uses because the ad
     * already filled the screen time.
     */
    public final void scheduleMainDelayed(boolean countTimeLeft) {
        long delayLeft;
        if (countTimeLeft) {
            // Example: a failure 1,200 ms after startTime gives 3,000 − 1,200 = 1,800 ms of wait;
            // at 3,500 ms the result is −500 and is clamped to 0.
            delayLeft = splashDuration - Math.abs(System.currentTimeMillis() - startTime);
            if (delayLeft < 0) {
                delayLeft = 0;
            }
        } else {
            delayLeft = 0;
        }
        handler.postDelayed(this::goMainIfResumed, delayLeft);
    }

    public void reportExitTime(final long startTime) {
        // Elapsed milliseconds from startTime to destruction, sent as a string parameter.
        long time = Math.abs(System.currentTimeMillis() - startTime);
        EventTracker.getInstance(AppInitializer.app)
                .logEventWithParam("event_splash_exit", "continued_time", String.valueOf(time));
    }

    public final void loadSplashAd() {
        if (AdPolicy.isEnabled("splash_express")) {
            AdLoader splashAdLoader = u96e8.祸().晴("splash_express");
            if (splashAdLoader != null) {
                // Attach only once, then set this activity as the callback so a loaded ad reaches
                // onLoadSuccess.
                if (!splashAdLoader.isAttached()) {
                    splashAdLoader.attach(this);
                }
                splashAdLoader.setCallback(this);
                splashAdLoader.load(10000);
            } else {
                scheduleMainDelayed(true);
            }
        } else {
            scheduleMainDelayed(true);
        }
    }

    public final void goToMain() {
        // When SystemInfo.经(this) returns false the method returns without starting MainActivity
        // or finishing.
        if (!SystemInfo.经(this)) {
            return;
        }
        if (gotoMain) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // finish runs in both cases, so with EXTRA_GOTO_MAIN false the splash simply closes.
        finish();
    }

    public void onAdDismiss(UniAds ads) {
        Log.d(TAG, "onAdDismiss");
        if (ads != null) {
            // The dismissed ad is recycled before navigation is posted.
            ads.recycle();
        }
        scheduleMainDelayed(false);
    }

    public void onAdShow(UniAds ads) {
        Log.d(TAG, "onAdShow");
    }

    public void onAdInteraction(UniAds ads) {
        Log.d(TAG, "onAdInteraction");
    }
}
