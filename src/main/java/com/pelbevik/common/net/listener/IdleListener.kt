/*
 * Receives a callback for each of the writer, reader and all-idle timeouts.
 */
package com.pelbevik.common.net.listener

interface IdleListener {
    fun onWriterIdle()
    fun onReaderIdle()
    fun onAllIdle()
}
