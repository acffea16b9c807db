/*
 * Callback reporting the item being scanned and the scan progress.
 */
package com.obtarel.server.ctsshift.function.antivirus.model;

public interface VirusScanCallback {
    void onItemName(String name);

    void onProgress(int progress);
}
