/*
 * Keeps the command page's tvWordCount label in the form count/150 as the text changes; only
 * afterTextChanged does any work, and the other two callbacks are empty.
 */
package com.pelbevik.lflk.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView
import com.pelbevik.app.R
import com.pelbevik.common.util.TextUtil

/**
 * 指挥界面字数统计
 */
class CommandWordCountWatcher(val activity: CommandActivity) : TextWatcher {
    companion object{
        /**最大字数*/
        const val MAX_WORD:Int = 150
    }
    override fun afterTextChanged(s: Editable?) {
        // This covers both null and empty text and shows 0/150 without calling countWords.
        if (TextUtils.isEmpty(s)) {
            activity.findViewById<TextView>(R.id.tvWordCount).text = "0/$MAX_WORD"
        } else {
            //计算已输入字数
            val c = TextUtil.countWords(s, MAX_WORD)
            activity.findViewById<TextView>(R.id.tvWordCount).text = "$c/$MAX_WORD"
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

}
