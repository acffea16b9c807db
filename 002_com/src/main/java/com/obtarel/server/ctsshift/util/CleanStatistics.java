/*
 * Keeps one persisted counter per cleaning feature in CommonPrefs integer preferences. Each add
 * method reads the stored count, using 0 when none is stored, and writes it back plus one. Each
 * get method reads with the same default of 0. Every counter has its own key, so no two features
 * share a count.
 */
package com.obtarel.server.ctsshift.util;

public class CleanStatistics {
    private static final String GARBAGE_CLEAN_KEY = "garbage_clean_key";
    private static final String WECHAT_CLEAN_KEY = "wechat_clean_key";
    private static final String DOUYIN_CLEAN_KEY = "douyin_clean_key";
    private static final String KUAISHOU_CLEAN_KEY = "kuaishou_clean_key";
    private static final String VIRUS_KILL_KEY = "virus_kill_key";
    private static final String NOTIFICATION_CLEAN_KEY = "notification_clean_key";

    public static void addGarbageCleanCount() {
        // Example: a stored 4 becomes 5, and with nothing stored the first call writes 1. At
        // Integer.MAX_VALUE the int addition wraps to Integer.MIN_VALUE.
        int count = CommonPrefs.Companion.getIntPref(GARBAGE_CLEAN_KEY, 0);
        CommonPrefs.Companion.putIntPref(GARBAGE_CLEAN_KEY, count + 1);
    }

    /**
     * Reads without writing, so a counter that was never incremented returns 0.
     */
    public static int getGarbageCleanCount() {
        int count = CommonPrefs.Companion.getIntPref(GARBAGE_CLEAN_KEY, 0);
        return count;
    }

    /**
     * Uses WECHAT_CLEAN_KEY, so this add and get pair is the only code here that touches that
     * counter.
     */
    public static void addCyvoBexCount() {
        int count = CommonPrefs.Companion.getIntPref(WECHAT_CLEAN_KEY, 0);
        CommonPrefs.Companion.putIntPref(WECHAT_CLEAN_KEY, count + 1);
    }

    public static int getCyvoBexCount() {
        int count = CommonPrefs.Companion.getIntPref(WECHAT_CLEAN_KEY, 0);
        return count;
    }

    public static void addDouyinCleanCount() {
        int count = CommonPrefs.Companion.getIntPref(DOUYIN_CLEAN_KEY, 0);
        CommonPrefs.Companion.putIntPref(DOUYIN_CLEAN_KEY, count + 1);
    }

    public static int getDouyinCleanCount() {
        int count = CommonPrefs.Companion.getIntPref(DOUYIN_CLEAN_KEY, 0);
        return count;
    }

    public static void addKuaishouCleanCount() {
        int count = CommonPrefs.Companion.getIntPref(KUAISHOU_CLEAN_KEY, 0);
        CommonPrefs.Companion.putIntPref(KUAISHOU_CLEAN_KEY, count + 1);
    }

    public static int getKuaishouCleanCount() {
        int count = CommonPrefs.Companion.getIntPref(KUAISHOU_CLEAN_KEY, 0);
        return count;
    }

    public static void addVirusKillCount() {
        int count = CommonPrefs.Companion.getIntPref(VIRUS_KILL_KEY, 0);
        CommonPrefs.Companion.putIntPref(VIRUS_KILL_KEY, count + 1);
    }

    public static int getVirusKillCount() {
        int count = CommonPrefs.Companion.getIntPref(VIRUS_KILL_KEY, 0);
        return count;
    }
    public static void addNotificationCleanCount() {
        int count = CommonPrefs.Companion.getIntPref(NOTIFICATION_CLEAN_KEY, 0);
        CommonPrefs.Companion.putIntPref(NOTIFICATION_CLEAN_KEY, count + 1);
    }
}
