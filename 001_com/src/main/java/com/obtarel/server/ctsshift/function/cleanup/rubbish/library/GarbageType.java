/*
 * Garbage kinds that GarbageCleaner uses to choose a deletion path, each mapped to its own name
 * string.
 */
package com.obtarel.server.ctsshift.function.cleanup.rubbish.library;

import kotlin.NoWhenBranchMatchedException;

public enum GarbageType {
    TYPE_CACHE,
    TYPE_AD,
    TYPE_OTHER,
    TYPE_MEMORY,
    TYPE_APK,
    TYPE_APK_INSTALLED,
    TYPE_APK_UNINSTALLED,
    TYPE_REMAIN_DATA,
    TYPE_APP_CACHE_IN_SYSTEM;

    /**
     * Returns the constant's own name, the same text name() gives. The default branch cannot be
     * reached for these nine constants.
     */
    public String getStringValue() {
        switch (this) {
            case TYPE_CACHE:
                return "TYPE_CACHE";
            case TYPE_AD:
                return "TYPE_AD";
            case TYPE_OTHER:
                return "TYPE_OTHER";
            case TYPE_MEMORY:
                return "TYPE_MEMORY";
            case TYPE_APK:
                return "TYPE_APK";
            case TYPE_APK_INSTALLED:
                return "TYPE_APK_INSTALLED";
            case TYPE_APK_UNINSTALLED:
                return "TYPE_APK_UNINSTALLED";
            case TYPE_REMAIN_DATA:
                return "TYPE_REMAIN_DATA";
            case TYPE_APP_CACHE_IN_SYSTEM:
                return "TYPE_APP_CACHE_IN_SYSTEM";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
