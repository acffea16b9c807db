/*
 * Reads installed packages from the package manager and keeps the non-system ones. It turns them
 * either into display records of package name, label and icon, or into the request sent to the
 * virus-check service. Each of the two paths queries the packages on its own, so each call
 * reflects what is installed at that moment. The scan page calls requestVirusCheck from a pool
 * thread and getInstalledApps on the main thread.
 */
package app.antivirus;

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

import core.AppConfig;
import nano.CheckVirus$AppInfo;
import nano.CheckVirus$CheckVirusRequest;
import nano.CheckVirus$CheckVirusResponse;

public class AppScanner {

    /**
     * Builds a new list on every call; null or empty package data gives an empty list.
     */
    public static ArrayList<AppInfo> getInstalledApps() {
        Application context = AppConfig.application;
        final ArrayList<AppInfo> models = new ArrayList<>();

        List<PackageInfo> packages = queryInstalledPackages();
        if (packages == null || packages.isEmpty()) return models;
        PackageInfo packageInfo;
        for (int i = 0; i < packages.size(); i++) {
            packageInfo = packages.get(i);
            // Null entries and system apps are skipped, so the result can hold fewer apps than
            // were installed.
            if (packageInfo != null && !isSystemApp(packageInfo)) {
                final AppInfo appInfo = new AppInfo();
                appInfo.packageName = packageInfo.packageName;
                appInfo.label = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
                appInfo.icon = context.getPackageManager().getApplicationIcon(packageInfo.applicationInfo);
                models.add(appInfo);
            }
        }
        return models;
    }

    // 请求扫描病毒
    public static CheckVirus$CheckVirusResponse requestVirusCheck() throws IOException {
        Application context = AppConfig.application;
        CheckVirus$CheckVirusRequest request = new CheckVirus$CheckVirusRequest();
        ArrayList<CheckVirus$AppInfo> appInfos = new ArrayList<>();

        final List<PackageInfo> packages = queryInstalledPackages();
        if (packages != null && !packages.isEmpty()) {
            PackageInfo packageInfo;
            for (int i = 0; i < packages.size(); i++) {
                packageInfo = packages.get(i);
                if (packageInfo != null && !isSystemApp(packageInfo)) {
                    CheckVirus$AppInfo item = new CheckVirus$AppInfo();
                    item.packageName = packageInfo.packageName;
                    item.versionName = packageInfo.versionName;
                    Drawable d = context.getPackageManager().getApplicationIcon(packageInfo.applicationInfo);

                    // A package without a version name falls back to its numeric version code; for
                    // example, code 42 is sent as "42".
                    if (TextUtils.isEmpty(item.versionName)) {
                        item.versionName = String.valueOf(packageInfo.versionCode);
                    }
                    // If the signature lookup fails, the error is logged and the item is still
                    // sent without a signature.
                    try {
                        PackageInfo si = AppConfig.application.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                        if (si != null) item.signature = si.signatures[0].toCharsString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    appInfos.add(item);
                }
            }
        }

        // An empty array is sent when no non-system package is found.
        request.apps = appInfos.toArray(new CheckVirus$AppInfo[0]);

        // reqeuest
        return (CheckVirus$CheckVirusResponse) HttpClient.f(context, "https://api.example/check-virus", request, CheckVirus$CheckVirusResponse.class).b();
    }

    public static boolean isSystemApp(PackageInfo pi) {
        // FLAG_SYSTEM is the lowest bit, so the masked value is 1 exactly when it is set. Null
        // package info or null application info counts as non-system.
        boolean isSysApp = (pi != null && pi.applicationInfo != null && (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1);
        return isSysApp;
    }

    public static List<PackageInfo> queryInstalledPackages() {
        // Flags 0 asks only for basic package info; signatures are fetched separately.
        return AppConfig.application.getPackageManager().getInstalledPackages(0);
    }

    /**
     * Plain record shared by the scan, list and result pages; the fields are set directly after
     * construction.
     */
    public static class AppInfo {
        public String packageName;
        public String label;
        public Drawable icon;
    }
}
