/*
 * Callback contract receiving a state code, message and command.
 */
package app.callback

import com.pelbevik.common.net.command.Command

interface ResultListener{

    fun fetch(stateCode: Int, message: String, command: Command)

}
