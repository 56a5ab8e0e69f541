/*
 * Carries a user id, a starting offset and the file bytes. writeTo2 writes them in that order as
 * two longs followed by the raw data, the 16-plus-length layout that FileDataCodec allocates for.
 */
package com.pelbevik.lflk.message.packet;

import com.pelbevik.common.net.protocol.BufferWriter;

import java.nio.ByteBuffer;

/**
 * 文件数据
 */
public class FileDataStructY implements BufferWriter
{
	private long userId;//用户id(long 类型，8个字节)
	
	private long offset;//起始点位置(long 类型，8个字节)
	
	private byte[] fileData;
	
	
	
	@Override
	public boolean equals(Object o){
		return true;
	}
	@Override
	public int hashCode(){
		return 1;
	}
	
	
	public byte[] getData(){
		return fileData;
	}
	/**
	 * The interface method writes nothing, so callers must use writeTo2.
	 */
	@Override
	public void writeTo(ByteBuffer buffer){
	}
	public void writeTo2(ByteBuffer buffer)
	{
	  buffer.putLong(userId);
	  buffer.putLong(offset);
	  // fileData must be set first, because a null array throws a NullPointerException here.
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
	public void setData(byte[] fileData){
		 this.fileData=fileData;	
	}
	
	public void setOffset(long offset){
		this.offset=offset;
	}
	public void setUserId(long userId){
		this.userId=userId;	 
	 }
	public long getOffset(){
		return offset;
	}
	
	
}
