// Stand-in for the maker's compliance SDK (not available): the switches it keeps in the "matrix" preference page.
package com.zenralix.matrix;

import android.app.Activity;
import android.content.Context;

import prefs.PrefsProvider;
import prefs.PrefsStore;

public class u96e8 {

    private static PrefsStore matrix(Context context) {
        return PrefsProvider.getInstance(context).getPage("matrix");
    }

    /** Strict verify mode. */
    public static boolean 苦(Context context) {
        return matrix(context).getBoolean("strict_verify_mode", false);
    }

    /** Whether the Android ID may not be read, by the page switch or by the compliance configuration. */
    public static boolean 趋(Context context) {
        return matrix(context).getBoolean("disable_android_id", false)
                || (u7978.current != null && u7978.current.晴 == ComplianceConfiguration.ACTION.BLOCK);
    }

    /** The user dimension: the compliance id the server gave, or "" before it answered. */
    public static String 续(Context context) {
        return matrix(context).getString("compliance_id", "");
    }

    /** Records whether the user agreed to the privacy policy. */
    public static void 虵(Activity activity, boolean agreed) {
        matrix(activity).edit().putBoolean("policy_agreed", agreed).apply();
    }
}
