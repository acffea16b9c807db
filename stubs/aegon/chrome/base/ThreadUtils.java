// Stand-in for the Kuaishou SDK's thread helper (aegon.chrome.base, not available): posts to the main looper.
package aegon.chrome.base;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    public static void postOnUiThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
