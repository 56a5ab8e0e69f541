/*
 * Routes each socket result by its command code. Code 36 parses system parameters, 21 goes to
 * TcpApi, and 22 is audio handed to TcpClient. Code 25 schedules the player flush and posts
 * EventTalking(false), 26 parses time sync, and 39 shows a toast and closes LiveDisplayActivity
 * instances. Any other code is ignored.
 */
package com.pelbevik.lflk.message

import com.pelbevik.lflk.activity.LiveDisplayActivity
import app.callback.ResultListener
import com.pelbevik.common.net.command.Command
import com.pelbevik.common.util.EventBusUtil
import com.pelbevik.common.util.LogUtil
import com.pelbevik.common.util.ToastUtils
import com.pelbevik.lflk.event.EventTalking
import com.pelbevik.lflk.manager.ActivityStack
import com.pelbevik.lflk.message.builder.SystemParamsCodec
import com.pelbevik.lflk.message.builder.TimeSyncCodec

class ResponseHandler : ResultListener {

    override fun fetch(resultCode: Int, resultMsg: String, mCommand: Command) {
        when(mCommand.cmd.toInt()) {
            36-> {
                SystemParamsCodec.getInstance().toObject(mCommand)
                // TcpConnectListener resets requestId to 0 on connect and disconnect, so a sync is
                // sent only once requestId has become positive since then.
                if (TcpApi.requestId > 0) {
                    TcpApi.sendSync()
                }
            }
            21-> TcpApi.handleResponse(mCommand)
            22->TcpClient.parseAndDispatch(mCommand)
            25->{
                TcpClient.postDelayedFlush()
                EventBusUtil.post(EventTalking(false))
            }
            26->TimeSyncCodec.getInstance().toObject(mCommand)
            39->{
                ToastUtils.showToast("设备因网络中断或者关机导致视频结束",true)
                ActivityStack.getInstance().finishActivitiesByClass(LiveDisplayActivity::class.java)
                LogUtil.log("jdoe: 退出实时视频")
            }
        }
    }
}
