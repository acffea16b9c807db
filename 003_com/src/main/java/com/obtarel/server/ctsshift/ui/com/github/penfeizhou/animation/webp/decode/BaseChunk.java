package com.obtarel.server.ctsshift.ui.com.github.penfeizhou.animation.webp.decode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A chunk of a WebP (RIFF) file: a four-character code, a little-endian payload size, the payload,
 * and one pad byte when the size is odd.
 */
public class BaseChunk {
    public int chunkFourCC;
    public int payloadSize;
    public int offset;

    /**
     * Packs the four characters little-endian, so the result equals the code read from a file as an
     * int.
     */
    public static int fourCCToInt(String fourCC) {
        return (fourCC.charAt(0) & 0xff)
                | (fourCC.charAt(1) & 0xff) << 8
                | (fourCC.charAt(2) & 0xff) << 16
                | (fourCC.charAt(3) & 0xff) << 24;
    }

    /**
     * Reads the chunk at the reader's position and leaves the reader after its payload and pad
     * byte.
     */
    public void parse(ByteBuffer reader) {
        reader.order(ByteOrder.LITTLE_ENDIAN);
        offset = reader.position();
        chunkFourCC = reader.getInt();
        payloadSize = reader.getInt();
        reader.position(offset + 8 + payloadSize + (payloadSize & 1));
    }
}
