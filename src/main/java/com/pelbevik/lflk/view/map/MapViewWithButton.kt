/*
 * Adds floating buttons to a map view. Each add method fills an ImageViewBuilder or
 * TextViewBuilder from MapViewWithFloatView and places the result with addImageView or addTextView
 * at a position and margins. Image buttons use imgSize for both sides, while text buttons use
 * imgSizeWidth by imgSizeHeight. Each listener is wrapped, so callers may pass null. The
 * my-location and zoom buttons are image buttons whose listeners center the map on the current
 * accurate location.
 */
package com.pelbevik.lflk.view.map

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelbevik.app.R
import com.pelbevik.common.map.view.MapViewWithFloatView
import com.pelbevik.common.util.DensityUtil

class MapViewWithButton : MapViewWithFloatView {

    /**
     * Side length in pixels for square image buttons, read in the constructor.
     */
    var imgSize: Int = 0
    /**
     * Width of text buttons and of buildImageButton; a value of 0 or less makes buildImageButton
     * use WRAP_CONTENT.
     */
    var imgSizeWidth: Int = 0
    var imgSizeHeight: Int = 0

    constructor(context: Context) : this(context, null)

    /**
     * initLayout runs before the sizes below are read, so code added to it would still see all
     * three at 0.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initLayout(context)
        imgSize = context.resources.getDimensionPixelSize(R.dimen.dp_40)
        imgSizeWidth = context.resources.getDimensionPixelSize(R.dimen.dp_35)
        // imgSize and imgSizeHeight read the same dimension resource.
        imgSizeHeight = context.resources.getDimensionPixelSize(R.dimen.dp_40)
    }

    /**
     * 初始化布局
     */
    fun initLayout(context: Context) {

    }

    /**
     * 添加我的位置按钮
     */
    fun addMyLocationButton(): ImageView {
        // Image button at position 6 whose click recenters the map through
        // MyLocationClickListener.
        return addImageButton(6, R.mipmap.icon_return_mylocation, MyLocationClickListener(this), "我的位置")
    }

    /**
     * 添加缩放按钮
     */
    fun addDefaultZoomButton(): ImageView {
        return this.addZoomButton(0, 0, 0, 0)
    }

    /**
     * 构建按钮
     *
     * @param postion
     * @param drawableId
     */
    fun buildImageButton(postion: Int, drawableId: Int, left: Int, top: Int, right: Int, bottom: Int) {
        val imageButton = ImageView(context)
        // Width falls back to WRAP_CONTENT when imgSizeWidth is not positive; the height is the
        // fixed value 5.
        val layoutParams = LinearLayout.LayoutParams(if (imgSizeWidth <= 0) ViewGroup.LayoutParams.WRAP_CONTENT else imgSizeWidth, 5)
        imageButton.layoutParams = layoutParams
        val paddingset = DensityUtil.dpToPx(5f)
        imageButton.setPadding(paddingset, 0, paddingset, 0)
        imageButton.setImageDrawable(context.resources.getDrawable(drawableId))
        imageButton.setBackgroundResource(R.color.white)
        imageButton.scaleType = ImageView.ScaleType.FIT_CENTER
        // The view is placed but not returned, and no click listener is set on it.
        addViewToPosition(postion, imageButton, left, top, right, bottom)
    }

    fun setFloatTopLayout(layoutId: Int) {
        val frameLayout = FrameLayout(context)
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        // attachToRoot is true, so the inflated views become children of frameLayout, which is
        // then added to floatContent.
        LayoutInflater.from(context).inflate(layoutId, frameLayout, true)
        floatContent.addView(frameLayout)
    }

    /**
     * 添加图标按钮
     */

    fun addImageButton(postion: Int, drawableId: Int, listener: View.OnClickListener?, eventName: String): ImageView {
        // Uses imgSize for both width and height, with zero margins.
        return addFloatImageButton(postion, drawableId, listener, eventName, imgSize, imgSize, 0, 0, 0, 0)
    }

    fun addImageButtonWithPadding(postion: Int, drawableId: Int, listener: View.OnClickListener?, eventName: String,
                                  left: Int, top: Int, right: Int, bottom: Int): ImageView {
        return addFloatImageButton(postion, drawableId, listener, eventName, imgSize, imgSize,
                left, top, right, bottom)

    }

    fun addFloatImageButton(postion: Int, drawableId: Int, listener: View.OnClickListener?, eventName: String,
                            width: Int, height: Int, left: Int, top: Int, right: Int, bottom: Int): ImageView {
        val builder = MapViewWithFloatView.ImageViewBuilder(context)
        builder.withIconRes(drawableId)
        builder.withWidth(width)
        builder.withHeight(height)
        // Wrapping lets listener be null; the wrapper then ignores the click.
        builder.withClickListener(ClickListenerWrapper(listener))
        return addImageView(postion, builder, left, top, right, bottom)
    }

    /**
     * 添加文本+图片按钮
     * @param postion
     * @param iconResId
     * @param textResId
     * @param listener
     * @param eventName
     * @return  返回TextView
     */
    fun addTextButton(postion: Int, iconResId: Int, textResId: Int, listener: View.OnClickListener?, eventName: String): TextView {
        return addTextButtonWithMargins(postion, iconResId, textResId, listener, eventName, 0, 0, 0, 0)
    }

    fun addTextButtonWithMargins(postion: Int, iconResId: Int, textResId: Int, listener: View.OnClickListener?, eventName: String, left: Int, top: Int, right: Int, bottom: Int): TextView {
        // Passes MapViewWithFloatView.SPACING as the text size argument.
        return addFloatTextButton(postion, iconResId, textResId, listener, eventName, MapViewWithFloatView.SPACING, left, top, right, bottom)
    }

    fun addFloatTextButton(postion: Int, iconResId: Int, textResId: Int, listener: View.OnClickListener?, eventName: String, textSize: Int, left: Int, top: Int, right: Int, bottom: Int): TextView {
        val builder = MapViewWithFloatView.TextViewBuilder(context)
        builder.withIconRes(iconResId)
        builder.withWidth(imgSizeWidth)
        builder.withHeight(imgSizeHeight)
        // eventName becomes the button's label, and textResId is applied as its background
        // resource.
        builder.setText(eventName)
        builder.setTextSize(textSize)
        builder.withBackgroundRes(textResId)

        builder.withClickListener(ForwardingClickListener(listener))
        return addTextView(postion, builder, left, top, right, bottom)
    }

    /**
     * 添加缩放按钮
     */
    fun addZoomButton(left: Int, top: Int, right: Int, bottom: Int): ImageView {
        // Image button at position 5 that centers the map on the accurate location; it is then
        // passed to setZoomButton before being returned.
        val imageView = addImageButtonWithPadding(5, R.mipmap.btn_zoom, RecenterClickListener(this), "缩放", left, top, right, bottom)
        setZoomButton(imageView)
        return imageView
    }

    fun addToFloatLayout(view: View) {
        // The bottom view spans the full width, and its height wraps its content.
        setBottomView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
    }

}
