/*
 * Single-method callback that receives one result of type T.
 */
package com.obtarel.server.ctsshift.function.cleanup.wechat.library;

import kotlin.f;

@f
public interface ResultCallback<T> {
    void onResult(T t);
}
