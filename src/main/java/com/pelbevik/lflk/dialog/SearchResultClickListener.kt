/*
 * Item binder that, when invoked for a position, sends that suggestion's location as a LatLng to
 * the dialog's listener and closes the dialog.
 */
package com.pelbevik.lflk.dialog

import android.support.v7.widget.RecyclerView

import com.amap.api.maps.model.LatLng
import com.pelbevik.lflk.view.recycleview.ItemBinder

class SearchResultClickListener(val dialog: SearchAddressDialog): ItemBinder() {

    override fun bindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val result = dialog.mSearchAddressAdapter.getItem(position)
        dialog.listener.onGetSearchResult(LatLng(result.location.lat, result.location.lng))
        dialog.dismiss()
    }
}
