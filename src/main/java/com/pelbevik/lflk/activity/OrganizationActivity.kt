/*
 * Lets the user browse a department tree, pick organizations and return them to the launching
 * activity. On create it reads a source-page tag and any preselected set from the intent, then
 * opens the stored user's department, the ancestor chain of a preselected item, or requests the
 * current user when nothing is stored. Every load shows a loading indicator and passes its
 * response to a separate callback object holding this activity. The path view and adapter drive
 * navigation, and a search result triggers both a department load and an ancestor-chain load.
 * Confirm puts the adapter's selection on the launching intent and finishes with RESULT_OK.
 */
package com.pelbevik.lflk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import com.livinglifetechway.k4kotlin.orZero
import com.pelbevik.common.util.LogUtil
import com.pelbevik.app.R
import com.pelbevik.lflk.api.HttpApi
import com.pelbevik.lflk.model.OrganizationInfo
import com.pelbevik.lflk.utils.SpUtils
import com.pelbevik.lflk.view.ClickableScrollPathView
import kotlinx.android.synthetic.main.activity_organization.*

class OrganizationActivity : TemplateActivity() {
    // Set to the requested department id by each of the three department loads, just before the
    // request is sent.
    private var currentDepartId: Int = 0
    internal var departId: Int? = null
    // Set to true only in onActivityResult, before the two loads that a search result starts.
    internal var searchResultPending: Boolean = false
    // Stays -1 when the intent has no source-page extra; tags 0 and 2 restore the preselected set,
    // and tag 2 also turns on edit mode and changes the select-all rule.
    internal var sourcePageTag: Int = -1
    internal var adapter: OrganizationAdapter? = null
    internal var returnOrganizationId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_organization)
        titleBar.setTitle(R.string.organization)
        titleBar.addLeftIcon(R.mipmap.title_back, R.color.black_474747, View.OnClickListener { finish() })
        titleBar.addRightIcon(R.mipmap.icon_search, View.OnClickListener {
            openSearch()
        })
        cbChooseAll.setOnCheckedChangeListener(OrganizationCheckChangeListener(this))
        btnConfirm.setOnClickListener {
            val data = adapter?.getSelected()
            // The selection goes back on the same intent that started this activity; if the
            // adapter is null, a null extra is stored.
            intent.putExtra(ReturnSelectOrganizations, data)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        cspvPathView.setManualRefresh(true)
        // Tapping an entry in the path cuts the path back to it and opens that department.
        cspvPathView.listener = OrganizationItemClickListener(this)
        adapter = OrganizationAdapter(this, OrganizationCheckHandler(this))
        lvOrganization.adapter = adapter
        sourcePageTag = intent.getIntExtra(ExtraSourcePage, -1)
        adapter?.setEditModeEnabled(sourcePageTag == 2)
        // Unchecked cast; the value is null when the caller passed no preselected set.
        val extraSelectData: HashSet<OrganizationInfo>? = intent.getSerializableExtra(ExtraSelectOrganizations) as HashSet<OrganizationInfo>?
        if (sourcePageTag == 0 || sourcePageTag == 2) {
            LogUtil.debug("extraSelectData", "-----------------${extraSelectData?.size}")
            adapter?.replaceSelected(extraSelectData)
        }
        val userInfo = SpUtils.getUserInfo()
        if (userInfo == null) {
            loadRootDepart()
        } else {
            // If the stored user has no data, or its departId is null, no department request is
            // made.
            userInfo.data?.let {
                departId = it.departId
                departId?.let {
                    when {
                        sourcePageTag == 0 || sourcePageTag == 2 -> {
                            val selected = adapter?.getSelected()
                            // With a preselection, the screen opens at the ancestor chain of the
                            // first element getSelected returns; with none, it opens at the user's
                            // own department.
                            when (selected?.size.orZero() > 0) {
                                true -> {
                                    adapter?.getSelected()?.first()?.let { info -> getAncestorDepart(info.id) }
                                }
                                false -> loadDepart(departId.orZero())
                            }
                        }
                        else -> loadDepart(departId.orZero())
                    }
                }
            }
        }
    }

    // Enables select-all only if the list is non-empty and every item qualifies. With tag 2, an
    // item qualifies if its online device count or person count is above 0. Otherwise it qualifies
    // if its online device count or online person count is above 0. For example, an item with 0
    // online devices, 3 persons and 0 online persons passes with tag 2 and disables the box
    // otherwise. A null or empty list disables the box.
    internal fun isAllCheckable(list: ArrayList<OrganizationInfo>?) {
        if (list != null && !list.isEmpty()) {
            for (organizationInfo in list) {
                if (this@OrganizationActivity.sourcePageTag == 2) {
                    if (organizationInfo.onlineDeviceCount.orZero() <= 0 && organizationInfo.personCount.orZero() <= 0) {
                        findViewById<CheckBox>(R.id.cbChooseAll).isEnabled = false
                        return
                    }
                } else if (organizationInfo.onlineDeviceCount.orZero() <= 0 && organizationInfo.onlinePersonCount.orZero() <= 0) {
                    findViewById<CheckBox>(R.id.cbChooseAll).isEnabled = false
                    return
                }
            }
            findViewById<CheckBox>(R.id.cbChooseAll).isEnabled = true
            return
        }
        findViewById<CheckBox>(R.id.cbChooseAll).isEnabled = false
    }

    internal fun getChildData(data: OrganizationInfo?) {
        data?.let {
            loadChildDepart(it.id)
        }
    }

    // The item is pushed onto the path before its children load, so the path already ends at the
    // department being fetched.
    internal fun enterChildPage(data: OrganizationInfo?) {
        data?.let {
            cspvPathView.addItem(it)
            getChildData(it)
        }
    }

    // Requests the parent chain of currentId; DepartmentSearchCallback2 receives it.
    internal fun getAncestorDepart(currentId: Int) {
        showLoading(null)
        currentDepartId = currentId
        HttpApi.instance.getParentDepartChain(currentId, DepartmentSearchCallback2(this))
    }

    private fun loadRootDepart() {
        showLoading(null)
        HttpApi.instance.getCurrentUser(DepartInfoCallback(this))
    }

    internal fun loadDepart(departId: Int) {
        showLoading(null)
        this.currentDepartId = departId
        HttpApi.instance.getCurrentDepart(departId, true, OrganizationListCallback(this))
    }

    // Unlike loadDepart, this uses getAllDepart and OrganizationListCallback3.
    private fun loadChildDepart(departId: Int) {
        showLoading(null)
        this.currentDepartId = departId
        HttpApi.instance.getAllDepart(departId, true, OrganizationListCallback3(this))
    }

    internal fun exitPage() = finish()

    internal fun openSearch() {
        val intent = Intent(this@OrganizationActivity, SearchActivity::class.java)
        intent.putExtra("sourceTag", 1)
        startActivityForResult(intent, REQ_CODE_SEARCH)
    }

    // Acts only on an OK search result that carries a department; every other result is ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            resultCode == Activity.RESULT_OK && data != null -> when {
                requestCode == REQ_CODE_SEARCH -> {
                    val searchInfo = data.getSerializableExtra("returnSearchDepart")
                    when {
                        searchInfo != null -> {
                            val info = searchInfo as OrganizationInfo
                            searchResultPending = true
                            loadDepart(info.id)
                            // Both requests are in flight at once, and each calls showLoading;
                            // currentDepartId ends as info.id either way.
                            getAncestorDepart(info.id)
                        }
                    }
                }
            }
        }
    }

    companion object {
        const val ExtraSourcePage = "sourcePage"
        const val REQ_CODE_SEARCH = 0
        const val ExtraSelectOrganizations = "ExtraSelectOrganizations"
        const val ExtraOnlyOnlines = "ExtraOnlyOnlines"
        const val ReturnSelectOrganizations = "ReturnSelectOrganizations"
        const val ReturnSelectOrganizationId = "ReturnSelectOrganizationId"
    }
}
