// Stand-in for the maker's attribution SDK (not available): starts attribution once the user consented, and asks
// again when a permission changed.
package com.zenralix.attribute;

import android.content.Context;

import prefs.PrefsProvider;

public class AttributionHelper {

    static boolean isStarted(Context context) {
        return PrefsProvider.getInstance(context).getPage("attribution").getBoolean("started", false);
    }

    public static void 艇() {
        Context context = u7978.pendingContext;
        if (context != null) {
            PrefsProvider.getInstance(context).getPage("attribution").edit().putBoolean("started", true).apply();
            u7978.request();
        }
    }

    public static void onPermissionChanged() {
        if (u7978.pendingContext != null && isStarted(u7978.pendingContext)) {
            u7978.request();
        }
    }
}
