/*
 * Single-method callback that receives a cleaned size as a long.
 */
package com.obtarel.server.ctsshift.function.cleanup.video.library;

import kotlin.u751f;

@u751f
public interface VideoSizeCallback {
    void onCleaned(long size);
}
