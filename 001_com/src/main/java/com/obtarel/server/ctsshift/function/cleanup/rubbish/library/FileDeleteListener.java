/*
 * Reports freed byte counts and each deleted path while files are deleted.
 */
package com.obtarel.server.ctsshift.function.cleanup.rubbish.library;


public interface FileDeleteListener {
    void onBytesFreed(long bytes);

    void onFileDeleted(String path);
}
