/*
 * Single-method callback that receives one value of type T.
 */
package com.obtarel.server.ctsshift.function.cleanup.wechat.library;

import kotlin.f;

@f
public interface ValueCallback<T> {
    void onValue(T t);
}
