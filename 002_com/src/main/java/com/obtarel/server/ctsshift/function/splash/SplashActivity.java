/*
 * Shows the launch splash. It first sends the user to the privacy policy page when PrivacyChecker
 * requires it, then logs the entry with its source and tries to load the "splash_express" ad into
 * adContainer. Each ad outcome handled here (no loader, load failure, empty result, timeout) ends
 * in scheduleFinish, which posts gotoMainWhenResumed on the main thread. While the activity is not
 * resumed, pendingGotoMain records the request and onResume carries it out. gotoMain opens
 * MainActivity only when the EXTRA_GOTO_MAIN extra is true (the default), then finishes, and
 * onDestroy logs how long the splash lasted.
 */
package com.obtarel.server.ctsshift.function.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.ads.AdHelper;
import com.obtarel.server.ctsshift.function.cleanup.PrivacyChecker;
import com.obtarel.server.ctsshift.function.home.MainActivity;
import com.obtarel.server.ctsshift.function.privacy.PrivacyPolicyActivity;
import com.zenralix.matrix.SystemInfo;
import com.zenralix.uniads.UniAds;
import com.zenralix.uniads.a;
import com.zenralix.uniads.c;

import adapi.AdLoadListener;
import adapi.SplashAd;
import adapi.SplashAdLoader;
import adapi.SplashListener;
import analytics.Analytics;
import base.BaseActivity;
import core.AppContext;

import java.util.HashMap;

/**
 * Splash
 */
public class SplashActivity extends BaseActivity implements AdLoadListener<SplashAd>, SplashListener {

    public ViewGroup adContainer;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public long startTime = 0L;
    /**
     * Minimum time in milliseconds the splash stays up when scheduleFinish is called with true;
     * scheduleFinish pads the elapsed time up to this value.
     */
    public final long delayMillis = 3000L;
    public boolean gotoMain = true;
    public String source = "launcher";
    /**
     * resumed and pendingGotoMain together make a navigation request made while paused wait for
     * the next onResume, which clears the flag so it runs once.
     */
    public boolean resumed = false;
    public boolean pendingGotoMain = false;

    private void gotoMainWhenResumed() {
        if (resumed) {
            gotoMain();
        } else {
            pendingGotoMain = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If init returned before setting startTime, it is still 0 and no exit duration is logged.
        if (startTime != 0L) {
            reportSplashExit(startTime);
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
        if (pendingGotoMain) {
            pendingGotoMain = false;
            gotoMain();
        }
    }

    public void init() {
        adContainer = findViewById(R.id.splash_ad_fl);
        PrivacyChecker privacyChecker = PrivacyChecker.INSTANCE;
        if (privacyChecker.shouldShowPrivacy(SplashActivity.this)) {
            startActivity(new Intent(this, PrivacyPolicyActivity.class));
            finish();
            return;
        }
        if (getIntent() != null) {
            gotoMain = getIntent().getBooleanExtra("EXTRA_GOTO_MAIN", true);
            // getStringExtra returns null when the extra is missing, and both null and "" fall
            // back to "launcher", so the logged source is never empty.
            source = getIntent().getStringExtra("GOTO_MAIN_SOURCE");
            if (TextUtils.isEmpty(source)) {
                source = "launcher";
            }
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("goto_main", gotoMain);
        params.put("source", source);
        Analytics.getInstance(AppContext.application).logEvent("event_splash", params);

        new StringBuilder().append("splash init ad version code : ").append(c.b().c());

        // Set before the ad load starts, so scheduleFinish measures the splash time from this
        // point.
        startTime = System.currentTimeMillis();
        if (com.zenralix.matrix.c.h(this) && privacyChecker.shouldShowPrivacy(this)) {
            return;
        }


        loadSplashAd();


    }


    public final void loadSplashAd() {

        if (AdHelper.isAdEnabled("splash_express")) {

            SplashAdLoader splashAdLoader = c.b().a("splash_express");
            if (splashAdLoader != null) {
                // load is started only when the loader is not already ready; the listener and the
                // 10-second timeout are set in both cases.
                if (!splashAdLoader.isReady()) {
                    splashAdLoader.load(this);
                }
                splashAdLoader.setSplashListener(this);
                splashAdLoader.setTimeout(10000L);
            } else {

                // With the ad disabled or no loader, scheduleFinish(true) still pads the wait to
                // delayMillis, so the splash stays for about 3 seconds with no ad.
                scheduleFinish(true);
            }
        } else {
            scheduleFinish(true);
        }
    }

    @Override
    public void onAdLoaded(a<SplashAd> result) {
        // A null result or empty content is timed like a success: the exit is padded to
        // delayMillis rather than immediate.
        if (null == result || null == result.get()) {
            scheduleFinish(true);
            return;
        }
        result.get().setListener(this);
        View view = result.get().getView();
        // Once a view is attached, this method schedules no exit; leaving then rests on the other
        // callbacks, such as onTimeout.
        if (view != null) {
            // Any previous content is cleared so only one ad view fills the container.
            adContainer.removeAllViews();

            adContainer.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        } else {
            scheduleFinish(true);
        }
    }

    public void onAdFailed(UniAds error) {
        if (error != null) {
            // The error object is recycled here, and a failed load leaves at once because
            // scheduleFinish(false) uses a delay of 0.
            error.recycle();
        }
        scheduleFinish(false);
    }

    public void reportSplashExit(long startTime) {
        long currentTime = System.currentTimeMillis();

        // Math.abs keeps the logged duration non-negative even if the wall clock was set back
        // during the splash.
        long diff = Math.abs(currentTime - startTime);

        Analytics.getInstance(AppContext.application).logEvent("event_splash_exit", "continued_time", String.valueOf(diff));

    }

    public void onAdShown(UniAds uniAds) {
    }

    public void onAdClicked(UniAds uniAds) {
    }


    public void onTimeout() {
        scheduleFinish(true);
    }

    public final void scheduleFinish(boolean adLoadSuccess) {
        long delay = 0;
        if (adLoadSuccess) {
            // Example: 1200 ms after startTime the delay is 3000 - 1200 = 1800 ms; at 4500 ms it
            // would be -1500 and is clamped to 0.
            delay = delayMillis - Math.abs(System.currentTimeMillis() - startTime);
            if (delay < 0) {
                delay = 0;
            }
        }

        mainHandler.postDelayed(this::gotoMainWhenResumed, delay);
    }


    public final void gotoMain() {
        // When SystemInfo.t returns false, the activity neither navigates nor finishes.
        if (SystemInfo.t(this)) {
            if (gotoMain) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            finish();
        }
    }

}
