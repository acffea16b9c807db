/*
 * Callback contract reporting integer scan progress and each found item as a string.
 */
package com.obtarel.server.ctsshift.function.antivirus.model;

public interface VirusScanListener {
    void onProgress(int progress);

    void onVirusFound(String str);
}
