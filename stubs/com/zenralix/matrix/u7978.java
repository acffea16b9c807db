// Stand-in for the maker's compliance SDK (not available): holds the compliance configuration and asks the
// get-compliance-id server (through HttpClient) for this install's compliance id, kept in the "matrix" page.
package com.zenralix.matrix;

import android.content.Context;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import prefs.PrefsProvider;

public class u7978 {
    static volatile ComplianceConfiguration current;

    public static void 苦(final Context context, final String channel, ComplianceConfiguration configuration, final String url) {
        current = configuration;
        new Thread(() -> {
            try {
                JSONObject request = new JSONObject().put("pkgName", context.getPackageName()).put("channel", channel);
                byte[] answer = HttpClient.post(context, url, request.toString().getBytes(StandardCharsets.UTF_8));
                String id = new JSONObject(new String(answer, StandardCharsets.UTF_8)).getString("compliance_id");
                PrefsProvider.getInstance(context).getPage("matrix").edit().putString("compliance_id", id).apply();
            } catch (Exception e) {
                // without a server the id stays unset
            }
        }, "compliance").start();
    }

    public static void 的(Context context, ComplianceConfiguration configuration) {
        current = configuration;
    }
}
