/*
 * Four description states for a clean entry or an installation package.
 */
package com.obtarel.server.ctsshift.function.cleanup.rubbish.library;


public enum DescPType {
    RECOMMENDED_CLEAN_UP,
    INSTALLED,
    NOT_INSTALLED,
    DAMAGED_INSTALLATION_PACKAGE
}
