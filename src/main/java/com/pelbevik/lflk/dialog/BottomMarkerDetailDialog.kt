/*
 * Bottom popup shown for one person marker on the map, bound to a single userId. Its p() override
 * wires the close icon to DetailViewClickListener. It then requests that user's real-time position
 * detail from HttpApi and passes the result to a PeopleDetailCallback holding this popup. The
 * content layout comes from getImplLayoutId.
 */
package com.pelbevik.lflk.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import com.pelbevik.app.R
import com.pelbevik.lflk.api.HttpApi
import com.lxj.xpopup.core.BottomPopupView

/**
 * 实现描述：地图上人员标志点点击后弹窗
 */
@SuppressLint("ViewConstructor")
class BottomMarkerDetailDialog(context: Context, val userId: Long) : BottomPopupView(context) {

    override fun p() {
        super.p()
        val ivClose = findViewById<ImageView>(R.id.ivClose)
        ivClose.setOnClickListener(DetailViewClickListener(ivClose, this))
        getMarkerDetail()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_marker_detail
    }

    private fun getMarkerDetail() {
        HttpApi.instance.getRealTimePositionDetail(userId, PeopleDetailCallback(this))
    }
}
