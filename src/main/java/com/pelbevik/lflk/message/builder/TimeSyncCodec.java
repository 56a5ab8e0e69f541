/*
 * Estimates how far the server clock is from the local one. toMessage sends a short request id and
 * records the send time, and toObject records the receive time and stores the offset in
 * MessageSender.timeOffset.
 */
package com.pelbevik.lflk.message.builder;

import com.pelbevik.common.buffer.ShortIdGenerator;
import com.pelbevik.common.codec.MessageConverter;
import com.pelbevik.common.net.command.Command;
import com.pelbevik.common.util.LogUtil;
import com.pelbevik.lflk.message.MessageSender;
import com.pelbevik.lflk.message.packet.MessageIds;

import java.nio.ByteBuffer;

public class TimeSyncCodec implements MessageConverter {
	private static TimeSyncCodec instance;
	private long requestTime;
	private long responseTime;

	public static synchronized TimeSyncCodec getInstance() {
		if (instance == null) {
			instance = new TimeSyncCodec();
		}
		return instance;
	}

	private TimeSyncCodec() {
	}

	@Override
	public Command toMessage(Object tObject) {
		Command msg = new Command(MessageIds.TIME_SYNC_TYPE);
		ByteBuffer buffer = ByteBuffer.allocate(2);
		buffer.putShort(ShortIdGenerator.nextId());
		msg.setDataLength(12);
		msg.setData(buffer);
		// This is recorded on the single shared instance, so a second request sent before the
		// reply arrives overwrites it; only one request may be outstanding at a time.
		requestTime = System.currentTimeMillis();
		LogUtil.log("requestTimes", requestTime + "");
		return msg;
	}

	@Override
	public Object toObject(Command msg) {

		ByteBuffer data = msg.getData();
		short id = data.getShort();
		long time = data.getLong();
		LogUtil.log(time + "", id + "");
		// For example, a send at 1000 ms, this reading at 1200 ms and a server time of 1500 give a
		// midpoint of 1100 and an offset of 400.
		responseTime = System.currentTimeMillis();

		LogUtil.log("responseTimes", responseTime + "");
		// 服务器时间与请求/响应中点的差值
		MessageSender.timeOffset = time - (responseTime + requestTime) / 2;
		LogUtil.log("time", time + "");
		LogUtil.log(" SpUtil.NORMAL_TIME",MessageSender.timeOffset  + "");
		return null;
	}
}
