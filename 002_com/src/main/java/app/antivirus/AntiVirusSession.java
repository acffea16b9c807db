/*
 * Process-wide holder, created eagerly, that gives every antivirus page the same view model and
 * the latest list of flagged apps.
 */
package app.antivirus;

import com.obtarel.server.ctsshift.function.antivirus.model.AntiVirusViewModel;

import java.util.ArrayList;
import java.util.List;

public class AntiVirusSession {

    public static AntiVirusSession instance = new AntiVirusSession();

    public static AntiVirusSession getInstance() {
        return instance;
    }

    public List<AppScanner.AppInfo> apps;
    public AntiVirusViewModel viewModel;

    public AntiVirusSession() {
        apps = new ArrayList<>();
        viewModel = new AntiVirusViewModel();
    }

    public List<AppScanner.AppInfo> getApps() {
        return apps;
    }

    /**
     * Replaces the reference without copying, so the session shares the list the caller passes in.
     */
    public void setApps(List<AppScanner.AppInfo> apps) {
        this.apps = apps;
    }

    public AntiVirusViewModel getViewModel() {
        return viewModel;
    }
}
