/*
 * Draws a route as a map polyline. Points are kept in the coordinate type they arrived in,
 * converted by buildPoints to the map's current type, and pushed into the inherited
 * polylineOptions and polyline. onMapReady creates the polyline only once the map is ready and at
 * least two points exist; it registers the three listeners at that point. remove unregisters them,
 * drops the polyline and detaches from mapView. A RouteOverlay draws arrows, and notifyCallback
 * draws or clears them.
 */
package com.pelbevik.common.cache.overlay.amap;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.pelbevik.common.task.Tasks;
import com.pelbevik.common.geo.CoordinateConverter2;
import com.pelbevik.common.geo.RouteOverlay;
import com.pelbevik.common.map.interfaces.ILine;
import com.pelbevik.common.map.interfaces.MapGestureListener;
import com.pelbevik.common.map.interfaces.MapOverlay;
import com.pelbevik.common.map.interfaces.OnCoordinateTypeChangeListener;
import com.pelbevik.common.map.interfaces.OnPanListener;
import com.pelbevik.common.map.model.CoordinateCorrectType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 使用Polyline绘制折线
 */
public class AmapLine extends ILine {

	/** 折线点(坐标系见correctType) */
	private volatile List<LatLng> points;
	/**
	 * Coordinate type of points. refreshCorrection rewrites both together when the map's type
	 * differs.
	 */
	private volatile CoordinateCorrectType correctType;
	/** 坐标变换回调 */
	private OnCoordinateTypeChangeListener correctTypeListener = new CorrectTypeListener(this);
	/** 地图稳定监听 */
	private MapGestureListener stableListener = new StableListener(this);
	/** 平移监听 */
	private OnPanListener scrollListener = new ScrollListener(this);
	/** 0为不显示箭头 */
	@ArrowType
	private int arrowType = 1;
	volatile RouteOverlay overlayCallback = null;
	/**
	 * Guards the option's point list between the setters and setDashed's copy of it.
	 */
	private final Object lock = new Object();
	private boolean visible = true;

	public boolean isShown() {
		return visible;
	}

	/**
	 * @param color
	 *            填充颜色
	 * @param width
	 *            填充宽度
	 */
	public AmapLine(int color, int width) {
		this(color, width, 40);
	}

	/**
	 * setDashed rebuilds polylineOptions but copies zIndex, color, width and transparency, so the
	 * zIndex set first survives. setArrowType(1) here only stores the type, because no polyline or
	 * overlay exists yet.
	 */
	public AmapLine(int color, int width, int zIndex) {
		setZIndex(zIndex);
		setVisible(true);
		setDashed(false);// 设置虚线/实线
		setWidth(1);// 设置透明度
		setArrowStyle(color, width);
		setArrowType(1);
	}

	@Override
	protected void onMapReady() {
		// Requiring polyline == null makes repeat calls do nothing, so the listeners are
		// registered once for each created polyline. Fewer than two option points also skips
		// creation.
		if (mapView != null && mapView.isMapReady() && polylineOptions.getPoints() != null && polylineOptions.getPoints().size() > 1
				&& polyline == null) {
			refreshCorrection();
			if (mapView != null) {
				if (polyline == null) {
					polylineOptions.visible(visible);
					polyline = mapView.addPolyline2(polylineOptions);
				}
				if (overlayCallback == null) {
					overlayCallback = new RouteOverlay(mapView, polylineOptions.getColor(), (int) polylineOptions.getWidth());
					overlayCallback.setVisible(arrowType == 1);
				}
			}
			mapView.addMapClickCallback(correctTypeListener);
			mapView.addZoomChangeCallback(stableListener);
			mapView.addTiltChangeCallback(scrollListener);
		}
	}

	@Override
	public int getZIndex() {
		return (int) polylineOptions.getZIndex();
	}

	@Override
	public void remove() {
		if (mapView != null) {
			mapView.removeMapClickCallback(correctTypeListener);
			mapView.removeZoomChangeCallback(stableListener);
			mapView.removeTiltChangeCallback(scrollListener);
		}
		if (polyline != null) {
			polyline.remove();
			polyline = null;
			// Emptying the option points stops a later onMapReady from recreating the line, since
			// it needs more than one point.
			polylineOptions.setPoints(new LinkedList<LatLng>());
			polylineOptions.setCustomTexture(null);
		}
		// With mapView null, isDetached reports true, and the setters below only update the stored
		// points and options.
		mapView = null;
		if (overlayCallback != null) {
			overlayCallback.destroy();
			overlayCallback = null;
		}
	}

	public List<LatLng> getGpsPoints() {
		if (points == null || points.isEmpty()) {
			return new LinkedList<LatLng>();
		} else {
			// Converts the stored points from correctType to gps through CoordinateConverter2.
			// With no points, a new empty list is returned instead.
			return CoordinateConverter2.convertCoordinates(points, correctType, CoordinateCorrectType.gps);
		}
	}

	public int getPointCount() {
		if (points != null) {
			return this.points.size();
		}
		return 0;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public CoordinateCorrectType getCorrectType() {
		return correctType;
	}

	public boolean isDetached() {
		return mapView == null;
	}

	@Override
	public ILine addPoints(List<LatLng> points, CoordinateCorrectType correctType) {
		// Stores the caller's list itself, not a copy. One or more points with a type redraw the
		// line. Anything else empties the option points and the polyline and calls notifyCallback.
		this.points = points;
		this.correctType = correctType;
		synchronized (lock) {
			polylineOptions.setPoints(this.points);
		}
		if (points != null && points.size() >= 1 && correctType != null) {
			if (mapView != null) {
				refreshCorrection();
				if (polyline != null) {
					polyline.setPoints(buildPoints());
				} else {
					onMapReady();
				}
			}
		} else {
			synchronized (lock) {
				polylineOptions.getPoints().clear();
			}
			if (polyline != null) {
				polyline.setPoints(new LinkedList<LatLng>());
			}
			notifyCallback();
		}
		return this;
	}

	@Override
	public MapOverlay setZIndex(int zIndex) {
		polylineOptions.zIndex(zIndex);
		if (polyline != null) {
			polyline.setZIndex(zIndex);
		}
		return this;
	}

	@Override
	public MapOverlay setVisible(boolean visible) {
		this.visible = visible;
		polylineOptions.visible(visible);
		if (polyline != null) {
			polyline.setVisible(visible);
		}
		notifyCallback();
		return this;
	}

	@Override
	public ILine setArrowType(@ArrowType int arrowType) {
		// Skips only when the polyline exists and the type is unchanged. Before the polyline
		// exists, the value is always stored.
		if (polyline != null && this.arrowType == arrowType) {
			return this;
		}
		this.arrowType = arrowType;
		if (overlayCallback != null) {
			if (arrowType == 0 || !polylineOptions.isVisible()) {
				overlayCallback.clearRoute();
			} else {
				overlayCallback.setVisible(arrowType == 1);
			}
		}
		return this;
	}

	/** 重新校正坐标系 */
	private void refreshCorrection() {
		// Example: points stored as gps while the map reports another type are converted once and
		// correctType takes that type. The next call then takes the else branch and only rebuilds
		// the option points and refreshes the arrows.
		if (mapView == null || correctType == null) {
			return;
		}
		if (points == null) {
			return;
		}
		CoordinateCorrectType targetType = mapView.getCorrectedGps(null, null);
		if (correctType.ordinal() != targetType.ordinal()) {
			points = CoordinateConverter2.convertCoordinates(points, correctType, targetType);
			correctType = targetType;
			synchronized (lock) {
				polylineOptions.setPoints(buildPoints());
			}
			notifyCallback();
		} else {
			synchronized (lock) {
				polylineOptions.setPoints(buildPoints());
			}
			if (overlayCallback != null) {
				overlayCallback.refresh();
			}
		}
	}

	@Override
	public ILine setPoints(List<LatLng> points, CoordinateCorrectType correctType) {
		// Appends rather than replaces. The first call copies into a new ArrayList, and later
		// calls add to it, converting incoming points to the stored type when the types differ;
		// that conversion is skipped while detached. Null, empty or untyped input is ignored.
		if (points == null || points.size() < 1 || correctType == null) {
			return this;
		}
		if (this.points == null) {
			this.points = new ArrayList<LatLng>(points);
			this.correctType = correctType;
			if (mapView != null) {
				refreshCorrection();
				if (polyline != null) {
					polyline.setPoints(buildPoints());
				} else {
					onMapReady();
				}
			}
			return this;
		}
		if (correctType.ordinal() == this.correctType.ordinal()) {
			this.points.addAll(points);
			if (mapView != null) {
				refreshCorrection();
				if (polyline != null) {
					polyline.setPoints(buildPoints());
				} else {
					onMapReady();
				}
			}
		} else {
			if (mapView == null) {
				return this;
			}
			List<LatLng> corrects = CoordinateConverter2.convertCoordinates(points, correctType, this.correctType);
			this.points.addAll(corrects);
			refreshCorrection();
			if (polyline != null) {
				polyline.setPoints(buildPoints());
			} else {
				onMapReady();
			}
		}
		return this;
	}

	@Override
	public ILine setArrowStyle(int color, int width) {
		polylineOptions.color(color).width(width);
		if (polyline != null) {
			polyline.setColor(color);
			polyline.setWidth(width);
		}
		if (overlayCallback != null) {
			overlayCallback.setAnchor(color, width);
		}
		return this;
	}

	@Override
	public ILine setDashed(boolean dashed) {
		// The dotted style is set on a new PolylineOptions, so the points are copied under lock
		// along with color, width, zIndex and transparency. A dashed line forces arrowType 0.
		List<LatLng> list = new ArrayList<>();
		synchronized (lock) {
			if (polylineOptions.getPoints() != null) {
				list.addAll(polylineOptions.getPoints());
			}
		}
		int color = polylineOptions.getColor();
		float width = polylineOptions.getWidth();
		float zIndex = polylineOptions.getZIndex();
		float transparency = polylineOptions.getTransparency();
		polylineOptions = new PolylineOptions().addAll(list).color(color).setDottedLine(dashed).width(width).zIndex(zIndex)
				.transparency(transparency);
		if (dashed) {
			arrowType = 0;
		}
		if (polyline != null) {
			polyline.remove();
			if (mapView != null) {
				polylineOptions.visible(visible);
				polyline = mapView.addPolyline2(polylineOptions);
			}
		}
		if (!dashed) {
			setArrowType(arrowType);
		}
		return this;
	}

	final List<LatLng> buildPoints() {
		// Targets the map's current type, or gps when detached. The last argument tells the
		// converter whether the tile attribute has a Google host. PointsAnimator also calls this.
		return CoordinateConverter2.convertCoordinates(points, correctType, mapView != null ? mapView.getCorrectedGps(null, null)
				: CoordinateCorrectType.gps, mapView != null && mapView.getTileAttribute().hasGoogleHost());
	}

	final void notifyCallback() {
		if (overlayCallback != null) {
			// Arrows are cleared when arrowType is 0 or the options are hidden. Otherwise they are
			// redrawn from the stored points and type.
			if (arrowType == 0 || !polylineOptions.isVisible()) {
				overlayCallback.clearRoute();
			} else {
				overlayCallback.drawRoute(points, correctType);
			}
		}
	}

	@Override
	public ILine setCoordinateType(CoordinateCorrectType coordType) {
		// coordType is not read; refreshCorrection takes the target type from mapView. Nothing
		// happens before the polyline exists.
		if (polyline != null) {
			refreshCorrection();
			if (polyline != null) {
				polyline.setPoints(buildPoints());
			} else {
				onMapReady();
			}
		}
		return this;
	}

	@Override
	public ILine setWidth(float transparency) {
		polylineOptions.transparency(transparency);
		if (polyline != null) {
			polyline.setTransparency(transparency);
		}
		return this;
	}

	@Override
	public ILine setColors(List<Integer> colorValues) {
		// The gradient is on only for a non-empty colour list, and the polyline is recreated so
		// the new colours apply.
		polylineOptions.colorValues(colorValues).useGradient(colorValues != null && !colorValues.isEmpty());
		// 重建折线
		if (polyline != null) {
			polyline.remove();
			if (mapView != null) {
				polylineOptions.visible(visible);
				polyline = mapView.addPolyline2(polylineOptions);
			}
		}
		return this;
	}

	public interface ProgressCallback {

		/** 动画进度回调 (current为已显示的最后一个点的下标，total为最后一个点的下标) */
		void onProgress(int current, int total);
	}

	/**
	 * 折线出生动画，约50帧，每帧60毫秒
	 */
	public boolean animatePoints(ProgressCallback callback) {
		// Starts the animation only when the polyline is drawn and holds points. The return value
		// says whether it started.
		if (polyline != null) {
			int count = getPointCount();
			if (count > 0) {
				Tasks.execute(new PointsAnimator(this, count, callback));
				return true;
			}
		}
		return false;
	}
}
