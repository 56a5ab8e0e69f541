/*
 * Pairs a user id with a file id string. writeTo reads both from a buffer, and writeTo5 writes
 * them back in the same order: a long followed by a fixed 16-byte string field.
 */
package com.pelbevik.lflk.message.packet;

import com.pelbevik.common.buffer.BufferUtils;
import com.pelbevik.common.net.protocol.BufferWriter;

import java.nio.ByteBuffer;

/**
 * 请求所有文件名回送fileID
 */
public class FileIdStruct implements BufferWriter {
  private long userId;//用户id(long 类型，8个字节)
  private String fileId;

  @Override
  public void writeTo(ByteBuffer buffer)
	{
  	// This method reads from the buffer rather than writing to it, moving the buffer's position
  	// forward 8 bytes before the 16-byte string is read.
  	userId = buffer.getLong();
    fileId = BufferUtils.readString(buffer, 16);
	}
  public void writeTo5(ByteBuffer buffer)
  {
    buffer.putLong(userId);
    BufferUtils.writeString(buffer, fileId, 16);
  }
  
  @Override
  public String toString()
  {
    return "FileDataStructY [userId=" + userId + ", fileId=" + fileId + "]";
  }
  public void setUserId(long userId)
  {
    this.userId = userId;
  }
  
  public long getUserId(){
  	return userId;
  }
  public String getFileId(){
  	return fileId;
  }
  public void setFileId(String fileId)
  {
  	this.fileId = fileId;
  }
  
  @Override
  public boolean equals(Object o){
  	return true;
  }
  @Override
  public int hashCode(){
  	return 1;
  }
  
}
