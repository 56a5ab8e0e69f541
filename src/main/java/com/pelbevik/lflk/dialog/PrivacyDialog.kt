/*
 * Consent dialog shown over an Activity. It lays out the privacy text with two clickable spans,
 * and it routes the agree and refuse buttons to OnPrivacyClickListener after dismissing. Pressing
 * back finishes the host Activity. NoUnderlineClickableSpan gives the spans a fixed link color
 * with no underline.
 */
package com.pelbevik.lflk.dialog

import com.pelbevik.common.dialog.BaseDialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.pelbevik.app.R

class PrivacyDialog(context: Context, internal val onViewClick: OnPrivacyClickListener): BaseDialog(context) {

    /**
     * The constructor throws ClassCastException unless context is an Activity, because back
     * handling must be able to finish it.
     */
    val activity = context as Activity

    init {
        setContentView(R.layout.dialog_privacy_view)
        findViewById<Button>(R.id.btAgree).setOnClickListener(AgreeClickListener(this))
        findViewById<Button>(R.id.btRefuse).setOnClickListener(RefuseClickListener(this))

        val privacyString = SpannableString("亲爱的用户，欢迎使用云朵小镇！我们非常重视保护您的个人隐私，" +
                "依据相关法律制定了《云朵小镇用户服务协议》和《隐私政策》，" +
                "请您在点击同意之前仔细阅读并充分理解相关条款。")
        // Span offsets are character indices into privacyString, so changing the text means
        // recomputing both ranges.
        privacyString.setSpan(PolicyLinkSpan(this), 39, 51, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacyString.setSpan(PrivacyLinkSpan(this), 52, 58, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tvContent).text = privacyString
        // LinkMovementMethod is what delivers taps to the ClickableSpans, and the transparent
        // highlight hides the tap background.
        findViewById<TextView>(R.id.tvContent).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tvContent).highlightColor = Color.TRANSPARENT
    }

    /**
     * Back both closes the dialog and finishes the Activity, so leaving by back never calls
     * onRefuseClick.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        dismiss()
        activity.finish()
    }

    interface OnPrivacyClickListener {
        fun onAgreeClick()
        fun onRefuseClick()
    }

    abstract class NoUnderlineClickableSpan: ClickableSpan() {

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#30A1F2")
            ds.isUnderlineText = false
        }
    }

    private class AgreeClickListener(val dialog: PrivacyDialog): View.OnClickListener {

        /**
         * Dismisses before notifying, so the callback runs with the dialog already closed.
         */
        override fun onClick(v: View?) {
            dialog.dismiss()
            dialog.onViewClick.onAgreeClick()
        }
    }

    private class RefuseClickListener(val dialog: PrivacyDialog): View.OnClickListener {

        override fun onClick(v: View?) {
            dialog.dismiss()
            dialog.onViewClick.onRefuseClick()
        }
    }

    private class UserAgreementSpan(val dialog: PrivacyDialog): NoUnderlineClickableSpan() {

        override fun onClick(widget: View?) {
        }
    }

    private class PrivacyPolicySpan(val dialog: PrivacyDialog): NoUnderlineClickableSpan() {

        override fun onClick(widget: View?) {
        }
    }
}
