/*
 * Groups positioned items into clusters and keeps one clickable map marker per visible cluster on
 * a map view. The item-editing methods rebuild the cluster cache from the item list and then call
 * refresh. When the map is ready, refresh schedules RefreshTask, and updateOverlays compares the
 * current clusters with the markers already shown: it removes stale markers and creates markers
 * only for new keys. The overlays map is shared by these paths and the style setters, which lock
 * on the layer itself while iterating or changing it. Subclasses supply each cluster's title,
 * snippet, item colour and style.
 */
package com.pelbevik.common.map.cluster

import android.graphics.Paint
import com.pelbevik.common.task.Tasks
import com.pelbevik.common.geo.MaxIndexFinder
import com.pelbevik.common.mapkit.geo.cluster.ClusterCollection
import com.pelbevik.common.mapkit.geo.cluster.cache.ClusterCache
import com.pelbevik.common.map.interfaces.IndexedPosition
import com.pelbevik.common.map.interfaces.MapOverlay
import com.pelbevik.common.map.interfaces.OnRotateListener
import com.pelbevik.common.map.marker.BaseMarker
import com.pelbevik.common.map.model.ClusterKey
import com.pelbevik.common.map.model.MarkerIconInfo
import com.pelbevik.common.map.view.BaseMapView
import com.pelbevik.common.util.AppContext
import com.pelbevik.common.util.DensityUtil
import java.util.LinkedList

/**
 * 抽象的源类Marker聚合图层类，负责将相邻的源类Marker对象聚合成一个，并在地图显示。
 */
abstract class ClusterLayer<E : IndexedPosition> @JvmOverloads constructor(
    anchorX: Float = 0.5f,
    anchorY: Float = 1.0f
) : MapOverlay() {
    /**
     * Holds the clusters; it is rebuilt from items after each edit, and initPaint sets its
     * cellSize to the marker width.
     */
    internal val cache = ClusterCache<E>(DEFAULT_CACHE_SIZE)
    private val items = LinkedList<E>()
    /**
     * Last computed clusters; null or empty makes updateOverlays remove every marker.
     */
    internal var clusters: Array<ClusterCollection<E>>? = null
    /**
     * Markers now on the map, keyed by cluster, title and snippet; the shown reads and writes run
     * under synchronized(this).
     */
    private val overlays = HashMap<ClusterKey<E>, BaseMarker>()
    private val paint = Paint()
    private val labelTextSize = DensityUtil.dpToPx(DEFAULT_TEXT_SIZE).toInt()
    private var tag: Any? = null
    private var zIndex = DEFAULT_Z_INDEX
    private var visible = true
    private var labelsEnabled = true
    private var anchorX: Float
    private var anchorY: Float

    private val mapChangeListener: OnRotateListener = MapZoomListener(this)
    private val mapMoveListener = MapStableListener(this)
    private fun clearItems() {
        items.clear()
        cache.clear()
    }

    /**
     * With items present, clustering runs through Tasks; with none, clusters are cleared and
     * markers are removed at once on the calling thread.
     */
    private fun scheduleClusterUpdate() {
        if (items.isNotEmpty()) {
            Tasks.execute(RefreshTask(this))
        } else {
            clusters = null
            updateOverlays()
        }
    }

    internal fun queryClusters(): Array<ClusterCollection<E>>? {
        val view = mapView ?: return null
        if (items.isEmpty()) return null
        val zoom = view.zoomLevel
        // Zoom is truncated, so a zoom of 12.7 reads level 12 from the cache.
        val iZoom = zoom.toInt()
        val clusters = cache.getClusters(iZoom, MAX_CLUSTERS_COUNT)
        // An empty result becomes null, so callers need only one check for nothing to show.
        return if (clusters == null || clusters.isEmpty()) null else clusters.toTypedArray()
    }

    private fun initPaint() {
        // Cell size is the 55 dp marker width in pixels.
        cache.cellSize = markerWidth
        paint.isAntiAlias = true
        paint.textSize = labelTextSize.toFloat()
    }

    private fun clearOverlays() {
        // The lock is reentrant, which matters because updateOverlays calls this method while
        // already holding the same monitor.
        synchronized(this) {
            for ((_, marker) in overlays) {
                marker.remove()
            }
            overlays.clear()
        }
    }

    /**
     * Returns the live list; changes made through it reach the cache only when an editing method
     * rebuilds it.
     */
    protected fun getItems(): LinkedList<E> {
        return items
    }

    protected fun getCache(): ClusterCache<E> {
        return cache
    }

    protected fun getOverlays(): HashMap<ClusterKey<E>, BaseMarker> {
        return overlays
    }

    fun refresh() {
        onMapReady()
    }

    internal fun updateOverlays() {
        synchronized(this) {
            if (clusters.isNullOrEmpty()) {
                clearOverlays()
                return
            }
            val view = mapView
            val validKeys = HashSet<ClusterKey<E>>()
            val dataToUpdate = HashMap<ClusterKey<E>, ClusterCollection<E>>()
            // 只处理当前可视范围内的 Cluster
            val rectF = view?.gpsGeoSpan
            // With no view or span, validKeys stays empty and the loop below removes every marker.
            if (view != null && rectF != null) {
                var index = 0
                for (cluster in clusters!!) {
                    // Each cluster is placed and tested at its max-index item, and clusters
                    // without one are skipped.
                    val itemWithMaxIndex = MaxIndexFinder.findMaxIndex(cluster)
                    if (itemWithMaxIndex != null && rectF.containsPoint(itemWithMaxIndex.latLng.longitude, itemWithMaxIndex.latLng.latitude)) {
                        val key = toOverlayKey(cluster)
                        validKeys.add(key)
                        dataToUpdate[key] = cluster
                        // Because index rises after the key is stored, with a limit of 20 the 21st
                        // visible cluster is added before the loop stops.
                        if (++index > MAX_DISPLAY_COUNT) {
                            break
                        }
                    }
                }
            }
            // Markers whose key is no longer visible are removed; kept ones are dropped from
            // dataToUpdate, so only new keys get a marker.
            val iterator = overlays.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                if (!validKeys.contains(entry.key)) {
                    entry.value.remove()
                    iterator.remove()
                } else {
                    dataToUpdate.remove(entry.key)
                }
            }
            if (view != null) {
                var cluster: ClusterCollection<E>? = null
                var style: MarkerIconInfo? = null
                var itemWithMaxIndex: IndexedPosition? = null
                for ((key, value) in dataToUpdate) {
                    cluster = value
                    itemWithMaxIndex = MaxIndexFinder.findMaxIndex(cluster)
                    if (itemWithMaxIndex == null) {
                        continue
                    }
                    style = createStyle(cluster)
                    // Replaces whatever fill colour createStyle set.
                    style.fillColor = getClusterColor()
                    // Multi-item clusters take zIndex and single items take zIndex - 1, one step
                    // below.
                    val overlay = ClickableMarker(
                        this@ClusterLayer,
                        cluster,
                        itemWithMaxIndex,
                        style,
                        itemWithMaxIndex.latLng,
                        getTitle(cluster),
                        getSnippet(cluster),
                        if (cluster.size > 1) zIndex else zIndex - 1,
                        anchorX,
                        anchorY
                    )
                    // 单个点的 Marker 才携带 tag
                    overlay.setIcon(if (cluster.size > 1) null else tag)
                    // Uses the current layer flags so new markers match those already changed by
                    // the setters.
                    overlay.setVisible(visible)
                    overlay.setFlat(labelsEnabled)
                    @Suppress("UNCHECKED_CAST")
                    overlay.setInfoWindowOffset(getItemColor(itemWithMaxIndex as E))
                    overlay.attach(view)
                    overlays[key] = overlay
                }
            }
        }
    }

    override fun remove() {
        // Detaches the same listener instances that attach registered.
        mapView.removeMarkerDragCallback(mapChangeListener)
        mapView.removeZoomChangeCallback(mapMoveListener)
        clearItems()
        clusters = null
        // With clusters null this only removes markers, so it does not need the view that is
        // cleared next.
        updateOverlays()
        mapView = null
    }

    protected fun getAnchorX(): Float {
        return anchorX
    }

    protected fun getAnchorY(): Float {
        return anchorY
    }

    fun getItemList(): List<E> {
        return items
    }

    override fun attach(mapView: BaseMapView) {
        super.attach(mapView)
        mapView.addMarkerDragCallback(mapChangeListener)
        mapView.addZoomChangeCallback(mapMoveListener)
    }

    public override fun onMapReady() {
        val view = mapView
        // If the map is not ready, nothing is scheduled; the items wait in the cache for a later
        // onMapReady call.
        if (view != null && view.isMapReady) {
            scheduleClusterUpdate()
        }
    }

    override fun getZIndex(): Int {
        return zIndex
    }

    protected fun setAnchorX(anchorX: Float) {
        this.anchorX = anchorX
    }

    protected fun setAnchorY(anchorY: Float) {
        this.anchorY = anchorY
    }

    fun setLabelsEnabled(enabled: Boolean) {
        labelsEnabled = enabled
        synchronized(this) {
            for ((_, marker) in overlays) {
                marker.setFlat(enabled)
            }
        }
    }

    override fun setZIndex(zIndex: Int): MapOverlay {
        this.zIndex = zIndex
        synchronized(this) {
            for ((_, marker) in overlays) {
                // Here every marker gets zIndex, single-item ones included, while updateOverlays
                // gives single items zIndex - 1.
                marker.zIndex = zIndex
            }
        }
        return this
    }

    override fun setVisible(visible: Boolean): MapOverlay {
        this.visible = visible
        synchronized(this) {
            for ((_, marker) in overlays) {
                marker.setVisible(visible)
            }
        }
        return this
    }

    fun setTag(tag: Any): MapOverlay {
        this.tag = tag
        synchronized(this) {
            for ((_, marker) in overlays) {
                // Applied to all markers, while updateOverlays sets it only on single-item
                // markers.
                marker.setIcon(tag)
            }
        }
        return this
    }

    /**
     * Every matching item is removed; i-- cancels the i++ so the element shifted into slot i is
     * checked too. For example, ids {3} with items [3, 3, 5] leaves [5].
     */
    fun removeByIds(userIds: Collection<Int>) {
        var i = 0
        while (i < items.size) {
            val item = items[i]
            if (userIds.contains(item.positionId)) {
                items.removeAt(i)
                i--
            }
            i++
        }
        // The cache is cleared and refilled from all remaining items.
        cache.clear()
        cache.addAll(items)
        refresh()
    }

    /**
     * Only the first match is replaced, and it moves to the end of the list; with no match, data
     * is not added, yet the cache is still rebuilt and refreshed.
     */
    fun updateItem(data: E) {
        for (i in items.indices) {
            if (data.positionId == items[i].positionId) {
                items.removeAt(i)
                items.add(data)
                break
            }
        }
        cache.clear()
        cache.addAll(items)
        refresh()
    }

    /**
     * Existing items that share an id with ds are removed, then all of ds is appended, keeping
     * duplicates inside ds. For example, items [1, 2] with ds [2, 4] gives [1, 2 (new), 4].
     */
    fun upsertItems(ds: List<E>) {
        // 处理重复数据
        val ids = LinkedList<Int>()
        for (item in ds) {
            ids.add(item.positionId)
        }
        var i = 0
        while (i < items.size) {
            val d = items[i]
            if (ids.contains(d.positionId)) {
                items.removeAt(i)
                i--
            }
            i++
        }
        items.addAll(ds)
        cache.clear()
        cache.addAll(items)
        refresh()
    }

    fun replaceItems(list: List<E>?) {
        clearItems()
        // A null or empty list leaves the layer with no items, so refresh clears the markers.
        if (!list.isNullOrEmpty()) {
            this.items.addAll(list)
            cache.addAll(list)
        }
        // Removes every marker, so the next update creates them all again, even for unchanged
        // keys.
        clearOverlays()
        refresh()
    }

    private fun toOverlayKey(cluster: ClusterCollection<E>): ClusterKey<E> {
        // Title and snippet are part of the key, so how keys match is decided by ClusterKey.
        return ClusterKey(cluster, getTitle(cluster), getSnippet(cluster))
    }

    protected fun getClusterColor(): Int {
        return -0x6dfc1
    }

    protected abstract fun getTitle(cluster: ClusterCollection<E>?): String
    protected abstract fun getSnippet(cluster: ClusterCollection<E>?): String
    protected abstract fun getItemColor(item: E): Int
    protected abstract fun createStyle(cluster: ClusterCollection<E>?): MarkerIconInfo
    abstract fun onClusterRemoved(cluster: ClusterCollection<E>?)

    companion object {
        private const val DEFAULT_CACHE_SIZE = 100
        private const val MAX_DISPLAY_COUNT = 20
        private const val MAX_CLUSTERS_COUNT = 512
        // Evaluated when the companion is first initialized, so AppContext must return a context
        // by then.
        internal val markerWidth = DensityUtil.dpToPx(AppContext.getContext(), 55f).toInt()
        internal val markerHeight = DensityUtil.dpToPx(AppContext.getContext(), 45f).toInt()
        private const val DEFAULT_TEXT_SIZE = 11f
        private const val DEFAULT_Z_INDEX = 60
    }

    /**
     * Runs after all property initializers above, so cache and labelTextSize already exist when
     * initPaint reads them.
     */
    init {
        this.anchorX = anchorX
        this.anchorY = anchorY
        initPaint()
    }
}
