package com.pelbevik.common.util;

import org.greenrobot.eventbus.EventBus;

/**
 * 默认EventBus的封装
 */
public class EventBusUtil {

    /**
     * Creates the default bus up front.
     */
    public static void init() {
        EventBus.getDefault();
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * A subscriber already registered is left as it is.
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
