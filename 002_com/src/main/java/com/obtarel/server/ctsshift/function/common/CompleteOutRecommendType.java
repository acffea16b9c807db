package com.obtarel.server.ctsshift.function.common;

import kotlin.f;

/**
 * Which recommendation the completion page offers; NONE means nothing. Values travel back through
 * RecommendClickListener on click.
 */
@f
public enum CompleteOutRecommendType {
    NONE, // 什么都不推荐
    WX_CLEAN, // 推荐微信清理
    DOU_YIN, // 抖音
    KUAI_SHOU, // 快手
    WIFI_ACCELERATE, // wifi加速
    COOL_DOWN, // 手机降温
    BATTERY_OPTIMIZING, // 电池优化
    MEMORY_ACCELERATE, // 手机加速
    ANTIVIRUS, // 一键杀毒
    ASH_REMOVE, // 一键除灰
    WATER_REMOVE, // 一键除水
    ONE_KEY_BOOST, // 一键加速
    GARBAGE_CLEAN, // 垃圾清理
    VIDEO_CLEAN, // 视频清理
    POWER_SAVE, // 省电
    NOTIFICATION_CLEAN, // 通知清理
    PHONE_DETECT, // 手机检测
    PHONE_SECURITY, // 手机安全
    PHONE_MANAGER, // 手机管家
    NETWORK_OPTIMIZE, // 网络加速
    DEEP_CLEAN, // 深清理
    FLOW_MONITOR, // 流量监控
}
