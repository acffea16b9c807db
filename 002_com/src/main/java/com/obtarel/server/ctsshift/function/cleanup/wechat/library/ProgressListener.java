/*
 * Receives numeric progress updates tagged with an int, plus text messages.
 */
package com.obtarel.server.ctsshift.function.cleanup.wechat.library;

import kotlin.f;

@f
public interface ProgressListener {

    public void onProgress(int type, long progress);

    public void onMessage(String message);
}
