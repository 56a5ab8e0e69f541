/*
 * Address search dialog. Typing or the title bar's search button calls doSearch, which checks the
 * keyword and the network and then starts a place-suggestion query near start.
 * LocationSearchCallback fills mSearchAddressAdapter, and picking a result passes its LatLng to
 * listener and dismisses. actionButton serves as both cancel and search: SearchTextChangeListener
 * keeps its label and tag, and SearchButtonClickListener reads them.
 */
package com.pelbevik.lflk.dialog

import com.pelbevik.common.dialog.BaseDialog

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.widget.TextView

import com.amap.api.maps.model.LatLng
import com.pelbevik.common.util.ToastUtils
import com.pelbevik.common.util.network.NetworkUtil
import com.pelbevik.app.PlaceSuggestionClient
import com.pelbevik.app.R
import com.pelbevik.lflk.adapter.SearchAddressAdapter
import com.pelbevik.lflk.interfaces.OnGetSearchResultListener
import com.pelbevik.lflk.view.SearchEditView
import com.pelbevik.lflk.view.TitleBar
import com.pelbevik.lflk.view.recycleview.DividerItemDecoration
import com.pelbevik.lflk.view.recycleview.TurboRecyclerView

class SearchAddressDialog(context: Context, var start: LatLng, var listener: OnGetSearchResultListener): BaseDialog(context) {

    private lateinit var vSearchView: SearchEditView
    private var searchType = 0
    internal var actionButton: TextView? = null
    private var keyword: String? = null
    /**
     * Created on first use in initViews, then shared with the callback and the item binder.
     */
    val mSearchAddressAdapter: SearchAddressAdapter by lazy { SearchAddressAdapter(context, ArrayList()) }

    init {
        setContentView(R.layout.dialog_search_address)
        initViews()
    }

    private fun initViews() {
        findViewById<TurboRecyclerView>(R.id.rvView).layoutManager = LinearLayoutManager(context)
        findViewById<TurboRecyclerView>(R.id.rvView).addItemDecoration(DividerItemDecoration(context, 1, 1, context.resources.getColor(R.color.text_color_black_49)))
        findViewById<TurboRecyclerView>(R.id.rvView).adapter = mSearchAddressAdapter
        mSearchAddressAdapter.setItemBinder(SearchResultClickListener(this))

        // searchType 0 selects the address hint here and the suggestion query in doSearch.
        vSearchView = findViewById<TitleBar>(R.id.titleBar).addSearchView(SearchTextChangeListener(this), "请输入${if (searchType == 0) "地址" else "搜索关键字"}")
        vSearchView.setOnlySearchByButtonClick(false)
        actionButton = findViewById<TitleBar>(R.id.titleBar).addRightText("取消", SearchButtonClickListener(this))
    }

    internal fun doSearch(showEmptyView: Boolean, searchKeyword: String, searchOffset: Long) {
        keyword = searchKeyword
        // Only calls with showEmptyView false, such as the search button, hide the keyboard.
        if (!showEmptyView) {
            vSearchView.hideKeyboard()
        }
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showToast("请输入搜索关键字", false)
            return
        }
        if (!NetworkUtil.isUsable()) {
            ToastUtils.showToast("当前网络不可用", false)
            return
        }
        // Only an address search at offset 0 or below runs a query; any other case just records
        // the keyword.
        if (searchType == 0 && searchOffset <= 0) {
            PlaceSuggestionClient.searchSuggestion(keyword, false, start, LocationSearchCallback(this, showEmptyView))
        }
    }
}
