/*
 * Wraps an optional ProgressListener, turning each size delta into a running total before
 * forwarding it. Item strings are passed straight through. The constructor's type is stored and
 * exposed by getType, but onProgress forwards each call's own type.
 */
package com.obtarel.server.ctsshift.function.cleanup.wechat.library;

import kotlin.u751f;

@u751f
public final class WxCleanTracker implements WxCleanCallback {

    public long total;
    public final ProgressListener listener;
    public final int type;

    public WxCleanTracker(int type, ProgressListener listener) {
        this.type = type;
        this.listener = listener;
    }

    public final int getType() {
        return this.type;
    }

    @Override
    public boolean isCanceled() {
        return WxCleanManager.Companion.getInstance().isScanning();
    }

    @Override
    public void setStage(int stage) {
    }

    @Override
    public void onProgress(int type, long size) {
        // For example, sizes 100 then 250 forward totals of 100 then 350. The total keeps growing
        // even when listener is null.
        this.total += size;
        if (listener != null) {
            listener.onProgress(type, this.total);
        }
    }

    @Override
    public void onItem(String item) {
        if (listener != null) {
            listener.onItem(item);
        }
    }
}
