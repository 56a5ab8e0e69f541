/*
 * Shows a role picker with three check boxes and pre-checks them from a set of role codes passed
 * in the launching intent under the "roles" extra. The back icon and the confirm button pass their
 * clicks to separate listener classes that are given this activity.
 */
package com.pelbevik.lflk.activity

import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import com.pelbevik.app.R
import com.pelbevik.lflk.view.TitleBar
import java.util.TreeSet

class RoleActivity : TemplateActivity() {
    companion object {
        const val ReturnCheckedRoles = "roles"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_role)
        val mTitleBar = findViewById<TitleBar>(R.id.titleBar)
        mTitleBar.setTitle(R.string.role)
        mTitleBar.addLeftIcon(R.mipmap.title_back, R.color.black_474747,RoleBackClickListener(this))
        findViewById<Button>(R.id.btnConfirm).setOnClickListener(RoleSelectClickListener(this))

        // Codes 0, 1 and 2 check the duty, obligation and police boxes; with no extra, every box
        // starts unchecked.
        val roles = intent.getSerializableExtra(ReturnCheckedRoles) as TreeSet<Byte?>?
        findViewById<CheckBox>(R.id.cbDuty).isChecked = roles?.contains(0) ?: false
        findViewById<CheckBox>(R.id.cbObligation).isChecked = roles?.contains(1) ?: false
        findViewById<CheckBox>(R.id.cbPolice).isChecked = roles?.contains(2) ?: false
    }
}
