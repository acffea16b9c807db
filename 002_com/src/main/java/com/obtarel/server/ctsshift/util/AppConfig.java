/*
 * Holds app-wide settings in static fields that init fills in. Before init runs, packageName keeps
 * its built-in default and the other fields hold Java defaults: null, 0 or false.
 */
package com.obtarel.server.ctsshift.util;

import android.app.Application;

public class AppConfig {
    public static String packageName = "com.obtarel.server.ctsprime";
    public static String versionName;
    public static int versionCode;
    public static String channel;
    public static boolean isDebug = false;
    public static boolean isTest = false;
    public static boolean isOverseas = false;
    public static Application application;

    /**
     * 初始化全局配置
     */
    public static void init(Application application, boolean debug, boolean test, boolean isOverseas, String channel, String versionName, int versionCode, String packageName) {
        // Assigns every field, replacing the packageName default; a later call overwrites all
        // values from an earlier one.
        AppConfig.application = application;
        isDebug = debug;
        isTest = test;
        AppConfig.isOverseas = isOverseas;

        AppConfig.channel = channel;
        AppConfig.versionName = versionName;
        AppConfig.versionCode = versionCode;
        AppConfig.packageName = packageName;
    }
}
