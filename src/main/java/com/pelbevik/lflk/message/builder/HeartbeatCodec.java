/*
 * Builds a heartbeat Command with no payload and decodes any reply to null; one shared instance is
 * created lazily.
 */
package com.pelbevik.lflk.message.builder;

import com.pelbevik.common.codec.MessageConverter;
import com.pelbevik.common.net.command.Command;
import com.pelbevik.lflk.message.packet.MessageIds;

/**
 * 心跳的编码
 */
public class HeartbeatCodec implements MessageConverter
{
  private static HeartbeatCodec instance;

  public static synchronized HeartbeatCodec getInstance()
  {
    if (instance == null)
    {
      instance = new HeartbeatCodec();
    }
    return instance;
  }
  
  private HeartbeatCodec()
  {
  }

  @Override
  public Command toMessage(Object tObject)
  {
  	Command msg = new Command(MessageIds.HEARTBEAT_TYPE);
  	// Every codec here adds 10 to its payload size, so a message with no payload declares exactly
  	// 10.
  	msg.setDataLength(10);
    return msg;
  }

  @Override
  public Object toObject(Command message)
  {
    return null;
  }
}
