/*
 * Status labels stored in GarbageInfoLevelOne.descp for a garbage entry.
 */
package com.obtarel.server.ctsshift.function.cleanup.rubbish.library;

@kotlin.f
public enum DescPType {
    RECOMMENDED_CLEAN_UP,
    INSTALLED,
    NOT_INSTALLED,
    DAMAGED_INSTALLATION_PACKAGE
}
