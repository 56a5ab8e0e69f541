/*
 * Callback contract notified when a socket connects or disconnects.
 */
package app.callback

interface SocketConnectListener {
    fun onConnected()
    fun onDisconnected()
}
