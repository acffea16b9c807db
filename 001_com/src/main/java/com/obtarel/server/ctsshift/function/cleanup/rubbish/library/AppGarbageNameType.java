/*
 * Seven labels a garbage entry's name can fall under, from system garbage to memory cache.
 */
package com.obtarel.server.ctsshift.function.cleanup.rubbish.library;


public enum AppGarbageNameType {
    SYSTEM_GARBAGE,
    OTHER_ADVERTISING_RUBBISH,
    ADVERTISING_FOR,
    APP_NAME,
    APK_NAME,
    SYSTEM_CACHE,
    MEMORY_CACHE
}
