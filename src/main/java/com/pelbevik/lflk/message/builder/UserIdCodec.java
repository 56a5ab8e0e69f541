/*
 * Sends the current user id as an 8-byte long under type code 24 and decodes replies to null. The
 * id comes from MessageSender.requestId, which SystemParamsCodec.toObject sets.
 */
package com.pelbevik.lflk.message.builder;

import com.pelbevik.common.codec.MessageConverter;
import com.pelbevik.common.net.command.Command;
import com.pelbevik.lflk.message.MessageSender;

import java.nio.ByteBuffer;

/**
 * 发送当前用户id
 */
public class UserIdCodec implements MessageConverter
{
  private static UserIdCodec instance;

  public static synchronized UserIdCodec getInstance()
  {
    if (instance == null)
    {
      instance = new UserIdCodec();
    }
    return instance;
  }
  
  private UserIdCodec()
  {
  }

  @Override
  public Command toMessage(Object tObject)
  {
  	Command msg = new Command((byte) 24);
  	ByteBuffer buffer = ByteBuffer.allocate(8);
  	buffer.putLong(MessageSender.requestId);
  	// Eight payload bytes plus the base length of 10.
  	msg.setDataLength(18);
  	msg.setData(buffer);
    return msg;
  }

  @Override
  public Object toObject(Command message)
  {
  	return null;
  }
}
