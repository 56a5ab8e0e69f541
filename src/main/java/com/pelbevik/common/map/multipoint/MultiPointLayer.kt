/*
 * Draws a list of items as one AMap multi-point overlay, using a single icon supplied by the
 * subclass. attach registers a coordinate listener. onMapReady, setItems, setVisible and that
 * listener all lead into rebuildOverlay. rebuildOverlay creates the overlay only when a map view
 * is attached, the layer is visible and the item list is non-empty. needsRebuild marks the current
 * overlay as stale, so the next rebuild replaces it. remove unregisters the listener and clears
 * the overlay, the items and the map view.
 */
package com.pelbevik.common.map.multipoint

import android.graphics.Bitmap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.MultiPointItem
import com.amap.api.maps.model.MultiPointOverlay
import com.amap.api.maps.model.MultiPointOverlayOptions
import com.pelbevik.common.geo.GeoUtils
import com.pelbevik.common.map.interfaces.LatLngHolder
import com.pelbevik.common.map.interfaces.MapOverlay
import com.pelbevik.common.map.model.CoordinateCorrectType
import com.pelbevik.common.map.view.BaseMapView
import com.pelbevik.common.map.view.PelbevikMapView

/**
 * 地图多点标记帮助类，基于高德地图的地图多点标记实现
 */
abstract class MultiPointLayer<E : LatLngHolder> : MapOverlay() {

    /**
     * Volatile, so a write made on one thread is seen by others; null means nothing is drawn.
     */
    @Volatile
    internal var overlay: MultiPointOverlay? = null

    /**
     * 标记物的数据源列表
     */
    private var items: List<E>? = null

    /**
     * [zIndex]返回的固定值
     */
    private var maxItems = 60

    /**
     * 是否显示
     */
    private var visible = true


    /**
     * 监听坐标转换的回调
     * 坐标转换后重新计算多点标记物的数据
     */
    private val listener = CoordinateCorrectListener(this)

    /**
     * 锚点
     */
    private var anchorX = 0.5F
    private var anchorY = 0.5F

    /**
     * 是否需要重新创建[overlay]
     */
    internal var needsRebuild = true

    /**
     * 覆盖物的层级
     *
     * @return 固定返回[maxItems]
     */
    override fun getZIndex(): Int {
        return maxItems
    }

    /**
     * 设置覆盖物的层级
     *
     * @param index 参数无意义
     */
    override fun setZIndex(index: Int): MapOverlay {
        // The index is ignored, so the layer always reports maxItems.
        return this
    }

    /**
     * 设置是否可见
     *
     * @param value bool value
     */
    override fun setVisible(value: Boolean): MapOverlay {
        visible = value
        // Hiding removes the overlay; showing builds it again from the items.
        rebuildOverlay()
        return this
    }

    /**
     * 关联到地图上
     *
     * @param mapView 地图上下文
     */
    override fun attach(mapView: BaseMapView?) {
        super.attach(mapView)

        // 注册坐标变更监听器，设置纠偏类型后将会触发回调
        mapView?.addMapClickCallback(listener)

    }

    /**
     * 地图已创建完成，可进行绘制时，该方法会被调用
     */
    override fun onMapReady() {
        rebuildOverlay()
    }

    /**
     * 移除图层
     */
    override fun remove() {
        mapView?.removeMapClickCallback(listener)
        overlay?.remove()
        overlay = null

        // With mapView cleared, later rebuilds return early until a map view is set again.
        items = null
        mapView = null
    }

    /**
     * 设置标记物的数据源列表
     *
     * @param items 标记物的数据源列表
     */
    fun setItems(items: List<E>?) {
        this.items = items
        needsRebuild = true
        rebuildOverlay()
    }

    /**
     * 设置标点物的锚点，默认为标点物的中心点
     * @param anchorX 锚点X
     * @param anchorY 锚点Y
     */
    fun setAnchor(anchorX: Float, anchorY: Float) {
        // The values are only stored; an overlay that already exists keeps its old anchor until
        // needsRebuild is set and a rebuild runs.
        this.anchorX = anchorX
        this.anchorY = anchorY
    }

    /**
     * 创建MultiPointOverlay
     */
    internal fun rebuildOverlay() {

        // 还没有关联地图时不处理
        if (mapView == null) {
            return
        }

        // Hiding drops the overlay entirely instead of toggling it, so showing again recreates it.
        if (!visible) {
            overlay?.let {
                it.remove()
            }
            overlay = null
            return
        }

        // 设置需要重建后，清理旧的标点覆盖物
        if (needsRebuild) {
            // 移除旧的多点覆盖物
            overlay?.let {
                it.remove()
            }
            overlay = null

            needsRebuild = false
        }

        // An existing overlay is reused when nothing has marked it stale.
        if (overlay != null) {
            return
        }

        // 没有数据则不绘制
        val rawItems = this.items ?: return
        if (rawItems.isEmpty()) {
            return
        }

        // 地图还没创建完，不能创建多点覆盖物
        val mapView = mapView ?: return

        val multiPointItems = ArrayList<MultiPointItem>()
        rawItems.forEach { point ->
            val latLng = point.latLng
            // 固定以GPS坐标作为点的初始化，后续会根据当前的地图纠偏类型修正成最终的形式
            val fromType = CoordinateCorrectType.gps
            // Each point is treated as GPS and converted to the type the map view reports, so the
            // overlay matches the current correction setting.
            val target = mapView.getCorrectedGps(latLng, fromType)
            val pointItem = MultiPointItem(latLng)
            pointItem.latLng = GeoUtils.convertCoordinate(latLng, fromType, target)
            pointItem.setObject(point)
            multiPointItems.add(pointItem)
        }

        // 得到图标样式
        val descriptor = BitmapDescriptorFactory.fromBitmap(createIcon())
        val options = MultiPointOverlayOptions().let {
            // 设置图标样式
            it.icon(descriptor)
            // 设置锚点位置
            it.anchor(anchorX, anchorY)
        }

        // The overlay is created from the options first, and its points are assigned afterwards.
        overlay = mapView.getAMap().addMultiPointOverlay(options)

        if (mapView is PelbevikMapView) {
            mapView.enableMultiPointClick()
        }

        // 设置多点数据
        overlay?.let { multiPointOverlay ->
            multiPointOverlay.items = multiPointItems
        }
    }

    /**
     * 绘制多点标点的覆盖物图标
     * @return 绘制完成的图标Bitmap
     */
    protected abstract fun createIcon(): Bitmap

}
