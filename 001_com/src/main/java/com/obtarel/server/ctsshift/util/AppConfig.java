/*
 * Holds process-wide settings in static fields that init fills in. Until init runs, the three
 * Application fields and deviceId are null, the flags are false, versionCode is 0 and packageName
 * keeps its default.
 */
package com.obtarel.server.ctsshift.util;

import android.app.Application;

/**
 * 应用配置管理类
 * 用于存储和管理应用的全局配置信息
 */
public class AppConfig {
    public static Application application;
    public static Application app;
    public static Application context;
    public static boolean debugMode = false;
    public static boolean testMode = false;
    public static boolean strictMode = false;
    public static String deviceId;
    public static String processSuffix;
    public static int versionCode;
    public static String packageName = "com.obtarel.server.ctsprime";
    
    /**
     * 初始化应用配置
     */
    public static void init(Application app, boolean debug, boolean test, boolean strict, 
                           String deviceIdStr, String processSuffixStr, int version, String pkgName) {
        application = app;
        AppConfig.app = app;
        // application, app and context always hold the same instance after init.
        context = app;
        debugMode = debug;
        testMode = test;
        strictMode = strict;
        deviceId = deviceIdStr;
        processSuffix = processSuffixStr;
        versionCode = version;
        // The default package name is replaced by whatever init receives, including null.
        packageName = pkgName;
    }
}
