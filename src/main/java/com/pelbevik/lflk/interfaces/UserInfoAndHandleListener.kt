/*
 * Callback contract of five parameterless actions, all of which an implementer must provide.
 */
package com.pelbevik.lflk.interfaces

interface UserInfoAndHandleListener {

    fun showTrack()

    fun sendCommand()

    fun talkPhone()

    fun openStreamer()

    fun dismiss()

}
