/*
 * Adds a cancel query and a stage setter to progress reporting.
 */
package com.obtarel.server.ctsshift.function.cleanup.wechat.library;

import kotlin.f;

@f
public interface CancelableProgressListener extends ProgressListener {

    boolean isCanceled();

    void setStage(int i);
}
