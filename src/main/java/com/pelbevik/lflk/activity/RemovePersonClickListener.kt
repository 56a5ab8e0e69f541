package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.lflk.model.PersonAndDevice

/*
 * Removes the person or device from the selection when clicked.
 * */
internal class RemovePersonClickListener(
    val activity: CommandActivity,
    val device: PersonAndDevice
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        activity.selectedPersons.remove(device)
        // Passes the whole remaining selection, which may now be empty, with false.
        activity.updatePersion(activity.selectedPersons, false)
    }

}
