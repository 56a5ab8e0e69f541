/*
 * Renders a map marker image: an optional icon on the left, an optional count bubble at the icon's
 * top-right corner, and up to two bold white shadowed text lines to the icon's right. Callers
 * chain setText, setIcon and the badge setters, then call build, which reads all that state at
 * once, so a setter called later only affects the next build. build sizes the bitmap from the
 * measured text and the scaled icon, draws the icon and then the text, and returns the bitmap with
 * the icon's rectangle, or null when there is neither text nor icon.
 */
package com.pelbevik.common.map.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;

import com.pelbevik.common.util.DensityUtil;
import com.pelbevik.common.util.DrawUtils;

/**
 * 在地图上绘制icon+文本的点标或无icon的点标
 */
public class MarkerBitmapBuilder {

    /**
     * 系统点标档黄色
     */
    public final static int defaultColor = 0xfff1a100;
    /**
     * Font size in pixels. build also uses it for the minimum text width when there is a badge
     * (2x), for the text block height (2.2x) and for the vertical margin around the icon (1.4x).
     */
    private final int textSize = (int) DensityUtil.dpToFloatPx(13);
    private final int badgeTextSize = (int) DensityUtil.dpToFloatPx(9);
    private String title;
    private String snippet;
    private Bitmap icon;
    /**
     * Default 40dp; build scales icons whose longer side exceeds this down to it.
     */
    private int iconMaxSize=(int)DensityUtil.dpToFloatPx(40);
    /**
     * The bubble is drawn only when this is above 1 and an icon is set.
     */
    private int badgeCount=0;
    private int badgeColor=0xfff9203f;
    private int badgeBgColor=defaultColor;

    /**
     * Each text keeps about 12 width units, where CJK ideographs count 1 and other chars 0.5, and
     * gets "..." appended when it was cut. A null text stays null and means that line is absent.
     */
    public MarkerBitmapBuilder setText(String title, String snipet){
        if(title != null){
            int oldLen = title.length();
            title = truncateText(title, 12);
            if(oldLen > title.length()){
                title += "...";
            }
        }
        if(snipet != null){
            int oldLen = snipet.length();
            snipet = truncateText(snipet, 12);
            if(oldLen > snipet.length()){
                snipet += "...";
            }
        }
        this.title = title;
        this.snippet = snipet;
        return this;
    }

    public MarkerBitmapBuilder setIcon(Bitmap icon, int iconMaxSize){
        this.icon = icon;
        // A size below 1 with a non-null icon becomes the icon's own longer side, so the icon is
        // never scaled.
        this.iconMaxSize = (iconMaxSize < 1 && icon != null) ? Math.max(icon.getWidth(), icon.getHeight()) : iconMaxSize;
        return this;
    }

    public MarkerBitmapBuilder setBadge(int count, int badgeColor) {
        this.badgeCount = count;
        this.badgeColor = badgeColor;
        return this;
    }

    /**
     * Same as setBadge, but also replaces the bubble fill colour, which otherwise stays the
     * default yellow.
     */
    public MarkerBitmapBuilder setBadgeWithBg(int count, int countColor, int bgColor) {
        this.badgeCount = count;
        this.badgeColor = countColor;
        this.badgeBgColor=bgColor;
        return this;
    }

    /**
     * 返回的rect为icon在bitmap中的位置，无内容时返回null
     */
    public BuildResult build(){
        boolean hasTitle = !TextUtils.isEmpty(this.title);
        boolean hasSnippet = !TextUtils.isEmpty(this.snippet);
        boolean hasText = hasTitle || hasSnippet;
        // Empty strings count as no text, so two empty texts and no icon also give null.
        if(!hasText && icon == null){
            return null;// 无内容
        }

        TextPaint paint = new TextPaint();
        if(hasText) {
            paint.setFakeBoldText(true);
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(Color.WHITE);
            paint.setTextSize(textSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        }
        int w = 0, h = 0;
        // ------ 先处理文本 -------
        // 各行文本宽度
        int textWidth1 = hasTitle ? (DrawUtils.measureTextWidth(paint, this.title) + DensityUtil.dpToPx(2)) : 0;
        // Each line gets 2dp of slack over its measured width, and the wider of the two lines sets
        // the text block width.
        int textWidth2 = hasSnippet ? (DrawUtils.measureTextWidth(paint, this.snippet) + DensityUtil.dpToPx(2)) : 0;
        // bitmap文本总宽
        int textSumW = Math.max(textWidth1, textWidth2);
        // With a count bubble the text area is at least two font sizes wide, even when there is no
        // text at all, which widens an icon-only marker.
        if (textSumW < textSize * 2&&badgeCount>1) {// 保证总是大于最小值
            textSumW = textSize * 2;
        }
        // bitmap文本总高
        int badge=0;
        // This holds the text block height: 2.2 font sizes whether there are one or two lines, and
        // 0 without text.
        if(hasText){
            badge=(int)(textSize*2.2);
        }
        // ------ 然后处理ICON -------
        int iconW = 0, iconH = 0;
        if(this.icon != null && this.iconMaxSize > 0){
            int leq = Math.max(this.icon.getWidth(), this.icon.getHeight());// icon中的较长边
            if(leq > this.iconMaxSize){// 要缩放
                // One ratio scales both sides, which keeps the aspect. E.g. max 40 with an 80x40
                // icon gives 0.5 and 40x20; the int casts round down.
                double ratio = this.iconMaxSize / (double)leq;// 两边的缩放比例
                iconW = (int)(this.icon.getWidth() * ratio);
                iconH = (int)(this.icon.getHeight() * ratio);
            }else{// 无需缩放
                iconW = this.icon.getWidth();
                iconH = this.icon.getHeight();
            }
        }
        // bitmap总宽 与 Y轴Mid: bitmap文本区域Mid，icon区域的Mid，二者取之较大值
        w = textSumW + iconW + (hasText ? DensityUtil.dpToPx(5) : 0);
        // Height is the taller of the text block and the icon plus 1.4 font sizes, so the centered
        // icon always gets about 0.7 font sizes of space above and below.
        h =  Math.max(badge,iconH + (int)(textSize * 1.4));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect iconRect = new Rect();
        // Without an icon, iconW is 0 and the returned rect stays all zeros.
        iconRect.left = 0;
        iconRect.top = 0;
        iconRect.right = iconW;
        iconRect.bottom = 0;
        // ------ 先绘制ICON -------
        if(this.icon != null){
            // Centers the icon vertically. When h - iconH is odd, the rect is one pixel taller
            // than iconH.
            iconRect.top = (h - iconH)/2;
            iconRect.bottom = h - iconRect.top;
            Paint borderPaint = new Paint();
            borderPaint.setAntiAlias(true);

            DrawUtils.drawBitmapFitCenter(canvas, icon, iconRect, borderPaint);
            // The bubble is drawn only together with an icon, anchored at the icon's top-right
            // corner, with the count as text and badgeBgColor passed as its background.
            if(badgeCount>1) {
                Paint redPaint = new Paint();
                redPaint.setAntiAlias(true);
                redPaint.setTextAlign(Paint.Align.CENTER);
                redPaint.setColor(this.badgeColor);
                redPaint.setTextSize(badgeTextSize);
                DrawUtils.drawTextBubblePadded(canvas,redPaint,badgeCount+"",iconRect.right,iconRect.top,badgeBgColor,Color.LTGRAY,1,DensityUtil.dpToPx(1),DensityUtil.dpToPx(1));
            }
        }
        // ------ 再绘制TEXT -------
        if(hasText){
            paint.setColor(Color.WHITE);
            paint.setShadowLayer(DensityUtil.dpToPx(1), 0, 0, Color.BLACK);
            paint.setStyle(Paint.Style.FILL);

            if (hasTitle){
                String str = this.title;
                int x = iconW + DensityUtil.dpToPx(5);
                // Two lines sit at a quarter and at three quarters of the height, and a single
                // line is centered at half height. Text starts 5dp right of the icon, matching the
                // gap added to w.
                DrawUtils.drawTextLeft(canvas, paint, str, x, (float) (hasSnippet?(h*0.25):h*0.5));
                // The same line is drawn three times at one spot with the shadowed paint, so the
                // black shadow is composited three times, deepening the outline.
                DrawUtils.drawTextLeft(canvas, paint, this.title, x, (float) (hasSnippet?(h*0.25):h*0.5));
                DrawUtils.drawTextLeft(canvas, paint, this.title, x, (float) (hasSnippet?(h*0.25):h*0.5));
            }
            if (hasSnippet){
                int x = iconW + DensityUtil.dpToPx(5);
                DrawUtils.drawTextLeft(canvas, paint, this.snippet, x, (float) (hasTitle?(h*0.75):h*0.5));
                DrawUtils.drawTextLeft(canvas, paint, this.snippet, x, (float) (hasTitle?(h*0.75):h*0.5));
                DrawUtils.drawTextLeft(canvas, paint, this.snippet, x, (float) (hasTitle?(h*0.75):h*0.5));
            }
        }
        return new BuildResult(bitmap, iconRect);
    }

    /**
     * Non-static inner class, so each instance also holds a reference to the builder that created
     * it.
     */
    public class BuildResult{
        public Bitmap bitmap;
        public Rect rect;

        public BuildResult(Bitmap bitmap, Rect rect) {
            this.bitmap = bitmap;
            this.rect = rect;
        }
    }

    /**
     * Counts width units, not chars: ideographs in U+4E00..U+9FBB cost 1 and everything else 0.5.
     * The limit is checked before each char is added, so once the sum passes it the last counted
     * char is dropped. E.g. 30 Latin chars with limit 12: the 25th char makes 12.5, the next
     * iteration backs it out and 24 remain; 20 ideographs keep 12.
     */
    private static String truncateText(String content, int textWidth){
        if(content == null){
            return "";
        }
        // A string with no more chars than the limit can't exceed it in units, since each char
        // costs at most 1.
        if(textWidth >= content.length()){// 直接返回，无需截取
            return content;
        }
        char[] ctxChars = content.toCharArray();// 获得字符串数组
        // 汉字计宽1，其他字符计宽0.5
        double w = 0;
        int len = 0;
        for (char aChar : ctxChars) {
            if(w > textWidth){
                len --;
                break;
            }
            if (aChar >= '\u4E00' && aChar <= '\u9fbb') {
                w += 1;
            } else {
                w += 0.5;
            }
            len ++;
        }
        return content.substring(0, len);
    }
}
