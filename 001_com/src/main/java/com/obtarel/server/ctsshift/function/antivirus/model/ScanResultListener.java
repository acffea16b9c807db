/*
 * Callback contract for reporting a percentage of progress and then a final list of VirusItemInfo
 * results.
 */
package com.obtarel.server.ctsshift.function.antivirus.model;

import java.util.List;

public interface ScanResultListener {
    void onPercentChanged(int percent);

    void onResultsReady(List<VirusItemInfo> list);
}
