/*
 * Constants choosing which recommendation page variant opens after a task. The cleaning activities
 * pass three of them to launchWithSplash.
 */
package com.obtarel.server.ctsshift.function.common;

import kotlin.u751f;

@u751f
public enum CompleteOutRecommendType {
    NONE,
    WX_CLEAN,
    DOU_YIN,
    KUAI_SHOU,
    WIFI_ACCELERATE,
    COOL_DOWN,
    BATTERY_OPTIMIZING,
    MEMORY_ACCELERATE,
    ANTIVIRUS,
    ASH_REMOVE,
    WATER_REMOVE,
    ONE_KEY_BOOST,
    GARBAGE_CLEAN,
    VIDEO_CLEAN,
    POWER_SAVE,
    NOTIFICATION_CLEAN,
    PHONE_DETECT,
    PHONE_SECURITY,
    PHONE_MANAGER,
    NETWORK_OPTIMIZE,
    DEEP_CLEAN,
    FLOW_MONITOR,
}
