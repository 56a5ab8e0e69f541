/*
 * Holds a user id and a block of file bytes. readFrom fills them from a received Command, and
 * writeTo3 writes the long id followed by the raw bytes, which is the layout FileInfoCodec sizes
 * its buffer for.
 */
package com.pelbevik.lflk.message.packet;

import com.pelbevik.common.net.protocol.BufferWriter;
import com.pelbevik.common.net.command.Command;

import java.nio.ByteBuffer;

/**
 * 文件信息
 */
public class FileDataStructX implements BufferWriter {
	private long userId;//用户id(long 类型，8个字节)

	private byte[] fileData;
	
	  public void readFrom(Command buf)
	  {
		  userId = buf.getData().getLong();
		  // 数据长度减去10字节头和8字节userId
		  fileData = new byte[buf.getDataLength()-18];
		  // Reads exactly the bytes left after the id, so a declared length of 118 gives 100
		  // bytes; a declared length below 18 gives a negative array size and throws.
		  buf.getData().get(fileData);
	  }
	
	

	@Override
	public boolean equals(Object o){
		return true;
	}
	@Override
	public int hashCode(){
		return 1;
	}
	
	
	@Override
	public void writeTo(ByteBuffer buffer){
	}
	public void writeTo3(ByteBuffer buffer)
	{
	  buffer.putLong(userId);
	  buffer.put(fileData);
	}
	
	public long getUserId(){
		return userId;
	}
	
	 @Override
	  public String toString()
	  {
	    return "FileDataStructY [userId=" + userId + ", fileLength=" + fileData.length + "]";
	  }
	 
	public void setUserId(long userId){
		this.userId=userId;
	}
	
	public byte[] getData(){
		return fileData;
	}
	
	public void setData(byte[] fileData){
		this.fileData=fileData;
	}
	
	
}
