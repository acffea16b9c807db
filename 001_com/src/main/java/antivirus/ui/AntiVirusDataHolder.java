/*
 * Holds the scanned app list and the view model in one process-wide instance, so the entry, scan
 * and threat-list fragments read and replace the same data. The list starts empty, and setApps
 * swaps the reference rather than copying the list.
 */
package antivirus.ui;

import com.obtarel.server.ctsshift.function.antivirus.model.AntiVirusViewModel;

import java.util.ArrayList;
import java.util.List;

public class AntiVirusDataHolder {
    public static AntiVirusDataHolder instance = new AntiVirusDataHolder();

    public List<AppScanner.ScannedApp> apps;
    public AntiVirusViewModel viewModel;

    public static AntiVirusDataHolder getInstance()
    {
        return AntiVirusDataHolder.instance;
    }

    public AntiVirusDataHolder() {
        this.apps = new ArrayList<>();
        viewModel = new AntiVirusViewModel();
    }

    public List<AppScanner.ScannedApp> getApps() {
        return apps;
    }

    public void setApps(List<AppScanner.ScannedApp> apps) {
        this.apps = apps;
    }

    public AntiVirusViewModel getViewModel() {
        return viewModel;
    }
}
