/*
 * Single-method callback that delivers one result of type T.
 */
package com.obtarel.server.ctsshift.function.filemanager.utils;


public interface ResultCallback<T> {
    void onResult(T result);
}
