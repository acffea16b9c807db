/*
 * Generic single-method callback delivering one result value of type T.
 */
package com.obtarel.server.ctsshift.function.cleanup.wechat.library;

import kotlin.u751f;

@u751f
public interface ResultCallback<T> {
    void onResult(T result);
}
