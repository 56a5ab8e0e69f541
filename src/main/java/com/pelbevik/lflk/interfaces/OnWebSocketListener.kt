/*
 * Callback contract through which WebSocketManager forwards each received text message.
 */
package com.pelbevik.lflk.interfaces

interface OnWebSocketListener {
    fun onMessage(message: String?)
}
