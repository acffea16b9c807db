/*
 * Reports true when the flags value has bit 1024 clear.
 */
package com.obtarel.server.ctsshift.function.filemanager.extensions;


public final class FileFlagsKt {
    public static final boolean isFlagClear(int flags) {
        return (flags & 1024) == 0;
    }
}
