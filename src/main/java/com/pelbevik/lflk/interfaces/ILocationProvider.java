/*
 * Contract for a location source that can be started, stopped and named.
 */
package com.pelbevik.lflk.interfaces;

public interface ILocationProvider {
    /**
     * 开启定位
     */
    void start();

    /**
     * 关闭定位
     */
    void stop();

    /**
     * 获取名称
     */
    String getName();
}
