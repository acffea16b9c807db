/*
 * Single-method callback that hands a result of type T to its receiver.
 */
package com.obtarel.server.ctsshift.function.filemanager.utils;

import kotlin.Metadata;

@Metadata
public interface ResultCallback<T> {
    void onResult(T result);
}
