/*
 * Configurable title bar with left and right containers for icons and text items, and a middle
 * container for a title, a centered text or a custom view such as a search box. The constructor
 * inflates the layout, finds the containers and derives icon size, margins and text sizes from the
 * bar height. Each add method then builds a child with those sizes and appends it. Icons and text
 * items wrap their listener in IconClickWrapper or TextClickWrapper, and the back buttons can use
 * BackClickListener or DismissClickListener instead. centerView and rightText link a search view
 * to a right text item, and adjustRightTextSize reads both.
 */
package com.pelbevik.lflk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevik.common.util.DensityUtil;
import com.pelbevik.common.util.DrawableTintUtils;
import com.pelbevik.common.buffer.StringUtils;
import com.pelbevik.app.R;

import java.io.UnsupportedEncodingException;

/**
 * @description:  标题栏
 */
public class TitleBar extends RelativeLayout {

    //标题栏背景 和 内容 容器
    private RelativeLayout titleBarLayout;

    //标题栏中间容器
    private RelativeLayout midContainer;

    //标题栏左右 图片容器
    private LinearLayout leftContainer;
    private LinearLayout rightContainer;

    private TextView titleText;
    private TextView centerText;
    /**
     * Holds only the most recent addRightText result and is null until one is added;
     * clearRightContainer and removeRightView leave it set.
     */
    private TextView rightText;

    /**
     * Assigned only by addSearchView and read by adjustRightTextSize; clearMidContainer does not
     * reset it.
     */
    private View centerView;

    /**
     * These pixel sizes are computed once in setView, and every later icon and text item uses
     * them.
     */
    private int iconMargin;
    private int barHeight;

    /**
     * smallTextSize reads R.dimen.dp_15 and mediumTextSize reads R.dimen.dp_13; createTextView
     * uses mediumTextSize for labels wider than two display units.
     */
    private int smallTextSize;
    private int mediumTextSize;
    private int iconSize;

    private void setView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_titlebar, this, true);
        // Clears this view's own background, so only titleBarLayout's background shows.
        setBackgroundDrawable(null);
        titleText = (TextView) findViewById(R.id.txtTitle);
        centerText = (TextView) findViewById(R.id.txtCenter);
        leftContainer = (LinearLayout) findViewById(R.id.lyLeftContainer);
        rightContainer = (LinearLayout) findViewById(R.id.lyRightContainer);
        midContainer = (RelativeLayout) findViewById(R.id.lyMidContainer);
        // titleBarLayout is taken from the middle container's parent rather than by id, so the
        // layout must keep lyMidContainer directly inside a RelativeLayout or this cast fails.
        titleBarLayout = (RelativeLayout) midContainer.getParent();

        barHeight = getResources().getDimensionPixelSize(R.dimen.dp_37);
        smallTextSize = getResources().getDimensionPixelSize(R.dimen.dp_15);
        mediumTextSize = getResources().getDimensionPixelSize(R.dimen.dp_13);
        // Example: with barHeight 111 px, iconMargin is (int) 22.2 = 22 and iconSize is 111 - 44 =
        // 67. An icon plus both margins then spans 111 px, as wide as the bar is high.
        iconMargin = (int) (barHeight * 0.2f);
        iconSize = barHeight - iconMargin * 2;

        // White is the default, and the background setters or useTransparentBackground can replace
        // it.
        setTitleBackgroundResource(R.color.white);
    }

    /**
     * The only constructor, so the bar needs attrs, as when inflated from XML; setView assigns
     * every view field, so it must finish before any other method runs.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setView(context);
    }

    public void setMidContainView(View view) {
        // Adds on top of any children already there and does not set centerView; call
        // clearMidContainer first to replace them.
        midContainer.addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTextCenter(CharSequence content) {
        this.centerText.setText(content);
    }

    public void setTitle(CharSequence content) {
        this.titleText.setText(content);
    }

    public void setTitleBackgroundDrawable(Drawable drawable) {
        this.titleBarLayout.setBackgroundDrawable(drawable);
    }

    public void setTitleBackgroundResource(@ColorRes @DrawableRes int resId) {
        this.titleBarLayout.setBackgroundResource(resId);
    }

    public void setTitleTextColorResId(@ColorRes int colorId) {
        // Title and centered text always receive the same color, resolved from the resource id.
        this.titleText.setTextColor(getResources().getColor(colorId));
        this.centerText.setTextColor(getResources().getColor(colorId));
    }

    /**
     * Builds a square icon of iconSize, with iconMargin on each side and vertical centering. color
     * is a color resource id, and 0 selects the default tint.
     */
    private ImageView createIconView(@DrawableRes int iconId, @ColorRes int color, OnClickListener onClickListener) {
        ImageView iconView = new ImageView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconSize, iconSize);
        lp.setMargins(iconMargin, 0, iconMargin, 0);
        lp.gravity = Gravity.CENTER_VERTICAL;
        iconView.setLayoutParams(lp);
        iconView.setImageResource(iconId);
        iconView.setClickable(true);
        // The wrapper forwards clicks, so a null listener gives an icon that is clickable but does
        // nothing.
        iconView.setOnClickListener(new IconClickWrapper(TitleBar.this, onClickListener));
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Resource id 0 is never valid, so it serves as "no color given" and falls back to
        // R.color.black_49.
        if (color != 0) {
            DrawableTintUtils.tintImageView(iconView, color);
        } else {
            DrawableTintUtils.tintImageView(iconView, R.color.black_49);
        }
        return iconView;
    }

    public ImageView addLeftIcon(@DrawableRes int iconId, @ColorRes int color, OnClickListener onClickListener) {
        ImageView iconView = createIconView(iconId, color, onClickListener);
        leftContainer.addView(iconView);
        return iconView;
    }

    public ImageView addLeftIcon(@DrawableRes int iconId, OnClickListener onClickListener) {
        // Passing 0 selects the default black_49 tint in createIconView.
        return addLeftIcon(iconId, 0, onClickListener);
    }

    /**
     * Replaces the left icons with this one.
     */
    public ImageView setLeftButton(@DrawableRes int iconId, @ColorRes int color, OnClickListener onClickListener) {
        // Removes every left child, text items included, before adding the new icon.
        clearLeftContainer();
        return addLeftIcon(iconId, color, onClickListener);
    }

    public void removeLeftView(View v) {
        leftContainer.removeView(v);
    }

    public void clearLeftContainer() {
        leftContainer.removeAllViews();
    }

    public ImageView addRightIcon(@DrawableRes int iconId, @ColorRes int color, OnClickListener onClickListener) {
        ImageView iconView = createIconView(iconId, color, onClickListener);
        rightContainer.addView(iconView);
        return iconView;

    }
 /**
  * Sets the current right text to com_textsize_medium_small, but only when the middle view is a
  * SearchEditView and a right text exists. addSearchView is the only caller, so right text added
  * after the search view keeps its normal size.
  */
 private void adjustRightTextSize(){
        if(centerView!=null){
            if(centerView instanceof SearchEditView){
                if(rightText!=null){
                    // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX stops the
                    // value from being scaled a second time.
                    rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.com_textsize_medium_small));
                }
            }
        }
    }
    public ImageView addRightIcon(@DrawableRes int iconId, OnClickListener onClickListener) {
        return addRightIcon(iconId, 0, onClickListener);
    }

    public void setTitle(@StringRes int contentId) {
        titleText.setText(this.getContext().getResources().getString(contentId));
    }

    public void useTransparentBackground() {
        // Changes only titleBarLayout's background; the outer view's background was already
        // cleared in setView.
        this.setTitleBackgroundResource(R.color.transparent);
    }

    public static int countChineseChars(String str) {
        return StringUtils.countChineseChars(str);
    }

    /**
     * Measures width in half-width units: the GBK byte length plus three for each character
     * StringUtils.countChineseChars counts, halved and rounded up. Example: "ab" is 2 GBK bytes
     * with nothing counted, so 2 / 2 = 1. One Chinese character is 2 GBK bytes, and if it is
     * counted once the total is 5, which gives 5 / 2 = 2.5 and rounds up to 3.
     */
    public static int getDisplayWidth(String str) {
        double displaywidth = 0;
        if (!TextUtils.isEmpty(str)) {
            try {
                // If GBK is unsupported, the exception is printed and the width stays 0.
                int length = str.getBytes("GBK").length + countChineseChars(str) * 3;
                displaywidth = length / 2d;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Null or empty input skips the measurement and gives 0.
        return (int) Math.ceil(displaywidth);
    }

    public TextView addLeftText(String name, @ColorInt int textColor, OnClickListener onClickListener) {
        TextView textView = createTextView(name, textColor, onClickListener);
        leftContainer.addView(textView);
        return textView;
    }

    public TextView addLeftText(String name, OnClickListener onClickListener) {
        return addLeftText(name, 0, onClickListener);
    }

    /**
     * Builds a search view in button-only mode, so the callback fires only on the keyboard's
     * search action and not on each keystroke. It is inset by iconMargin horizontally and by 7 dp
     * vertically.
     */
    public SearchEditView addSearchView(SearchEditView.SearchCallback callback, String hint){
        SearchEditView searchView=new SearchEditView(getContext());
        searchView.setInputHintText(hint);
        searchView.setOnlySearchByButtonClick(true);
        searchView.setSearchCallback(callback);
        int left = iconMargin;
        int top =DensityUtil.dpToPx(7.0F);
        int right =left;
        int bottom=top;
        // addMidView takes left, right, top, bottom in that order, so the two horizontal margins
        // come before the two vertical ones.
        addMidView(searchView,left,right,top,bottom);
        this.centerView=searchView;
        // Applies only to a right text that already exists; a right text added later is not
        // resized.
        adjustRightTextSize();
        return searchView;
    }

    public TextView addRightText(String name, @ColorInt int textColor, OnClickListener onClickListener) {
        TextView textView = createTextView(name, textColor, onClickListener);
        rightContainer.addView(textView);
        // Overwrites any earlier reference, so only the newest right text is resized when a search
        // view is added.
        this.rightText=textView;
        return textView;
    }

    public TextView addRightText(String name, OnClickListener onClickListener) {
        return addRightText(name, 0, onClickListener);
    }



    /**
     * Builds a text item as tall as an icon, with iconMargin padding on both sides so it lines up
     * with the icons. textColor is an ARGB value, not a resource id.
     */
    private TextView createTextView(String name, @ColorInt int textColor, OnClickListener onClickListener) {
        TextView textView = new TextView(getContext());

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, iconSize);
        lp1.gravity = Gravity.CENTER_VERTICAL;
        textView.setText(name);
        // Example: "ab" measures 1 and "abcd" measures 2, so both keep smallTextSize; "abcde"
        // measures 3 and gets mediumTextSize.
        if (getDisplayWidth(name) > 2) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumTextSize);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
        }
        // 0 is also fully transparent black, so that exact color cannot be requested; 0 always
        // means the default text_color_black_49.
        if (textColor == 0) {
            textColor = getResources().getColor(R.color.text_color_black_49);
        }
        textView.setTextColor(textColor);
        textView.setPadding(iconMargin, 0, iconMargin, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setClickable(true);
        textView.setOnClickListener(new TextClickWrapper(TitleBar.this, onClickListener));
        // Color 0 is transparent, so the bar's background shows behind the item.
        textView.setBackgroundColor(0);
        return textView;
    }

    public ImageView addBackButton(View.OnClickListener listener) {
        // Appends to any existing left icons rather than replacing them; setLeftButton replaces
        // them.
        return addLeftIcon(R.mipmap.title_back, listener);
    }


    public ImageView addMoreButton(View.OnClickListener listener) {
        return addRightIcon(R.mipmap.title_more, listener);
    }

    public void clearMidContainer() {
        midContainer.removeAllViews();
    }

    public void removeRightView(View v) {
        rightContainer.removeView(v);
    }

    public ImageView addCancelButton(View.OnClickListener listener) {
        return addLeftIcon(R.mipmap.title_cancel, listener);
    }

    public void addMidView(View view, int left, int r, int top, int b) {
        // MATCH_PARENT in both directions makes the view fill the middle container, less the given
        // margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.leftMargin = left;
        params.rightMargin = r;
        params.topMargin = top;
        params.bottomMargin = b;
        midContainer.addView(view, params);
    }

    public ImageView addBackButton(Activity activity) {
        // The back icon triggers the activity's back-press handling; a null activity leaves it
        // inert.
        return addLeftIcon(R.mipmap.title_back, new BackClickListener(TitleBar.this, activity));
    }

    public ImageView addBackButton(Dialog dialog) {
        // For a title bar shown inside a dialog, the back icon dismisses that dialog.
        return addLeftIcon(R.mipmap.title_back, new DismissClickListener(TitleBar.this, dialog));
    }

    public void clearRightContainer() {
        // Removes icons and text items alike, but rightText still points at the removed text view.
        this.rightContainer.removeAllViews();
    }
}
