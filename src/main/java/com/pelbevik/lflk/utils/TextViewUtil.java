/*
 * Builds SpannableStrings that recolor or make clickable a character range or matched keywords,
 * and reads, checks or configures TextViews. Every span builder wraps the content in a new
 * SpannableString and attaches spans with SPAN_INCLUSIVE_EXCLUSIVE, so text inserted at a span's
 * start takes the span but text inserted at its end does not. The keyword setter pairs
 * getKeyWordHighlightText with setText, and isEmpty builds on getContent's null filtering.
 */
package com.pelbevik.lflk.utils;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * TextView相关工具
 */
public class TextViewUtil {

    /**
     * Makes the range [start, end) of content clickable and paints it with color; both offsets
     * must lie within content or setSpan throws. Android's ClickableSpan only receives clicks when
     * the caller has given the TextView a link movement method.
     */
    public static SpannableString getClickUrlSpan(String content,int start, int end, final int color, final Runnable runnable) {
        SpannableString spanableInfo = new SpannableString(content);//设置关键字变色
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // The super call applies the default link styling, including the underline, before
                // the color is overridden, so the underline stays.
                super.updateDrawState(ds);
                ds.setColor(color);//设置高亮色
            }

            @Override
            public void onClick(@NonNull View widget) {
                // A null runnable leaves the text styled, but a click on it does nothing.
                if (runnable != null) {
                    runnable.run();
                }
            }
        }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * 获取TextView内容，会对null进行过滤
     */
    @NonNull
    public static String getContent(TextView tv) {
        // Returns "" rather than null when the view or its text is null, so callers can call
        // string methods on the result without a check.
        return (tv != null && tv.getText() != null) ? tv.getText().toString() : "";
    }

    /**
     * Colors one range whose end offset is exclusive, e.g. content "abcdef" with start 1 and end 3
     * colors "bc".
     */
    public static SpannableString getForegroundColorSpan(String content,int start, int end, int color) {
        SpannableString spanableInfo = new SpannableString(content);//设置关键字变色
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        spanableInfo.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * With a null or empty keyword array, the content comes back with no spans.
     */
    public static SpannableString getKeyWordHighlightText(String content, String[] filterStrs, int color) {
        SpannableString spanableInfo = new SpannableString(content);//设置关键字变色
        if (filterStrs != null && filterStrs.length > 0) {
            for (String filterStr : filterStrs) {
                // lastIndexOf means only the final occurrence of each keyword is colored, e.g. "ab
                // ab" with keyword "ab" colors offsets 3 to 5 only; keywords not found are
                // skipped.
                int fstart = content.lastIndexOf(filterStr);
                if (fstart >= 0) {
                    int fend = fstart + filterStr.length();
                    ForegroundColorSpan span = new ForegroundColorSpan(color);
                    spanableInfo.setSpan(span, fstart, fend, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spanableInfo;
    }

    /**
     * Adds one span per ColorSpanInfo, in argument order; with no infos, the content is returned
     * uncolored.
     */
    public static SpannableString getForegroundColorSpan(String content, ColorSpanInfo... colorSpanInfos) {
        SpannableString spanableInfo = new SpannableString(content);//设置关键字变色
        for (ColorSpanInfo cs : colorSpanInfos) {
            ForegroundColorSpan span = new ForegroundColorSpan(cs.color);
            spanableInfo.setSpan(span, cs.start, cs.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spanableInfo;
    }

    /**
     * TextView内容判空，会对null进行过滤
     */
    public static boolean isEmpty(TextView tv) {
        return TextUtils.isEmpty(getContent(tv));
    }

    /**
     * Holds one range [start, end) and the color to paint it with, for the varargs
     * getForegroundColorSpan.
     */
    public static class ColorSpanInfo {
        public int start;
        public int end;
        public int color;


        public ColorSpanInfo(int start, int end, int color) {
            this.start = start;
            this.end = end;
            this.color = color;
        }
    }

    /**
     * textView must be non-null here, unlike in the null-tolerant helpers.
     */
    public static void setTextHighlightKeyWord(TextView textView, String content, String[] keyWords, int color) {
        textView.setText(getKeyWordHighlightText(content, keyWords, color));
    }

    /**
     * 开启单行跑马灯效果
     */
    public static void setTextMarquee(TextView textView) {
        // A marquee only scrolls when the text is single-line, too wide to fit, and the view is
        // selected or focused, which is why these settings are made together; a null view is
        // ignored.
        if (textView != null) {
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setSingleLine(true);
            textView.setSelected(true);
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }
}
