/*
 * Reports ad requests and ad loads to ReportKeyEventUtils.reportEventData2. Event id 8 is used for
 * requests and 7 for loads. The callbacks hand the work to AsyncTask's shared thread pool, so
 * reporting does not run on the thread that delivered the ad callback. Both paths read adsKey and
 * adsName from the ads object, use empty strings when it is null, and send them with the value and
 * map.
 */
package com.jalritec.module_base;

import android.os.AsyncTask;

import com.zenralix.uniads.UniAds;
import com.jalritec.module_base.utils.ReportKeyEventUtils;

import java.util.Map;

import adhooks.AdReportListener;

public class AdReporter implements AdReportListener {
    @Override
    public void onAdLoad(UniAds ads, int reason, int value, Map<String, Integer> map) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> reportAdLoad(ads, value, map));
    }

    @Override
    public void onAdRequest(UniAds ads, int reason, int value, Map<String, Integer> map) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> reportAdRequest(ads, value, map));
    }

    public static void reportAdRequest(UniAds ads, int value, Map map) {
        String adsKey;
        String adsName;
        if (ads != null) {
            adsName = ads.师();
            adsKey = ads.续();
        } else {
            adsKey = "";
            adsName = "";
        }

        // For requests the value goes in the fourth argument and the third is 0; reportAdLoad
        // swaps the two slots.
        ReportKeyEventUtils.reportEventData2(String.valueOf(8), BaseApp.getGlobalContext(), 0, value, map, adsKey, adsName);
    }

    public static void reportAdLoad(UniAds ads, int value, Map map) {
        String adsKey;
        String adsName;
        if (ads != null) {
            adsName = ads.师();
            adsKey = ads.续();
        } else {
            adsKey = "";
            adsName = "";
        }

        ReportKeyEventUtils.reportEventData2(String.valueOf(7), BaseApp.getGlobalContext(), value, 0, map, adsKey, adsName);
    }
}
