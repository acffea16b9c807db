package com.obtarel.server.ctsshift.function.cleanup.rubbish.library;

import kotlin.Metadata;

/**
 * Seven name categories. Reordering them changes each constant's ordinal().
 */
@Metadata
public enum AppGarbageNameType {
    SYSTEM_GARBAGE,
    OTHER_ADVERTISING_RUBBISH,
    ADVERTISING_FOR,
    APP_NAME,
    APK_NAME,
    SYSTEM_CACHE,
    MEMORY_CACHE
}
