/*
 * Static entry points that build protocol commands through singleton codecs and hand them to
 * TcpApi: text, heartbeat, registration, time sync and file data. Settings live in public static
 * fields shared by every caller, and requestId and timeOffset feed each file-data packet. Replies
 * to file data come back through handleResponse, which stops the encoder on failure at most once
 * every two seconds.
 */
package com.pelbevik.lflk.message;

import com.pelbevik.common.buffer.StringUtils;
import com.pelbevik.common.net.command.Command;
import com.pelbevik.common.util.LogUtil;
import com.pelbevik.app.ApiUrls;
import com.pelbevik.lflk.audio.talk.TalkManager;
import com.pelbevik.lflk.message.builder.FileDataCodec;
import com.pelbevik.lflk.message.builder.HeartbeatCodec;
import com.pelbevik.lflk.message.builder.SystemParamsCodec;
import com.pelbevik.lflk.message.builder.TimeSyncCodec;
import com.pelbevik.lflk.message.builder.UserIdCodec;
import com.pelbevik.lflk.message.packet.FileDataStructY;

/**
 * 消息传输产生以及转发等
 */
public class MessageSender {

    /**
     * Resolved once, when the class is first loaded; later changes to the host are not seen unless
     * this field is reassigned.
     */
    public static String serverUrl = loadServerUrl();
    public static int port = getPort();
    public static long requestId = 0;
    public static long timeOffset = 0;
    public static long timeout = 3000;
    public static long interval = 0;

    public static void sendText(String text) {
        // Empty text sends nothing.
        if (StringUtils.isEmpty(text)) {
            return;
        }
        Command y08 = SystemParamsCodec.getInstance().toMessage(text);
        TcpApi.INSTANCE.sendWithCallback(y08, null);
    }

    public static String loadServerUrl() {
        return ApiUrls.host();
    }

    /**
     * 发送心跳
     */
    public static void sendHeartbeat() {
        LogUtil.log("心跳");
        Command heartbeat = HeartbeatCodec.getInstance().toMessage((Object) null);
        TcpApi.INSTANCE.sendWithCallback(heartbeat, null);

    }

    /**
     * 发送注册数据
     */
    public static void sendStatus() {
        UserIdCodec userIdCodec = UserIdCodec.getInstance();
        // The codec singleton itself is passed to toMessage as the payload to encode.
        Command userIdCommand = UserIdCodec.getInstance().toMessage(userIdCodec);
        TcpApi.INSTANCE.send(userIdCommand);

    }

    /**
     * 发送文件传输数据
     *
     * @param data 字节数组
     * @return
     */
    public static boolean sendBytes(byte[] data) {
        FileDataStructY fileDataStructY = new FileDataStructY();
        fileDataStructY.setUserId(requestId);
        fileDataStructY.setData(data);
        // The stamp is the local clock plus timeOffset; e.g. a local time of 1,000,000 ms with
        // timeOffset 250 gives 1,000,250.
        fileDataStructY.setOffset(System.currentTimeMillis() + timeOffset);

        Command fileData = FileDataCodec.getInstance().toMessage(fileDataStructY);

        // The boolean from trySend is passed straight back to the caller.
        return TcpApi.INSTANCE.trySend(fileData);
    }

    /**
     * Time of the last encoder stop; because it starts at 0, the first failure always acts.
     */
    private static long lastReconnectTime = 0;

    /**
     * 处理文件传输数据返回结果
     *
     * @param response 结果
     */
    public static void handleResponse(Command response) {
        FileDataCodec fileDataCodec = FileDataCodec.getInstance();
        // The decoded reply is turned into text and parsed, so a non-numeric reply throws
        // NumberFormatException.
        int result = Integer.parseInt(fileDataCodec.toObject(response).toString());
        if (result != 0) {
            // Throttle: with a stop at t=10000, a failure at t=11500 is only ignored, while one at
            // t=12100 logs, resets the timestamp and stops the encoder again.
            if ((System.currentTimeMillis() - lastReconnectTime) > 2000) {
                LogUtil.log("Y21ReqResImpl", "---------" + result);
                lastReconnectTime = System.currentTimeMillis();
                TalkManager.getInstance().stopEncoder();
            }
        }
    }

    /**
     * 同步手机时间
     */
    public static void sendSync() {
        TimeSyncCodec timeSyncCodec = TimeSyncCodec.getInstance();
        Command timeSync = TimeSyncCodec.getInstance().toMessage(timeSyncCodec);
        TcpApi.INSTANCE.send(timeSync);
    }

    /**
     * 获取服务器端口
     *
     * @return
     */
    public static int getPort() {
        // Fixed port; the static port field copies it when the class loads.
        return 1238;
    }
}
