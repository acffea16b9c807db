/*
 * Reads installed packages from the package manager and skips system apps. It either turns them
 * into ScannedApp entries with a label and icon, or sends them to a remote virus check.
 * getInstalledApps and checkVirus share queryInstalledPackages and isSystemApp, so both work on
 * the same filtered set. checkVirus performs the request itself and declares IOException.
 */
package antivirus.ui;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.zenralix.matrix.HttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.init.AppInitializer;
import nano.CheckVirus;

public class AppScanner {

    /**
     * Plain holder filled by getInstalledApps, which sets all three fields.
     */
    public static class ScannedApp
    {
        public String packageName;
        public String label;
        public Drawable icon;
    }

    public static ArrayList<ScannedApp> getInstalledApps()
    {
        Application app = AppInitializer.app;
        ArrayList<ScannedApp> items = new ArrayList<>();

        List<PackageInfo> packages = queryInstalledPackages();
        if(packages == null || packages.isEmpty()) {
            return items;
        }

        for(PackageInfo pi : packages) {
            // Null entries and packages carrying FLAG_SYSTEM are left out.
            if(pi == null || isSystemApp(pi)) {
                continue;
            }

            ScannedApp item = new ScannedApp();
            item.packageName = pi.packageName;
            // loadLabel gives a CharSequence, which String.valueOf turns into plain text.
            item.label = String.valueOf(pi.applicationInfo.loadLabel(app.getPackageManager()));
            item.icon = app.getPackageManager().getApplicationIcon(pi.applicationInfo);
            items.add(item);
        }

        return items;
    }

    public static List<PackageInfo> queryInstalledPackages()
    {
        Application app = AppInitializer.app;
        PackageManager packageManager = app.getPackageManager();
        // Flag 0 asks only for basic package info, without signatures or permissions.
        return packageManager.getInstalledPackages(0);
    }

    public static boolean isSystemApp(PackageInfo packageInfo)
    {
        boolean 是系统应用 = false;

        // Tests the FLAG_SYSTEM bit; a null package or missing application info yields false.
        if(packageInfo != null && packageInfo.applicationInfo != null && ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM))
        {
            是系统应用 = true;
        }

        return 是系统应用;
    }

    public static CheckVirus.CheckVirusResponse checkVirus() throws IOException {
        Application app = AppInitializer.app;
        CheckVirus.CheckVirusRequest httpReq = new CheckVirus.CheckVirusRequest();
        ArrayList<CheckVirus.AppInfo> reqApps = new ArrayList<>();

        List<PackageInfo> packages = queryInstalledPackages();
        if(packages != null && !packages.isEmpty()) {
            for(PackageInfo pi : packages)
            {
                if(pi == null || isSystemApp(pi)) {
                    continue;
                }

                CheckVirus.AppInfo reqApp = new CheckVirus.AppInfo();
                reqApp.packageName = pi.packageName;
                reqApp.versionName = pi.versionName;
                app.getPackageManager().getApplicationIcon(pi.applicationInfo);

                // Falls back to the numeric version code as text when the version name is null or
                // empty; for example, code 42 becomes "42".
                if(TextUtils.isEmpty(reqApp.versionName))
                {
                    reqApp.versionName = String.valueOf(pi.versionCode);
                }

                // Every entry therefore gets the same first signature; on an exception the trace
                // is printed and the entry is still added with its signature unset.
                try {
                    // signature of this app's own package
                    PackageInfo packageInfo = AppInitializer.app.
                            getPackageManager().
                            getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES);
                    if(packageInfo != null) {
                        reqApp.signature = (packageInfo.signatures)[0].toCharsString();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                reqApps.add(reqApp);
            }
        }

        // Converts to the array the request object holds; with no user apps, an empty array is
        // sent.
        CheckVirus.AppInfo[] reqApList = reqApps.toArray(new CheckVirus.AppInfo[0]);
        httpReq.appInfos = reqApList;

        // The result of HttpClient.趋(...).祸() is cast to CheckVirusResponse and returned
        // unchanged.
        return (CheckVirus.CheckVirusResponse) HttpClient.趋(app, "https://api.example/cm/check-virus", httpReq, CheckVirus.CheckVirusResponse.class).祸();
    }
}
