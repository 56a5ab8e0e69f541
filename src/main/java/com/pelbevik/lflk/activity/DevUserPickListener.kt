/*
 * Posts a non-null picked user on the default EventBus, wrapped in a UserHolder, and closes the
 * search screen; a null pick does nothing.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.lflk.model.User
import org.greenrobot.eventbus.EventBus

class DevUserPickListener(private val owner: SearchActivity) : SearchDevOrUserAdapter.OnUserSelectListener {
    override fun onSelect(user: User?) {
        if (user != null) {
            EventBus.getDefault().post(SearchDevOrUserAdapter.UserHolder(user))
            owner.finish()
        }
    }
}
