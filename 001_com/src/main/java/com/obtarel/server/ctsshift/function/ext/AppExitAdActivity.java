/*
 * Shows a goodbye screen when the app exits and, if the "app_exit_standalone" placement is enabled
 * and a loader exists, loads and shows one full-screen ad. onCreate sets the layout and calls
 * loadAd. A failed ad load finishes the page at once. A disabled placement, a missing loader or a
 * closed ad finish it after 2000 ms through scheduleFinish, which posts finishRunnable on the
 * main-thread uiHandler. onDestroy removes any pending finish.
 */
package com.obtarel.server.ctsshift.function.ext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.ads.AdPolicy;
import com.zenralix.uniads.UniAds;
import com.zenralix.uniads.u6674;
import com.zenralix.uniads.u96e8;

import base.BaseActivity;

import tracker.EventTracker;

import adsdk.AdCallback;
import adsdk.AdLoadListener;
import adsdk.AdLoader;
import adsdk.FullScreenAd;

/**
 * App退出Goodbye广告页
 */
public class AppExitAdActivity extends BaseActivity {

    public Handler uiHandler = new Handler(Looper.getMainLooper());

    public static void launch(Context context) {
        Intent intent = new Intent(context, AppExitAdActivity.class);
        // NEW_TASK lets startActivity work when the given context is not an Activity, such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_ad_layout);
        loadAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacks(finishRunnable);
    }

    /**
     * scheduleFinish and onDestroy share this one instance, so removeCallbacks cancels exactly the
     * runnable that was posted.
     */
    public Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    /**
     * The close callback is attached before show is called, so closing the ad recycles it and
     * closes this page two seconds later.
     */
    public AdLoadListener<FullScreenAd> adLoadListener = new AdLoadListener<FullScreenAd>() {
        @Override
        public void onAdLoaded(u6674<FullScreenAd> aHolder) {
            if (aHolder != null) {
                FullScreenAd adHolder = aHolder.get();
                if (adHolder != null) {
                    adHolder.虵(new AdCallback() {
                        @Override
                        public void onAdShown(UniAds uniAds) {
                        }

                        @Override
                        public void onAdClicked(UniAds uniAds) {
                        }

                        @Override
                        public void onAdClosed(UniAds uniAds) {
                            if (uniAds != null) {
                                uniAds.recycle();
                                scheduleFinish(2000);
                            }
                        }
                    });
                    adHolder.show(AppExitAdActivity.this);
                } else {
                    finish();
                }
            }
        }

        @Override
        public void onAdFailed() {
            finish();
        }
    };

    /**
     * Removing before posting keeps at most one pending finish, so repeated calls restart the
     * delay instead of stacking. For example, calls at 0 ms and 500 ms with 2000 finish once, at
     * about 2500 ms.
     */
    public final void scheduleFinish(long delayMillis) {
        uiHandler.removeCallbacks(finishRunnable);
        uiHandler.postDelayed(finishRunnable, delayMillis);
    }

    public void loadAd() {
        // The goodbye content is made visible before any ad decision, so it shows even when the ad
        // path is skipped.
        findViewById(R.id.cl).setVisibility(View.VISIBLE);
        EventTracker.getInstance(this).logEvent("event_goodbye_page_show");

        // 通过 AdPolicy 判断是否启用广告
        if (!AdPolicy.isEnabled("app_exit_standalone")) {
            // 广告开关关闭，直接延迟关闭
            scheduleFinish(2000);
            return;
        }

        // The loader is looked up with the same placement key that was checked against AdPolicy; a
        // null result falls back to a delayed finish.
        AdLoader ldr = u96e8.祸().生("app_exit_standalone");
        if (ldr != null) {
            ldr.setActivity(this);

            ldr.setListener(adLoadListener);
            ldr.load();
        } else {
            // 没有可用的广告加载器，直接延迟关闭
            scheduleFinish(2000);
        }
    }
}
