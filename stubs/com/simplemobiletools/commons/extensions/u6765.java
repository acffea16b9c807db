// Stand-in for an obfuscated Simple-Commons extensions facade (not available): 雨 = Long.formatSize.
package com.simplemobiletools.commons.extensions;

public final class u6765 {

    public static String 雨(long size) {
        return LongKt.formatSize(size);
    }
}
