/*
 * Holds one global slot each for a socket connection listener, a result listener and an idle
 * listener. Every setter replaces the current value, so the last registration wins.
 */
package app.callback.holder

import app.callback.ResultListener
import app.callback.SocketConnectListener
import com.pelbevik.common.net.listener.IdleListener

object ListenerRegistry {


    /**
     * Stays null until a listener is registered.
     */
    var socketConnectListener: SocketConnectListener? = null

    var resultListener: ResultListener? = null

    var userEventListener: IdleListener? = null

    fun setResultListenerChecked(mOnResultListener: ResultListener) {
        this.resultListener = mOnResultListener
    }


    fun setSocketConnectListenerChecked(mSocketConnectListener: SocketConnectListener) {
        this.socketConnectListener = mSocketConnectListener
    }


    fun setUserEventListenerChecked(mUserEventTriggeredListener: IdleListener) {
        this.userEventListener = mUserEventTriggeredListener
    }

}
