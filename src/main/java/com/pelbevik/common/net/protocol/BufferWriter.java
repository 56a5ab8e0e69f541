/*
 * A callback that writes its content into a given ByteBuffer; Command.writeUsing passes it the
 * payload buffer.
 */
package com.pelbevik.common.net.protocol;

import java.nio.ByteBuffer;

public interface BufferWriter {
    void writeTo(ByteBuffer byteBuffer);
}
