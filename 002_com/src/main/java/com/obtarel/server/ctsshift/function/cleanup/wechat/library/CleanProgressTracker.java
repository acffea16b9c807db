/*
 * Wraps an optional ProgressListener and turns each progress report into a running total before
 * forwarding it. Messages pass straight through. Cancellation is not stored here; it is read from
 * the shared WxCleanManager instance, so every tracker reports the same cancel state.
 */
package com.obtarel.server.ctsshift.function.cleanup.wechat.library;

import kotlin.f;

@f
public final class CleanProgressTracker implements CancelableProgressListener {

    public final int type;
    public final ProgressListener listener;
    public long totalBytes;

    public CleanProgressTracker(final int type, final ProgressListener listener) {
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void onProgress(final int stage, final long progress) {
        // Progress arrives as increments: after reports of 100 and 250, the listener sees 100 and
        // then 350.
        totalBytes += progress;
        if (listener != null) {
            listener.onProgress(stage, totalBytes);
        }
    }

    @Override
    public void onMessage(final String message) {
        if (listener != null) {
            listener.onMessage(message);
        }
    }

    @Override
    public void setStage(int stage) {

    }

    public final int getType() {
        return type;
    }

    @Override
    public boolean isCanceled() {
        return WxCleanManager.Companion.getInstance().isCanceled();
    }

}
