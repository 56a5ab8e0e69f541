/*
 * Abstract map container that inflates a shared layout holding a MyMapView and a floating panel,
 * then declares the map operations that subclasses must supply. The panel has a title, a content
 * area and a strip below the title. Both constructors inflate the layout and cache the child views
 * before anything else can use them. The title shows the non-empty texts stored under string keys,
 * one per line, and hides itself when none remain. Overlay, camera, callback and lifecycle
 * operations are all abstract here.
 */
package com.pelbevik.common.map.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Arc;
import com.amap.api.maps.model.ArcOptions;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.NavigateArrow;
import com.amap.api.maps.model.NavigateArrowOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.pelbevik.common.R;
import com.pelbevik.common.map.interfaces.GestureCallback;
import com.pelbevik.common.map.interfaces.LatLngHolder;
import com.pelbevik.common.map.interfaces.MapGestureListener;
import com.pelbevik.common.map.interfaces.OnCoordinateTypeChangeListener;
import com.pelbevik.common.map.interfaces.OnLatLngClickListener;
import com.pelbevik.common.map.interfaces.OnLatLngDoubleClickListener;
import com.pelbevik.common.map.interfaces.OnPanListener;
import com.pelbevik.common.map.interfaces.OnRotateListener;
import com.pelbevik.common.map.interfaces.OnScaleListener;
import com.pelbevik.common.map.model.GeoSpan;
import com.pelbevik.common.map.model.MapSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图基类
 */
public abstract class IMapView extends FrameLayout {
	/**
	 * Set in initViews from the R.id.map child; the cast requires that view to be a MyMapView.
	 */
	protected MyMapView mapView;
	/**
	 * Root of the floating panel; setFloatViewPaddingTop moves it by changing its top margin.
	 */
	protected View floatView;
	/**
	 * Shows the joined texts, and putFloatText switches it between VISIBLE and GONE.
	 */
	protected TextView titleView;
	// 是悬浮工具栏的根容器，如果需要往悬浮窗口里面添加控件，请往这里面添加
	protected RelativeLayout floatContent;
	/**
	 * Returned by getBelowTitleView so callers can add views under the title.
	 */
	protected LinearLayout belowTitleView;

	/**
	 * Maps each key to its title text. A key keeps its entry after its text is emptied, and
	 * HashMap iteration order, not insertion order, decides the line order.
	 */
	private final HashMap<String, String> texts = new HashMap<>();

	/**
	 * 以key为键设置悬浮窗口标题显示的文本，文本为空时隐藏标题
	 */
	public void putFloatText(String key, String text) {
		// Setting a key's text to null or empty drops its line from the title but keeps the key.
		// Example: after "a"->"x" and "b"->"", the title shows just "x". After "a"->"" as well,
		// the title text is empty and the view becomes GONE.
		texts.put(key, text);
		String show = getTexts();
		titleView.setText(show);
		titleView.setVisibility(TextUtils.isEmpty(show) ? GONE : VISIBLE);
	}

	/**
	 * 获取信息窗口的文字，以key为键的MAP实现
	 */
	private String getTexts() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : texts.entrySet()) {
			String value = entry.getValue();
			if (!TextUtils.isEmpty(value)) {
				// A newline is added only after something has been appended, so there is no
				// leading or trailing separator.
				sb.append(sb.length() > 0 ? "\n" : "");
				sb.append(value);
			}
		}
		return sb.toString();
	}

	/**
	 * Both constructors end in initViews, so the cached views are ready whichever constructor
	 * inflation or code uses.
	 */
	public IMapView(Context context) {
		super(context);
		initViews();
	}

	public IMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * 初始化View控件
	 */
	private void initViews() {
		// Attaches the inflated layout directly to this view. The lookups below depend on the ids
		// in that layout, and findViewById returns null for any id the layout lacks.
		LayoutInflater.from(getContext()).inflate(R.layout.base_mapview, this, true);
		mapView = (MyMapView) findViewById(R.id.map);
		floatView = findViewById(R.id.lyFloat);
		titleView = (TextView) findViewById(R.id.tvFloatTitle);
		floatContent = (RelativeLayout) findViewById(R.id.lyFloatContent);
		belowTitleView = (LinearLayout) findViewById(R.id.lyBelowTitleView);
	}

	/**
	 * 获取悬浮工具栏的根容器
	 */
	public RelativeLayout getFloatContent() {
		return floatContent;
	}

	/**
	 * 获取标题下方的容器
	 */
	public LinearLayout getBelowTitleView() {
		return belowTitleView;
	}

	/**
	 * 设置地图悬浮框的顶部边距
	 */
	public void setFloatViewPaddingTop(int paddingTop) {
		// The cast needs floatView's params to be FrameLayout.LayoutParams; setting them again
		// makes the new top margin take effect.
		FrameLayout.LayoutParams layoutParams = (LayoutParams) floatView.getLayoutParams();
		layoutParams.topMargin = paddingTop;
		floatView.setLayoutParams(layoutParams);
	}

	/**
	 * 添加弧线描述：基类方法
	 */
	public abstract Arc addArc2(ArcOptions options);

	/**
	 * 添加圆2描述：基类方法
	 */
	public abstract Circle addCircle2(CircleOptions options);

	/**
	 * 添加图片到地图2描述：基类方法
	 */
	public abstract GroundOverlay addGroundOverlay2(GroundOverlayOptions options);

	public abstract Marker addMarker2(MarkerOptions options);

	/**
	 * 添加多个点到地图描述：基类方法
	 */
	public abstract ArrayList<Marker> addMarkers2(ArrayList<MarkerOptions> options, boolean moveToCenter);

	/**
	 * 添加箭头覆盖物2描述：基类方法
	 */
	public abstract NavigateArrow addNavigateArrow2(NavigateArrowOptions options);

	/**
	 * 添加多边形描述：基类方法
	 */
	public abstract Polygon addPolygon2(PolygonOptions options);

	public abstract Polyline addPolyline2(PolylineOptions options);

	/**
	 * 添加文本覆盖物描述：基类方法
	 */
	public abstract Text addText2(TextOptions options);

	/**
	 * 添加瓦片覆盖物描述：基类方法
	 */
	public abstract TileOverlay addTileOverlay2(TileOverlayOptions options);

	/**
	 * 设置地图边界描述：基类方法
	 */
	public abstract void setMapBounds(double left, double top, double right, double bottom);

	/**
	 * 设置地图级别描述：基类方法
	 */
	public abstract void setZoomLevel(float zoomLevel);

	/**
	 * 修改地图顶部和底部的padding值描述：基类方法
	 */
	public abstract void setMapPadding(int paddingTop, int paddingBottom);

	/**
	 * 地图初始化描述：基类方法
	 */
	protected abstract void initMap();

	/**
	 * 创建地图描述：基类方法
	 */
	public abstract void onCreate(Bundle savedInstanceState);

	public abstract void setOnMapScreenShotListener(AMap.OnMapScreenShotListener listener);

	/**
	 * 设置中心和级别描述：基类方法
	 */
	public abstract void setCenterAndZoom(LatLng center, float zoomLevel);

	/**
	 * 覆盖物初始化描述：基类方法
	 */
	protected abstract void initOverlays();

	/**
	 * These lifecycle-named methods are not View callbacks, so the framework never calls them;
	 * whoever hosts this view must call onCreate, onResume, onPause, onSaveInstanceState and
	 * onDestroy.
	 */
	public abstract void onResume();

	public abstract void onPause();

	public abstract void onSaveInstanceState(Bundle outState);

	public abstract void onDestroy();

	/**
	 * Converts screen pixels to a map position; toScreenPoint is the reverse, from LatLng to a
	 * pixel Point.
	 */
	public abstract LatLng fromScreenPoint(float x, float y);

	/**
	 * 添加点击位置事件描述：基类方法
	 */
	public abstract void addMapClickCallback(OnCoordinateTypeChangeListener callback);

	/**
	 * 添加长按位置事件描述：基类方法
	 */
	public abstract void addMapLongClickCallback(OnLatLngClickListener callback);

	/**
	 * 添加手势事件描述：基类方法
	 */
	public abstract void addGestureCallback(GestureCallback callback);

	public abstract void setMapElements(List<LatLng> points);

	/**
	 * 添加移动事件描述：基类方法
	 */
	public abstract void addTiltChangeCallback(OnPanListener callback);

	/**
	 * 添加缩放事件描述：基类方法
	 */
	public abstract void addZoomChangeCallback(MapGestureListener callback);

	/**
	 * 添加地图旋转事件描述：基类方法
	 */
	public abstract void addBearingChangeCallback(OnLatLngDoubleClickListener callback);

	/**
	 * 添加3D地图倾斜事件描述：基类方法
	 */
	public abstract void addMapRenderCallback(OnScaleListener callback);

	/**
	 * 添加覆盖物拖拽事件描述：基类方法
	 */
	public abstract void addMarkerDragCallback(OnRotateListener callback);

	/**
	 * 获取当前屏幕的每像素比例尺描述：基类方法
	 */
	public abstract float getScalePerPixel();

	/**
	 * 移除点击位置事件描述：基类方法
	 */
	public abstract void removeMapClickCallback(OnCoordinateTypeChangeListener callback);

	/**
	 * 移除长按位置事件描述：基类方法
	 */
	public abstract void removeMapLongClickCallback(OnLatLngClickListener callback);

	/**
	 * 移除手势事件描述：基类方法
	 */
	public abstract void removeGestureCallback(GestureCallback callback);

	/**
	 * 移除移动事件描述：基类方法
	 */
	public abstract void removeTiltChangeCallback(OnPanListener callback);

	/**
	 * 移除缩放事件描述：基类方法
	 */
	public abstract void removeZoomChangeCallback(MapGestureListener callback);

	/**
	 * 移除地图旋转事件描述：基类方法
	 */
	public abstract void removeBearingChangeCallback(OnLatLngDoubleClickListener callback);

	/**
	 * 移除3D地图倾斜事件描述：基类方法
	 */
	public abstract void removeMapRenderCallback(OnScaleListener callback);

	/**
	 * 设置地图倾斜角度描述：基类方法
	 */
	public abstract void setTilt(float tilt);

	/**
	 * 移除覆盖物拖拽事件描述：基类方法
	 */
	public abstract void removeMarkerDragCallback(OnRotateListener callback);

	/**
	 * 获得地图当前的最大缩放描述：基类方法
	 */
	public abstract float getMaxZoomLevel();

	/**
	 * 获得地图当前的最小缩放描述：基类方法
	 */
	public abstract float getMinZoomLevel();

	/**
	 * 添加OnMapLoadedListener到系列描述：基类方法
	 */
	public abstract void addOnMapLoadedListener(AMap.OnMapLoadedListener listener);

	public abstract void removeOnMapLoadedListener(AMap.OnMapLoadedListener listener);

	/**
	 * 地图是否完成加载描述：基类方法
	 */
	public abstract boolean isMapLoaded();

	/**
	 * 设置地图边界描述：基类方法
	 */
	public abstract void setMapStatusLimits(LatLngBounds bounds);

	/**
	 * 初始化监听描述：基类方法
	 */
	protected abstract void initListeners();

	public abstract void setScrollEnabled(boolean enabled);

	/**
	 * 批量移除自定义覆盖物描述：基类方法
	 */
	public abstract <E extends LatLngHolder> void removeMapElements(List<E> elements);

	/**
	 * 移动地图描述：基类方法
	 */
	public abstract void panMapBy(float x, float y);

	/**
	 * 设置瓦片属性描述：基类方法
	 */
	public abstract void setTileAttribute(MapSource tileAttribute);

	/**
	 * 获取地图缩放级别描述：基类方法
	 */
	public abstract float getZoomLevel();

	/**
	 * 获取瓦片属性
	 */
	public abstract MapSource getTileAttribute();

	/**
	 * 获取地图倾斜角度描述：基类方法
	 */
	public abstract float getTilt();

	/**
	 * 获取当前屏幕上的标记
	 */
	public abstract List<Marker> getMapScreenMarkers();

	/**
	 * 获取地图中心点
	 */
	public abstract LatLng getCenterGpsPoint();

	public abstract void setGeoSpan(GeoSpan geoSpan);

	public abstract void setCenter(LatLng center);

	/**
	 * 获取地图旋转角度描述：基类方法
	 */
	public abstract float getRotateDegree();

	/**
	 * 设置地图旋转角度描述：基类方法
	 */
	public abstract void setRotateDegree(float degree);

	public abstract void setRotateEnabled(boolean enabled);

	public abstract Point toScreenPoint(LatLng point);

}
