/*
 * Listener receiving item strings and per-type size progress updates as longs.
 */
package com.obtarel.server.ctsshift.function.cleanup.wechat.library;

import kotlin.u751f;

@u751f
public interface ProgressListener {
    void onItem(String item);
    void onProgress(int type, long size);
}
