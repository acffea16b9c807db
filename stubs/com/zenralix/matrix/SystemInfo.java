// Stand-in for the maker's device-info helpers (SDK not available): the members the app calls, doing the real work.
package com.zenralix.matrix;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import java.util.UUID;

public class SystemInfo {

    /** Whether the activity can still show UI: not finishing, not destroyed. Any other context passes. */
    public static boolean 经(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    public static boolean isActivityValid(Context context) {
        return 经(context);
    }

    public static boolean isActivityAlive(Context context) {
        return 经(context);
    }

    /** dp to px. */
    public static int 祸(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The screen width in px. */
    public static int 赛(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The device id: the Android ID, or, while the matrix page disables it, a random id kept in that page.
     */
    public static String 苦(Context context) {
        if (u96e8.趋(context)) {
            String id = prefs.PrefsProvider.getInstance(context).getPage("matrix").getString("uuid", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.PrefsProvider.getInstance(context).getPage("matrix").edit().putString("uuid", id).apply();
            }
            return id;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Draws the activity under a transparent status bar, with dark icons when light is true. */
    public static void 法(Activity activity, boolean light) {
        activity.getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        View decor = activity.getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
    }

    public static boolean 晴(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Sets the text bold or normal. */
    public static void 雨(TextView textView, boolean bold) {
        textView.setTypeface(Typeface.create(textView.getTypeface(), bold ? Typeface.BOLD : Typeface.NORMAL));
    }

    /** Moves the view's content below the status bar. */
    public static void 续(View view) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(view.getContext()),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
