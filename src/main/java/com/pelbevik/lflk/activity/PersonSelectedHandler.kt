/*
 * Publishes the chosen person or device, which may be null, as an EventBus event and closes the
 * search screen.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.lflk.model.PersonAndDevice
import org.greenrobot.eventbus.EventBus

class PersonSelectedHandler(private val owner: SearchActivity) : SearchDepartmentDevOrUserAdapter.OnPersonAndDeviceSelectListener {

    override fun onSelect(info: PersonAndDevice?) {
        EventBus.getDefault().post(PersonEvents.PersonSelectedEvent(info))
        owner.finish()
    }
}
