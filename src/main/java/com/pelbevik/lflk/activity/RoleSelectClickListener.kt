/*
 * Click handler for the role screen's confirm button: it turns the checked boxes into a set of
 * byte codes, returns the set under "roles" with RESULT_OK and closes the activity.
 */
package com.pelbevik.lflk.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import com.pelbevik.app.R
import java.util.TreeSet

/** 角色选择确定按钮事件 */
internal class RoleSelectClickListener(private val mActivity: RoleActivity) : View.OnClickListener {

	override fun onClick(v: View) {
		// A TreeSet keeps the codes sorted and unique: checking duty and police gives [0, 2], and
		// checking nothing gives an empty set.
		val mRoles = TreeSet<Byte>()
		if (mActivity.findViewById<CheckBox>(R.id.cbDuty).isChecked) {
			mRoles.add(0.toByte())
		}
		if (mActivity.findViewById<CheckBox>(R.id.cbObligation).isChecked) {
			mRoles.add(1.toByte())
		}
		if (mActivity.findViewById<CheckBox>(R.id.cbPolice).isChecked) {
			mRoles.add(2.toByte())
		}

		val data = Intent()
		data.putExtra("roles", mRoles)
		mActivity.setResult(Activity.RESULT_OK, data)
		mActivity.finish()
	}

}
