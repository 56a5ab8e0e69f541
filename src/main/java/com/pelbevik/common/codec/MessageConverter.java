package com.pelbevik.common.codec;

import com.pelbevik.common.net.command.Command;

/**
 * 消息转换
 */
public interface MessageConverter {

    /**
     * 从对象类型转换为消息
     */
    Command toMessage(Object bean);

    /**
     * 从消息类型，返回对象
     */
    Object toObject(Command msg);

}
