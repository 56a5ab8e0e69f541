/*
 * A writer that also reports a size; Command.writeSized calls only writeTo, never size.
 */
package com.pelbevik.common.net.protocol;

import java.nio.ByteBuffer;

public interface SizedBufferWriter {
    int size();
    void writeTo(ByteBuffer byteBuffer);
}
