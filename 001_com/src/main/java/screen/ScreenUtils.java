package screen;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class ScreenUtils {

    /**
     * Width in pixels of the display the activity's window is on.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
