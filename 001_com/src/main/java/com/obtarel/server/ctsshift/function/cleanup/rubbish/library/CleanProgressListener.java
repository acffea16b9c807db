/*
 * Clean progress callbacks: a cancel query, plus reports per cleaned path and per cleaned size.
 */
package com.obtarel.server.ctsshift.function.cleanup.rubbish.library;


public interface CleanProgressListener {
    boolean isCanceled();

    void onFileCleaned(String path);

    void onSizeCleaned(long size);
}
