/*
 * Tests whether the bit with value 1024 is clear in a flags integer.
 */
package com.obtarel.server.ctsshift.function.filemanager.extensions;

import kotlin.Metadata;

@Metadata
public final class BitFlagsKt {
    public static final boolean isFlagNotSet(int flags) {
        return (flags & 1024) == 0;
    }
}
