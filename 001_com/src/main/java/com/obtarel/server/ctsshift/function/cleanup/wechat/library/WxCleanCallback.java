/*
 * Progress listener that also answers cancellation queries and accepts stage numbers.
 */
package com.obtarel.server.ctsshift.function.cleanup.wechat.library;

import kotlin.u751f;

@u751f
public interface WxCleanCallback extends ProgressListener {

    boolean isCanceled();

    void setStage(int stage);
}
