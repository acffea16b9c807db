// Stand-in for an obfuscated Simple-Commons Context-extensions facade (not available): 生 = baseConfig, 果 = sdCardPath, 死 = internalStoragePath, 避 = toast.
package com.simplemobiletools.commons.extensions;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.simplemobiletools.commons.helpers.u7978;

public final class u96e8 {

    public static u7978 生(Context context) {
        return new u7978(context.getApplicationContext());
    }

    /**
     * Root of the first removable volume, or "" when there is none.
     */
    public static String 果(Context context) {
        String internal = 死(context);
        for (String root : u7eed.的(context)) {
            if (!root.equals(internal)) {
                return root;
            }
        }
        return "";
    }

    /**
     * Root of the internal shared storage without a trailing slash, e.g. "/storage/emulated/0".
     */
    public static String 死(Context context) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    /**
     * Shows the message as a toast; from a background thread it is posted to the main thread.
     */
    public static void 避(Context context, String message, int length) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, length).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, length).show());
        }
    }
}
