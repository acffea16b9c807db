/*
 * Callback for changes to the found-virus count and list.
 */
package com.obtarel.server.ctsshift.function.antivirus.model;

import java.util.List;

public interface VirusResultListener {
    void onCountChanged(int count);

    void onVirusListUpdated(List<VirusItem> items);
}
