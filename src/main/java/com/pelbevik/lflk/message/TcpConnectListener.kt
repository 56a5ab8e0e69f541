/*
 * Resets TcpApi.requestId to 0 on both connect and disconnect; on connect it also sends the device
 * IMEI as text.
 */
package com.pelbevik.lflk.message

import app.callback.SocketConnectListener
import com.pelbevik.common.util.DeviceInfo
import com.pelbevik.common.util.LogUtil

class TcpConnectListener : SocketConnectListener {

    override fun onDisconnected() {
        LogUtil.log("tcp连接失败")
        TcpApi.requestId = 0
    }

    override fun onConnected() {
        val devicedId = DeviceInfo.getDeviceImei()
        LogUtil.log("tcp连接成功$devicedId")
        TcpApi.requestId = 0
        TcpApi.sendText(devicedId)

    }
}
