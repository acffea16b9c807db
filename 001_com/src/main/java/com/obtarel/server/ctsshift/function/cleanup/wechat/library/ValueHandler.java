/*
 * Generic single-method handler that receives one value of type T.
 */
package com.obtarel.server.ctsshift.function.cleanup.wechat.library;

import kotlin.u751f;

@u751f
public interface ValueHandler<T> {
    void handle(T values);
}
