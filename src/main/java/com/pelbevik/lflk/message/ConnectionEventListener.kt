/*
 * Reacts to idle events: reader idleness queues a reconnect check, writer idleness sends a
 * heartbeat, and full idleness does nothing.
 */
package com.pelbevik.lflk.message

import com.pelbevik.common.net.listener.IdleListener
import com.pelbevik.common.task.Tasks

class ConnectionEventListener : IdleListener {

    override fun onReaderIdle() {
        Tasks.execute(ReconnectTask)
    }

    override fun onWriterIdle() {
        TcpApi.sendHeartbeat()
    }

    override fun onAllIdle() {
    }
}
