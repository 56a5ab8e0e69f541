/*
 * Holds a one-byte type and a name. writeTo6 writes the type byte followed by the name in a field
 * of its UTF-8 byte length, and SystemParamsCodec uses that length to size its buffer.
 */
package com.pelbevik.lflk.message.packet;

import com.pelbevik.common.buffer.BufferUtils;
import com.pelbevik.common.net.protocol.BufferWriter;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class FileTypeStruct implements BufferWriter
{

  private byte type;// 类型
  private String name;

  public int getNameByteLength()
  {
    try
    {
      // Counts bytes rather than characters, so a name of two Chinese characters takes 6 bytes.
      return name.getBytes("utf-8").length;
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    return 0;
  }

  public void writeTo6(ByteBuffer buffer)
  {
    buffer.put(type);
    BufferUtils.writeString(buffer, name, getNameByteLength());

  }

  @Override
  public boolean equals(Object o)
  {
    return true;
  }

  @Override
  public int hashCode()
  {
    return 36;
  }

  @Override
  public void writeTo(ByteBuffer buffer)
  {
  }

  public void setType(byte type)
  {
    this.type = type;
  }

  public void setName(String name)
  {
    this.name = name;
  }
}
