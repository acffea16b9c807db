/*
 * Declares a chunk subtype whose only member is an ID constant.
 */
package com.obtarel.server.ctsshift.ui.com.github.penfeizhou.animation.webp.decode;

public class XMPChunk extends BaseChunk {
    /**
     * The trailing space makes the tag exactly four characters long.
     */
    public static final int ID = BaseChunk.fourCCToInt("XMP ");
}
