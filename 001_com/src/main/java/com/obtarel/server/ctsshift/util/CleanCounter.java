/*
 * Keeps per-category counts of cleaning actions in preferences through PrefsUtils.Companion. Each
 * category uses its own key. An increment reads the stored value, with 0 when it is absent, and
 * writes it back plus one, and the matching getter reads the same key. A counter and its getter
 * must use the same key string, or the getter keeps returning 0.
 */
package com.obtarel.server.ctsshift.util;

/**
 * 清理计数器工具类
 * 用于统计应用中各类清理操作的次数
 */
public class CleanCounter {
    
    /**
     * 增加抖音清理计数
     */
    public static void incrementDouyinClean() {
        // Read then write: the first call reads 0 and stores 1, the next reads 1 and stores 2. At
        // Integer.MAX_VALUE the sum wraps to Integer.MIN_VALUE.
        int currentCount = PrefsUtils.Companion.getInt2("douyin_clean_key", 0);
        PrefsUtils.Companion.putInt2("douyin_clean_key", currentCount + 1);
    }
    
    /**
     * 增加病毒查杀计数
     */
    public static void incrementVirusKill() {
        int currentCount = PrefsUtils.Companion.getInt2("virus_kill_key", 0);
        PrefsUtils.Companion.putInt2("virus_kill_key", currentCount + 1);
    }
    
    /**
     * 增加垃圾清理计数
     */
    public static void incrementGarbageClean() {
        int currentCount = PrefsUtils.Companion.getInt2("garbage_clean_key", 0);
        PrefsUtils.Companion.putInt2("garbage_clean_key", currentCount + 1);
    }
    
    /**
     * 增加通知栏清理计数
     */
    public static void incrementNotificationClean() {
        int currentCount = PrefsUtils.Companion.getInt2("notification_clean_key", 0);
        // The notification count has no matching getter here, so it is read only through the
        // notification_clean_key key.
        PrefsUtils.Companion.putInt2("notification_clean_key", currentCount + 1);
    }
    
    /**
     * 增加微信清理计数
     */
    public static void incrementCyvoBex() {
        // Uses the same key as getCyvoBexCount; the two must change together.
        int currentCount = PrefsUtils.Companion.getInt2("wechat_clean_key", 0);
        PrefsUtils.Companion.putInt2("wechat_clean_key", currentCount + 1);
    }
    
    /**
     * 增加快手清理计数
     */
    public static void incrementKuaishouClean() {
        // Uses kuaishou_clean_key, the key getKuaishouCleanCount reads.
        int currentCount = PrefsUtils.Companion.getInt2("kuaishou_clean_key", 0);
        PrefsUtils.Companion.putInt2("kuaishou_clean_key", currentCount + 1);
    }
    
    /**
     * 获取微信清理次数
     * @return 微信清理次数
     */
    public static int getCyvoBexCount() {
        // Returns 0 until incrementCyvoBex has run at least once.
        return PrefsUtils.Companion.getInt2("wechat_clean_key", 0);
    }
    
    /**
     * 获取病毒查杀次数
     * @return 病毒查杀次数
     */
    public static int getVirusKillCount() {
        // The default 0 covers both a key that was never written and a fresh install.
        return PrefsUtils.Companion.getInt2("virus_kill_key", 0);
    }
    
    /**
     * 获取垃圾清理次数
     * @return 垃圾清理次数
     */
    public static int getGarbageCleanCount() {
        return PrefsUtils.Companion.getInt2("garbage_clean_key", 0);
    }
    
    /**
     * 获取快手清理次数
     * @return 快手清理次数
     */
    public static int getKuaishouCleanCount() {
        return PrefsUtils.Companion.getInt2("kuaishou_clean_key", 0);
    }
    
    /**
     * 获取抖音清理次数
     * @return 抖音清理次数
     */
    public static int getDouyinCleanCount() {
        return PrefsUtils.Companion.getInt2("douyin_clean_key", 0);
    }
}
