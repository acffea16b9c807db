// Stand-in for an obfuscated Simple-Commons extensions facade (not available): 的 = Context.getStorageDirectories.
package com.simplemobiletools.commons.extensions;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class u7eed {

    /**
     * Roots of every mounted shared storage volume (internal storage first, then SD cards and USB
     * drives), found by cutting the app's external files dirs at "/Android/data/".
     */
    public static String[] 的(Context context) {
        List<String> roots = new ArrayList<>();
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir == null) {
                continue;
            }
            String path = dir.getAbsolutePath();
            int index = path.indexOf("/Android/data/");
            if (index > 0) {
                roots.add(path.substring(0, index));
            }
        }
        return roots.toArray(new String[0]);
    }
}
