/*
 * Turns a FileDataStructX into a Command with type code 29 and decodes the reply as a 16-byte
 * string through BufferUtils.readString; getInstance creates the single instance lazily under a
 * lock.
 */
package com.pelbevik.lflk.message.builder;

import com.pelbevik.common.buffer.BufferUtils;
import com.pelbevik.common.codec.MessageConverter;
import com.pelbevik.common.net.command.Command;
import com.pelbevik.lflk.message.packet.FileDataStructX;

import java.nio.ByteBuffer;

/**
 * 文件信息的编码，应答为16字节的字符串
 */
public class FileInfoCodec implements MessageConverter
{
  private static FileInfoCodec instance;

  public static synchronized FileInfoCodec getInstance()
  {
    if (instance == null)
    {
      instance = new FileInfoCodec();
    }
    return instance;
  }

  private FileInfoCodec()
  {
  }

  @Override
  public Command toMessage(Object object)
  {
  	Command msg = new Command((byte) 29);
  	FileDataStructX structX = null;
    if (object instanceof FileDataStructX)
    {
    	structX = (FileDataStructX) object;
    }
    // Eight bytes for the userId long plus the data bytes match what writeTo3 writes, so 50 data
    // bytes give a 58-byte buffer and a declared length of 68.
    int maxSize = 8 + structX.getData().length; 
    ByteBuffer buffer = ByteBuffer.allocate(maxSize);
    structX.writeTo3(buffer);
    msg.setDataLength(maxSize+10);
    msg.setData(buffer);
    return msg;
  }

  @Override
  public Object toObject(Command message)
  {
  	return BufferUtils.readString(message.getData(), 16);
  }

}
