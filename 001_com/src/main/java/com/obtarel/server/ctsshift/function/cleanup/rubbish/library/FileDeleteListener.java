package com.obtarel.server.ctsshift.function.cleanup.rubbish.library;

import kotlin.Metadata;

@Metadata
public interface FileDeleteListener {
    void onBytesFreed(long bytes);

    void onFileDeleted(String path);
}
