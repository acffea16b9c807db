/*
 * Shows a goodbye page on exit and, when the "app_exit_standalone" ad placement is enabled and a
 * request object is available, loads an ad and shows it on this activity. Outcomes that close the
 * page call finish() either directly from the ad listener or after a 2-second delay through
 * scheduleFinish. scheduleFinish keeps a single Handler-posted runnable, and onDestroy cancels it.
 */
package com.obtarel.server.ctsshift.function.ext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;

import com.obtarel.server.ctsshift.function.ads.AdHelper;
import com.zenralix.uniads.UniAds;
import com.zenralix.uniads.c;

import analytics.Analytics;

import i5.g;
import i5.k;
import i5.l;
import i5.m;

import base.BaseActivity;

public class AppExitAdActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AppExitAdActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets start() be called from a non-Activity context such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Bound to the main looper, so the delayed finish runs on the UI thread whichever thread
     * schedules it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2114584639);
        loadExitAd();
    }

    public l<g> adListener = new l<g>() {

        @Override
        public void f() {
            finish();
        }

        @Override
        public void b(com.zenralix.uniads.a<g> result) {
            if (result != null) {
                g ad = result.get();
                // A present ad is shown on this activity and an absent one closes the page at
                // once; only a non-null result is acted on.
                if (ad != null) {
                    ((UniAds) ad).a(new k() {

                        @Override
                        public void c(UniAds uniAds) {
                            // When this callback receives an ad object, the ad is recycled and the
                            // page closes 2 seconds later.
                            if (uniAds != null) {
                                uniAds.recycle();
                                scheduleFinish(2000);
                            }
                        }

                        @Override
                        public void d(UniAds uniAds) {

                        }

                        @Override
                        public void g(UniAds uniAds) {

                        }
                    });
                    ad.show(AppExitAdActivity.this);
                } else {
                    finish();
                }
            }
        }
    };

    public void loadExitAd() {
        // The goodbye view is made visible first, whether or not an ad is requested.
        findViewById(2114519133).setVisibility(View.VISIBLE);
        Analytics.getInstance(this).logEvent("event_goodbye_page_show");
        if (AdHelper.isAdEnabled("app_exit_standalone")) {
            m adRequest = c.b().b("app_exit_standalone");
            if (adRequest != null) {
                adRequest.b(this);
                adRequest.c(adListener);
                adRequest.load();
            } else {
                scheduleFinish(2000);
            }
        } else {
            scheduleFinish(2000);
        }
    }

    public final void scheduleFinish(long delay) {
        // Removing before posting keeps at most one pending finish, so a later call restarts the
        // 2-second delay instead of adding a second one.
        handler.removeCallbacks(finishRunnable);
        handler.postDelayed(finishRunnable, delay);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a still-pending finish so it does not run after the activity is destroyed.
        handler.removeCallbacks(finishRunnable);
    }
}
