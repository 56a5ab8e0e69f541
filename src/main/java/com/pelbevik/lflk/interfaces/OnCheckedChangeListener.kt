/*
 * Callback contract that hands the implementer one nullable PersonAndDevice value.
 */
package com.pelbevik.lflk.interfaces

import com.pelbevik.lflk.model.PersonAndDevice

interface OnCheckedChangeListener {

    fun onCheckedChange(info: PersonAndDevice?)

}
