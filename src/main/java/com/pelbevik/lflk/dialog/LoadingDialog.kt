/*
 * A BaseDialog whose only content is the dialog_loading_view layout, set when it is constructed.
 */
package com.pelbevik.lflk.dialog

import com.pelbevik.common.dialog.BaseDialog

import android.content.Context
import com.pelbevik.app.R

/**
 * 实现描述：加载中Dialog
 */
class LoadingDialog(context: Context) : BaseDialog(context) {

    init{
        setContentView(R.layout.dialog_loading_view)
    }

}
