package com.obtarel.server.ctsshift.function.cleanup.rubbish.library;

import kotlin.Metadata;

/**
 * Six clean item kinds. Reordering them changes each constant's ordinal().
 */
@Metadata
public enum CleanItemType {
    CACHE_GARBAGE,
    AD_GARBAGE,
    UNLOAD_RESIDUE,
    INSTALL_PACKAGE,
    MEM_GARBAGE,
    OTHER_GARBAGE
}
