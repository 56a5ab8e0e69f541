/*
 * Byte type codes that the codecs pass to the Command constructor to tag each message they build,
 * such as HEARTBEAT_TYPE for HeartbeatCodec and TIME_SYNC_TYPE for TimeSyncCodec.
 */
package com.pelbevik.lflk.message.packet;

public class MessageIds
{
  /*系统参数状态推送*/
  public static final byte SYSTEM_PARAMS_TYPE = 0X24;
  
  /*文件数据信息*/
  public static final byte FILE_DATA_TYPE = 0X15;
  
  /*文件名信息*/
  public static final byte FILE_NAME_TYPE = 0X16;
  
  /*请求所有文件名回送fileID*/
  public static final byte FILE_ID_TYPE = 0X19;
  
  /*时间同步*/
  public static final byte TIME_SYNC_TYPE = 0X1a;
  
  /*文件类型*/
  public static final byte FILE_TYPE_TYPE = 0X27;

  /**
   * 用途：与服务器保持心跳连接的信息
   */
  public static final byte HEARTBEAT_TYPE = 0x09;
  
}
