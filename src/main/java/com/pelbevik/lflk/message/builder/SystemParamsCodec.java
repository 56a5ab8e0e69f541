/*
 * Sends a name string to request the system parameters and decodes the reply into a user id. It
 * logs the other fields and stores the id in MessageSender.requestId, where UserIdCodec reads it.
 */
package com.pelbevik.lflk.message.builder;

import com.pelbevik.common.buffer.BufferUtils;
import com.pelbevik.common.codec.MessageConverter;
import com.pelbevik.common.net.command.Command;
import com.pelbevik.common.util.LogUtil;
import com.pelbevik.lflk.message.MessageSender;
import com.pelbevik.lflk.message.packet.FileTypeStruct;
import com.pelbevik.lflk.message.packet.MessageIds;

import java.nio.ByteBuffer;

/**
 * 服务端请求当前系统参数
 */
public class SystemParamsCodec implements MessageConverter
{
  private static final String TAG = "SystemParams";
  private static SystemParamsCodec instance;

  public static synchronized SystemParamsCodec getInstance()
  {
    if (instance == null)
    {
      instance = new SystemParamsCodec();
    }
    return instance;
  }

  private SystemParamsCodec()
  {
  }

  @Override
  public Command toMessage(Object tObject)
  {
    Command msg = new Command(MessageIds.SYSTEM_PARAMS_TYPE);
    FileTypeStruct fileType = new FileTypeStruct();
    // tObject must be a String; any other type fails this cast with a ClassCastException.
    fileType.setName((String) tObject);
    fileType.setType((byte) 0x0a);
    // One byte for the type plus the name's UTF-8 byte count, so "abc" gives a 4-byte buffer and a
    // declared length of 14.
    int maxSize = 1 + fileType.getNameByteLength();
    ByteBuffer buffer = ByteBuffer.allocate(maxSize);
    fileType.writeTo6(buffer);
    msg.setDataLength(maxSize + 10);
    msg.setData(buffer);
    return msg;
  }

  @Override
  public Object toObject(Command msg)
  {
    ByteBuffer buffer = msg.getData();

    long userId = buffer.getLong();
    byte speechMode = buffer.get();
    buffer.getLong();
    byte videoClear = buffer.get();
    // The fixed fields read so far take 8+1+8+1 = 18 bytes, and the declared length counts 10
    // bytes beyond the payload, so a declared length of 60 leaves a 32-byte string.
    LogUtil.log("当前系统参数："+BufferUtils.readString(buffer, msg.getDataLength()-18-10, "utf-8"));
    LogUtil.log("TCP链接成功,当前用户：" + userId 
             + "   语音模式：" + speechMode 
             + "   本地视频清晰度："+videoClear);
    MessageSender.requestId = userId;
    return userId;
  }

}
