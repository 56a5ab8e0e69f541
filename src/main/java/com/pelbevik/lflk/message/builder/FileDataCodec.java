/*
 * Turns a FileDataStructY into an outgoing Command tagged FILE_DATA_TYPE and decodes a reply as
 * the single int at the buffer's position, returned boxed; getInstance creates the one shared
 * instance lazily under a lock.
 */
package com.pelbevik.lflk.message.builder;

import com.pelbevik.common.codec.MessageConverter;
import com.pelbevik.common.net.command.Command;
import com.pelbevik.lflk.message.packet.FileDataStructY;
import com.pelbevik.lflk.message.packet.MessageIds;

import java.nio.ByteBuffer;

/**
 * 文件缓存数据
 */
public class FileDataCodec implements MessageConverter
{
  private static FileDataCodec instance;

  public static synchronized FileDataCodec getInstance()
  {
    if (instance == null)
    {
      instance = new FileDataCodec();
    }
    return instance;
  }

  private FileDataCodec()
  {
  }

  @Override
  public Command toMessage(Object object)
  {
  	Command msg = new Command(MessageIds.FILE_DATA_TYPE);
  	FileDataStructY structY = null;
    if (object instanceof FileDataStructY)
    {
    	structY = (FileDataStructY) object;
    }
    // The 16 bytes cover the two longs that writeTo2 puts first (userId and offset), followed by
    // the raw data, so 100 data bytes give a 116-byte buffer and a declared length of 126.
    int maxSize = 16 + structY.getData().length; 
    ByteBuffer buffer = ByteBuffer.allocate(maxSize);
    structY.writeTo2(buffer);
    msg.setDataLength(maxSize+10);
    msg.setData(buffer);
    return msg;
  }

  @Override
  public Object toObject(Command message)
  {
  	Object result = null;
    ByteBuffer buffer = message.getData();
    int request = buffer.getInt();
    result = request;
    return result;
  }

}
