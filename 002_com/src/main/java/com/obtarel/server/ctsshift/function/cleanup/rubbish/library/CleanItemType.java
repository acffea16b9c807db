/*
 * Six categories of cleanable items, with no behavior beyond the constants.
 */
package com.obtarel.server.ctsshift.function.cleanup.rubbish.library;

@kotlin.f
public enum CleanItemType {
    CACHE_GARBAGE,
    AD_GARBAGE,
    UNLOAD_RESIDUE,
    INSTALL_PACKAGE,
    MEM_GARBAGE,
    OTHER_GARBAGE
}
