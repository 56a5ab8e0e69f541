/*
 * Returns the tapped department to the activity that started the search: the chosen
 * OrganizationInfo, which may be null, goes back as a RESULT_OK extra under "returnSearchDepart",
 * and the search screen closes.
 */
package com.pelbevik.lflk.activity

import android.app.Activity
import android.content.Intent
import com.pelbevik.lflk.model.OrganizationInfo

class DepartmentPickListener(private val owner: SearchActivity) : SearchDepartmentAdapter.OnItemClickListener {

    override fun onItemClick(info: OrganizationInfo?) {
        val it = Intent()
        it.putExtra("returnSearchDepart", info)
        owner.setResult(Activity.RESULT_OK, it)
        owner.finish()
    }
}
