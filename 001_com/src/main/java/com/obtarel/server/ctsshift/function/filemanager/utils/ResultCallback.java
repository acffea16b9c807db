package com.obtarel.server.ctsshift.function.filemanager.utils;

import kotlin.Metadata;

@Metadata
public interface ResultCallback<T> {
    /**
     * Called with one result of type T each time.
     */
    void onResult(T result);
}
