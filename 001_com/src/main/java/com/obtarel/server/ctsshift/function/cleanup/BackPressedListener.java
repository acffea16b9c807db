package com.obtarel.server.ctsshift.function.cleanup;

import kotlin.Metadata;

/**
 * Back-press hook that reports a boolean result to its caller.
 */
@Metadata
public interface BackPressedListener {
    boolean onBackPressed();
}
