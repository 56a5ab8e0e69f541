/*
 * Adds floating overlay slots to the map view: top, bottom and bottom-scale FrameLayouts that each
 * hold the view last set, plus up to nine vertical LinearLayouts pinned by RelativeLayout rules
 * inside lyMiddle. The constructor inflates mapview_with_float_view into floatContent before any
 * findViewById, so every setter and getPositionLayout depends on it having run. Callers either
 * pass a ready view to addViewToPosition or use ImageViewBuilder, TextViewBuilder or MenuBuilder,
 * whose built view the add methods insert at index 0 of the chosen slot. Slot containers live in
 * layoutCache keyed by position, so each slot is created and attached once.
 */
package com.pelbevik.common.map.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import com.pelbevik.common.R
import com.pelbevik.common.util.DensityUtil
import java.util.LinkedList

/**
 * 带有悬浮view以及标尺的地图
 */
open class MapViewWithFloatView : PelbevikMapView{
    var crossScreen : Boolean = false  //地图是否跨过了屏幕显示
    /**
     * Holds the view last passed to setZoomButton, and stays null until then.
     */
    var btnZoom : View? = null     //地图缩放控制按钮

    /**
     * One vertical container per position key, filled lazily by getPositionLayout, so a key stays
     * empty until its slot is first used.
     */
    private val layoutCache : SparseArray<LinearLayout>
    companion object {
        // Computed once when the companion initializes. ITEM_SIZE is the default item width and
        // height and the default menu width. The builders below use SPACING, ICON_MARGIN and
        // LINE_WIDTH as their default text size, icon size and drawable padding.
        private val ITEM_SIZE = DensityUtil.dpToPx(45f)
        private val ICON_MARGIN = DensityUtil.dpToPx(18f)
        val SPACING = DensityUtil.dpToPx(10f)
        private val LINE_WIDTH = DensityUtil.dpToPx(1f)

        // Slots are numbered row by row from 0, left to right. For example, bottom center is row 2
        // times 3 plus column 1, which gives 7. These values are also the keys of layoutCache and
        // select the rules in createPositionLayout.
        const val POSITION_TOP_LEFT       = 0   //左上
        const val POSITION_TOP_CENTER     = 1   //上中
        const val POSITION_TOP_RIGHT      = 2   //上右
        const val POSITION_MIDDLE_LEFT    = 3   //中左
        const val POSITION_CENTER         = 4   //正中央
        const val POSITION_MIDDLE_RIGHT   = 5   //中右
        const val POSITION_BOTTOM_LEFT    = 6   //下左
        const val POSITION_BOTTOM_CENTER  = 7   //下中
        const val POSITION_BOTTOM_RIGHT   = 8   //下右

        // Only lint checks the annotated Int parameters against these nine values. Nothing at
        // runtime rejects other ints.
        @IntDef(POSITION_TOP_LEFT,POSITION_TOP_CENTER,POSITION_TOP_RIGHT, POSITION_MIDDLE_LEFT,POSITION_CENTER,POSITION_MIDDLE_RIGHT,POSITION_BOTTOM_LEFT,POSITION_BOTTOM_CENTER,POSITION_BOTTOM_RIGHT)
        @Retention(AnnotationRetention.RUNTIME)
        internal annotation class MapPosition
    }

    constructor(context: Context ) : this(context, null)
    constructor(context: Context,  attributeSet: AttributeSet?) : super(context, attributeSet) {
        // The ids looked up below and in every setter exist only after this inflation, so it must
        // come first.
        LayoutInflater.from(context).inflate(R.layout.mapview_with_float_view, floatContent,true)
        // The zoom control gets a MapZoomListener that wraps this view.
        findViewById<ZoomCtrlView>(R.id.lyZoomCtrl).setZoomListener(MapZoomListener(this))
        // The initial capacity matches the nine position keys.
        layoutCache = SparseArray<LinearLayout>(9)
    }

    fun setZoomButton(btnZoom: View){
        this.btnZoom =  btnZoom
        // Passes the same view on to the inflated zoom control.
        findViewById<ZoomCtrlView>(R.id.lyZoomCtrl).setZoomButton(btnZoom)
    }
    /**
     * 设置标尺布局,先清空再添加
     */
    fun setBottomScaleView( v: View?,  lp: FrameLayout.LayoutParams){
        // Clearing first lets a null v simply empty the scale slot, while a non-null v replaces
        // whatever was there.
        findViewById<FrameLayout>(R.id.lyBottomScale).removeAllViews()
        v?.let {
            findViewById<FrameLayout>(R.id.lyBottomScale).addView(it,lp)
        }
    }

    /**
     * 设置底部布局
     */
    fun setBottomView(v: View?, lp: FrameLayout.LayoutParams){
        // Uses the same clear-then-add pattern for the bottom slot.
        findViewById<FrameLayout>(R.id.lyBottom).removeAllViews()
        v?.let {
            findViewById<FrameLayout>(R.id.lyBottom).addView(it,lp)
        }
    }
    /**
     * 设置顶部布局
     */
    fun setTopView(v: View?, lp: FrameLayout.LayoutParams){
        // Uses the same clear-then-add pattern for the top slot.
        findViewById<FrameLayout>(R.id.lyTop).removeAllViews()
        v?.let {
            findViewById<FrameLayout>(R.id.lyTop).addView(it,lp)
        }
    }

    /**
     * 把view插到对应方位布局的最前面,沿用view原有的宽高
     */
    fun addViewToPosition(@MapPosition position: Int, v: View?,  leftMargin:Int, topMargin:Int, rightMargin:Int, bottomMargin:Int){
        // A null v does nothing, so no slot container is created for it.
        v?.let {
            val p = it.layoutParams
            // Only width and height are copied from the view's existing params, with WRAP_CONTENT
            // when it has none. For example, an ImageViewBuilder view keeps its ITEM_SIZE square,
            // but any gravity it carried is dropped and its margins are replaced by the four
            // arguments.
            val lp = LinearLayout.LayoutParams(p?.width ?: LinearLayout.LayoutParams.WRAP_CONTENT, p?.height ?: LinearLayout.LayoutParams.WRAP_CONTENT)
            lp?.leftMargin = leftMargin
            lp?.topMargin = topMargin
            lp?.rightMargin = rightMargin
            lp?.bottomMargin = bottomMargin
            // Index 0 puts the newest view on top of the vertical stack, so adding A and then B
            // shows B above A.
            getPositionLayout(position)?.addView(it, 0,lp)
        }
    }

    /**
     * 取对应方位的布局容器,首次使用时创建并添加
     */
    fun getPositionLayout(@MapPosition position: Int): LinearLayout {
        // On a cache miss the container is built, attached to lyMiddle and cached. Later calls
        // return the same instance, so views keep accumulating in it.
        var layout =  layoutCache[position]
        if(layout == null){
            layout = createPositionLayout(context, position)
            // Position 1 goes first in lyMiddle's child order, so siblings added later draw over
            // it where they overlap. Every other slot is appended at the end.
            if(position == 1){
                 this.findViewById<RelativeLayout>(R.id.lyMiddle).addView(layout,0)
            }else{
                this.findViewById<RelativeLayout>(R.id.lyMiddle).addView(layout)
            }
            //入缓存
            layoutCache.put(position, layout)
        }
        return  layout!!
    }
    /**
     * 创建对应方位的竖直布局容器
     */
    private fun createPositionLayout(context: Context, @MapPosition position: Int): LinearLayout{
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        // WRAP_CONTENT in both directions makes the slot only as large as its stacked children.
        val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // The left and right slots also set gravity so that narrower children hug that edge, while
        // the center slots keep the default gravity. A value outside 0..8 matches no branch, which
        // leaves a container with no rules that RelativeLayout places at its top left.
        when(position){
            POSITION_TOP_LEFT->{
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                layout.gravity = Gravity.LEFT
            }
            POSITION_TOP_CENTER->{
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
            POSITION_TOP_RIGHT->{
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                layout.gravity = Gravity.RIGHT
            }
            POSITION_MIDDLE_LEFT->{
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                lp.addRule(RelativeLayout.CENTER_VERTICAL)
                layout.gravity = Gravity.LEFT
            }
            POSITION_CENTER->{
                lp.addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            POSITION_MIDDLE_RIGHT->{
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                lp.addRule(RelativeLayout.CENTER_VERTICAL)
                layout.gravity = Gravity.RIGHT
            }
            POSITION_BOTTOM_LEFT->{
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                layout.gravity = Gravity.LEFT
            }
            POSITION_BOTTOM_CENTER->{
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
            POSITION_BOTTOM_RIGHT->{
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                layout.gravity = Gravity.RIGHT
            }
        }
        // These RelativeLayout params take effect only because the container is added to the
        // RelativeLayout lyMiddle.
        layout.layoutParams = lp
        return layout
    }

    /**
     * Builds the image, inserts it at index 0 of the slot and returns it, so the caller can update
     * it later.
     */
    fun addImageView(@MapPosition position: Int, viewBuilder: ImageViewBuilder, leftMargin: Int, topMargin: Int, rightMargin: Int, bottomMargin: Int ):ImageView{
        val iv = viewBuilder.build()
        addViewToPosition(position, iv, leftMargin, topMargin, rightMargin, bottomMargin)
        return iv
    }


    /**
     * Same flow as addImageView, for a built TextView.
     */
    fun addTextView(@MapPosition position:Int,  viewBuilder: TextViewBuilder, leftMargin: Int, topMargin: Int, rightMargin: Int, bottomMargin: Int):TextView{
        val tv = viewBuilder.build()
        addViewToPosition(position, tv, leftMargin, topMargin, rightMargin, bottomMargin)
        return tv
    }

    /**
     * Same flow as addImageView, for a whole built menu column.
     */
    fun addMenuView(@MapPosition position:Int,  viewBuilder: MenuBuilder,  leftMargin: Int, topMargin: Int, rightMargin: Int, bottomMargin: Int):LinearLayout{
        val tv = viewBuilder.build()
        addViewToPosition(position, tv,leftMargin, topMargin, rightMargin, bottomMargin)
        return tv
    }

    /**
     * item
     */
    open class ViewBuilder(private val context: Context){
        /**
         * Shared state for the item builders. The with methods return the builder for chaining,
         * and the set methods change the same fields without returning it. Subclasses read every
         * field through the getters.
         */
        private var icon: Drawable? = null
        private var background: Drawable? = null
        private var clickListener: View.OnClickListener? = null
        private var width: Int =  ITEM_SIZE
        private var height: Int = ITEM_SIZE

        fun withIcon(icon: Drawable?): ViewBuilder {
            this.icon = icon
            return this
        }

        fun withIconRes(@DrawableRes icon: Int): ViewBuilder {
            // Loads the drawable at once from this builder's context, so an unknown id makes
            // Resources throw here and not at build time.
            this.icon = context.resources.getDrawable(icon)
            return this
        }

        fun withBackground(background: Drawable?): ViewBuilder {
            this.background = background
            return this
        }
        fun withBackgroundRes( @DrawableRes background: Int): ViewBuilder {
            this.background = context.resources.getDrawable(background)
            return this
        }

        fun withWidth(width: Int): ViewBuilder {
            this.width = width
            return this
        }
        fun withHeight(height: Int): ViewBuilder {
            this.height = height
            return this
        }

        fun withClickListener(clickListener: View.OnClickListener): ViewBuilder {
            this.clickListener = clickListener
            return this
        }

        /**
         * Gives subclasses access to the private context.
         */
        fun getContext2(): Context {
            return context
        }

        fun getIcon(): Drawable? {
            return icon
        }

        fun getBackground(): Drawable? {
            return background
        }

        fun getWidth(): Int {
            return width
        }

        fun getHeight(): Int {
            return height
        }

        fun getClickListener(): View.OnClickListener? {
            return clickListener
        }

        fun setIcon(icon: Drawable?) {
            this.icon = icon
        }

        fun setBackground(background: Drawable?) {
            this.background = background
        }

        fun setWidth(width: Int) {
            this.width = width
        }

        fun setHeight(height: Int) {
            this.height = height
        }

        fun setClickListener(clickListener: View.OnClickListener?) {
            this.clickListener = clickListener
        }
    }

    /**
     * 图片
     */
    class ImageViewBuilder(context: Context) : ViewBuilder(context) {
        fun build(): ImageView {
            val imageView = ImageView(getContext2())
            // A width or height of zero or less falls back to WRAP_CONTENT, so withWidth(0) lets
            // the image size itself.
            imageView.layoutParams = LinearLayout.LayoutParams(if (getWidth() > 0) getWidth() else LinearLayout.LayoutParams.WRAP_CONTENT, if (getHeight() > 0) getHeight() else LinearLayout.LayoutParams.WRAP_CONTENT)
            val padding = DensityUtil.dpToPx(1f)
            imageView.setPadding(padding, padding, padding, padding)

            // A null icon or background leaves the ImageView defaults in place.
            if (getIcon() != null) {
                imageView.setImageDrawable(getIcon())
            }
            if (getBackground() != null) {
                imageView.background = getBackground()
            }
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            imageView.setOnClickListener(getClickListener())

            return imageView
        }
    }

    /**
     * 文字
     */
    class TextViewBuilder(context: Context) : ViewBuilder(context) {
        /**
         * Every default is a pixel value that build uses as it is. The text size comes from
         * SPACING, the icon size from ICON_MARGIN, the drawable padding from LINE_WIDTH and the
         * inner padding from dpToPx(6f).
         */
        private var text: String? = null
        private var textSize: Int = SPACING
        private var iconSize: Int = ICON_MARGIN
        private var drawablePadding: Int = LINE_WIDTH
        private var padding: Int = DensityUtil.dpToPx(6f)

        /**
         * 内边距
         */
        fun setPadding(padding: Int) {
            this.padding = padding
        }

        /**
         * icon和文字距离
         */
        fun setDrawablePadding(drawablePadding: Int) {
            this.drawablePadding = drawablePadding
        }

        fun setIconSize(iconSize: Int) {
            this.iconSize = iconSize
        }

        fun getText(): String? {
            return text
        }

        fun setText(text: String?) {
            this.text = text
        }

        fun getTextSize(): Int {
            return textSize
        }

        fun setTextSize(textSize: Int) {
            this.textSize = textSize
        }

        fun getPadding(): Int {
            return padding
        }


        fun getDrawablePadding(): Int {
            return drawablePadding
        }

        fun getIconSize(): Int {
            return iconSize
        }

        fun build(): TextView {

            val textView: TextView = DefaultTextView(getContext2())
            // Same rule as ImageViewBuilder: a non-positive width or height becomes WRAP_CONTENT.
            val params = LinearLayout.LayoutParams(if (getWidth() > 0) getWidth() else LinearLayout.LayoutParams.WRAP_CONTENT, if (getHeight() > 0) getHeight() else LinearLayout.LayoutParams.WRAP_CONTENT)
            textView.setPadding(padding, padding, padding, padding)
            // Centers the view horizontally inside its vertical slot.
            params.gravity = Gravity.CENTER
            textView.layoutParams = params
            // COMPLEX_UNIT_PX makes textSize count as raw pixels, with no sp scaling.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            textView.gravity = Gravity.CENTER_HORIZONTAL
            textView.setTextColor(getContext2().resources.getColor(R.color.black_474747))
            if (getIcon() != null) {
                // setCompoundDrawables draws the icon only within the bounds it already has, so
                // the bounds are set to an iconSize square first to place it above the text at
                // that size.
                getIcon()?.setBounds(0, 0, iconSize, iconSize)
                textView.setCompoundDrawables(null, getIcon(), null, null)
                textView.compoundDrawablePadding = drawablePadding
            }
            if (getBackground() != null) {
                textView.background = getBackground()
            }
            textView.setOnClickListener(getClickListener())
            textView.text = text

            return textView
        }
    }

    /**
     * 简单菜单
     */
    class MenuBuilder(private val context: Context) {

        /**
         * Items are kept in insertion order and build renders them top to bottom. itemWidth is
         * both the menu's width and each item's height, which makes every item a square cell.
         */
        private var background: Drawable? = null
        private val items = LinkedList<MenuItem>()

        private var itemWidth: Int = ITEM_SIZE

        private var textSize: Int = SPACING
        private var iconSize: Int = ICON_MARGIN
        private var drawablePadding: Int = LINE_WIDTH

        fun withBackground(background: Drawable?): MenuBuilder {
            this.background = background
            return this
        }

        fun withBackgroundRes(@DrawableRes background: Int): MenuBuilder {
            this.background = context.resources.getDrawable(background)
            return this
        }

        fun addItem(item: MenuItem): MenuBuilder {
            items.add(item)
            return this
        }

        fun setBackground(background: Drawable?) {
            this.background = background
        }

        fun setItemWidth(itemWidth: Int) {
            this.itemWidth = itemWidth
        }

        fun setTextSize(textSize: Int) {
            this.textSize = textSize
        }

        fun setIconSize(iconSize: Int) {
            this.iconSize = iconSize
        }

        fun setDrawablePadding(drawablePadding: Int) {
            this.drawablePadding = drawablePadding
        }

        /**
         * Returns the builder's own list, not a copy, so changes made through it show up in the
         * next build.
         */
        fun getItems(): LinkedList<MenuItem> {
            return items
        }

        fun getBackground(): Drawable? {
            return background
        }

        fun getItemWidth(): Int {
            return itemWidth
        }

        fun getTextSize(): Int {
            return textSize
        }

        fun getIconSize(): Int {
            return iconSize
        }

        fun getDrawablePadding(): Int {
            return drawablePadding
        }

        fun getContext3(): Context {
            return context
        }

        fun build(): LinearLayout {

            val container = LinearLayout(context)
            container.gravity = Gravity.CENTER_HORIZONTAL
            container.orientation = LinearLayout.VERTICAL
            // The width is fixed to itemWidth, and the height grows with the number of items and
            // separators.
            val params = LinearLayout.LayoutParams(itemWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT)
            container.layoutParams = params
            if (background != null) {
                container.background = background
            }

            // The item count and the running index decide whether a separator follows the current
            // item.
            val itemSize = items.size
            var index = 0

            for (item in items) {

                val tv = DefaultTextView(context)

                // MATCH_PARENT inside an itemWidth-wide container, with itemWidth as the height,
                // gives each item a square cell.
                tv.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemWidth)
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                if (item.getIcon() != null) {
                    // Bounds are set on the item's own drawable so that it draws as an iconSize
                    // square above the text.
                    item.getIcon()?.setBounds(0, 0, iconSize, iconSize)
                    tv.setCompoundDrawables(null, item.getIcon(), null, null)
                    tv.compoundDrawablePadding = drawablePadding
                }
                tv.setOnClickListener(item.getClickListener())
                tv.gravity = Gravity.CENTER
                tv.text = item.getText()
                val padding = DensityUtil.dpToPx(3f)
                tv.setPadding(padding, padding, padding, padding)
                // The tag lets a caller find an item with findViewWithTag("map+" + text). If two
                // items have the same text their tags are equal, and the first match in the tree
                // is returned.
                tv.tag = "map+" + item.getText()
                container.addView(tv)

                // 菜单项之间加分隔线
                if (index < itemSize -1) {
                    // With 3 items, indexes 0 and 1 pass index < 2, so two lines are added and
                    // none follows the last item. A single item gets no line.
                    val line = View(context)
                    // The line is iconSize plus 6dp wide and 0.5dp tall, and the container's
                    // CENTER_HORIZONTAL gravity centers it.
                    line.layoutParams = LinearLayout.LayoutParams(iconSize + DensityUtil.dpToPx(6f),
                        DensityUtil.dpToPx(0.5f))
                    line.setBackgroundColor(0x88888888.toInt())
                    container.addView(line)
                }
                index++
            }
            return container
        }
    }

    /**
     * Holds fixed data for one menu entry: the text is required, while the icon and listener may
     * be null. build reads these three values once per item.
     */
    class MenuItem(private val  text: String, private val icon: Drawable?, private val  clickListener: View.OnClickListener?){
        fun getText(): String {
            return text
        }

        fun getIcon(): Drawable? {
            return icon
        }

        fun getClickListener(): View.OnClickListener? {
            return clickListener
        }


    }
}
