/*
 * Six categories of cleanable items, from cache and ad garbage to other garbage.
 */
package com.obtarel.server.ctsshift.function.cleanup.rubbish.library;


public enum CleanItemType {
    CACHE_GARBAGE,
    AD_GARBAGE,
    UNLOAD_RESIDUE,
    INSTALL_PACKAGE,
    MEM_GARBAGE,
    OTHER_GARBAGE
}
