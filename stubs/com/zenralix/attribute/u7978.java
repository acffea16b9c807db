// Stand-in for the maker's attribution SDK (not available): asks the attribute server (through HttpClient) where
// this install came from, keeps the answer in the "attribution" preference page and hands it to the callback.
// The request waits until AttributionHelper is started (the user's consent).
package com.zenralix.attribute;

import android.content.Context;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import com.zenralix.matrix.HttpClient;
import com.zenralix.matrix.SystemInfo;

import prefs.PrefsProvider;

public class u7978 {

    /** One attribution record. */
    public static class u6674 {
        public String 晴;  // media source
        public String 雨;  // install time
        public String 祸;  // click time
        public String 续;  // ad site id
        public String 生;  // ad plan id
        public String 趋;  // ad campaign id
        public String 苦;  // ad creative id
        public JSONObject 的;  // extras

        static u6674 fromJson(JSONObject json) {
            u6674 info = new u6674();
            info.晴 = json.optString("media_source");
            info.雨 = json.optString("install_time");
            info.祸 = json.optString("click_time");
            info.续 = json.optString("ad_site_id");
            info.生 = json.optString("ad_plan_id");
            info.趋 = json.optString("ad_campaign_id");
            info.苦 = json.optString("ad_creative_id");
            info.的 = json.optJSONObject("extra");
            return info;
        }
    }

    static Context pendingContext;
    static u96e8 pendingCallback;
    static String pendingUrl;

    /** The stored attribution, or null before the server answered. */
    public static u6674 晴(Context context) {
        String text = PrefsProvider.getInstance(context).getPage("attribution").getString("info", null);
        try {
            return text == null ? null : u6674.fromJson(new JSONObject(text));
        } catch (Exception e) {
            return null;
        }
    }

    public static void 祸(Context context, u96e8 callback, String url) {
        pendingContext = context.getApplicationContext();
        pendingCallback = callback;
        pendingUrl = url;
        if (AttributionHelper.isStarted(pendingContext)) {
            request();
        }
    }

    static void request() {
        final Context context = pendingContext;
        final u96e8 callback = pendingCallback;
        final String url = pendingUrl;
        if (context == null || url == null) {
            return;
        }
        new Thread(() -> {
            try {
                JSONObject request = new JSONObject()
                        .put("pkgName", context.getPackageName())
                        .put("device_id", SystemInfo.苦(context));
                byte[] answer = HttpClient.post(context, url, request.toString().getBytes(StandardCharsets.UTF_8));
                JSONObject json = new JSONObject(new String(answer, StandardCharsets.UTF_8));
                PrefsProvider.getInstance(context).getPage("attribution").edit().putString("info", json.toString()).apply();
                if (callback != null) {
                    callback.晴(u6674.fromJson(json));
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.祸();
                }
            }
        }, "attribution").start();
    }
}
