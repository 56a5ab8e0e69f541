/*
 * Holds a user id and a name. writeTo4 writes the id as a long followed by the name in a field
 * sized to its UTF-8 byte count, while the interface writeTo writes nothing.
 */
package com.pelbevik.lflk.message.packet;

import com.pelbevik.common.buffer.BufferUtils;
import com.pelbevik.common.net.protocol.BufferWriter;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * 文件名
 */
public class FileNameStruct implements BufferWriter
{

	private long userId;//用户id(long 类型，8个字节)
	
	private String name;
	
	@Override
	public boolean equals(Object o){
		return true;
	}
	@Override
	public int hashCode(){
		return 31;
	}
	
	@Override
	public void writeTo(ByteBuffer buffer){
	}
	
  public void setUserId(long userId){
	  this.userId = userId;
  }
	
	 public void writeTo4(ByteBuffer buffer)
	  {

	    buffer.putLong(userId);
	    // The buffer must have room for 8 plus getNameByteLength() bytes, so the name "ab" needs
	    // 10.
	    BufferUtils.writeString(buffer, name, getNameByteLength());
	  }
	 
   public String getName(){
	   return name;	
  }
   
  @Override
  public String toString()
  {
    return "FileDataStructY31 [userId=" + userId + ", fileLength=" + name.length() + "]";
  }
   
   public void setName(String name){
	   this.name=name;
   }
   
   public int getNameByteLength(){
	   try {
		  // Every Java platform supports UTF-8, so the catch branch that returns 0 is not reached.
		  // A null name throws a NullPointerException here.
		  return name.getBytes("utf-8").length;
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	}
	return 0;
   }
   
   
   public long getUserId(){
	return userId;
  }
	
	
}
