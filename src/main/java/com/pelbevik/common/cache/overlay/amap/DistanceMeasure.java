/*
 * Builds a measured path from map taps or from supplied coordinates. Each point is pushed onto a
 * stack, and the running total grows by the GeoUtils.distance to the previous point. Every change
 * redraws a red polyline plus one dot per point, then reports the total to the listener. The
 * drawing objects are created lazily in onMapReady once the map is ready, so the mutators call
 * onMapReady while no polyline exists and refreshDisplay after that. remove tears down both layers
 * and detaches the tap listener.
 */
package com.pelbevik.common.cache.overlay.amap;

import com.amap.api.maps.model.LatLng;
import com.pelbevik.common.geo.GeoUtils;
import com.pelbevik.common.map.multipoint.ItemOverlay;
import com.pelbevik.common.map.interfaces.MapOverlay;
import com.pelbevik.common.map.interfaces.OnLatLngDragListener;
import com.pelbevik.common.map.interfaces.PositionedLatLng;
import com.pelbevik.common.map.model.CoordinateCorrectType;
import com.pelbevik.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class DistanceMeasure extends MapOverlay {
	private DistanceListener listener;

    private ItemOverlay<PositionedLatLng> dotMarker;

	public interface DistanceListener {
		public void onDistanceChanged(double distanceMeters);
	}

	private double totalDistance = 0;
    /**
     * The most recent point, used as the start of the next segment. It is kept equal to the stack
     * top, or null when the stack is empty.
     */
    private PositionedLatLng lastPoint;
	/**
	 * Points in insertion order, with the last point on top so undoLast can pop it. getPoints
	 * hands out this live stack, not a copy.
	 */
	private final Stack<PositionedLatLng> points = new Stack<PositionedLatLng>();

	private boolean visible = true;

    /**
     * Single-tap handler. While it is registered, single taps are intercepted on the map view.
     */
    private OnLatLngDragListener tapListener = new MapClickListener(this);

	AmapLine polyline;
	boolean enabled = true;

	public DistanceMeasure(DistanceListener listener) {
		this.listener = listener;
	}

    private void addTapListener() {
        if (mapView != null) {
            mapView.getMapView().setInterceptSingleTap(true);
            mapView.getMapView().addSingleTapListener(tapListener);
        }
    }

    private void removeTapListener() {
        if (mapView != null) {
            mapView.getMapView().setInterceptSingleTap(false);
            mapView.getMapView().removeSingleTapListener(tapListener);
        }
    }

	public double getTotalDistance() {
		return totalDistance;
	}

	public Stack<PositionedLatLng> getPoints() {
		return points;
	}

	/**
	 * Draws only when the map is ready; otherwise the state is kept and drawn on a later call.
	 * Points go to the polyline as GPS coordinates. An empty stack clears both the line and the
	 * dots by passing nulls. The listener gets the total on every redraw, even if the total did
	 * not change.
	 */
	protected void refreshDisplay() {
		if (mapView != null && mapView.isMapReady()) {
			if (!points.isEmpty()) {
                List<LatLng> latlngList = new ArrayList<LatLng>(points.size());
				for (PositionedLatLng point : points) {
					latlngList.add(point.getLatLng());
				}
                polyline.addPoints(latlngList, CoordinateCorrectType.gps);
                dotMarker.setZIndex(getZIndex());
                dotMarker.setItems(points);
			} else {
                polyline.addPoints(null, null);
                dotMarker.setItems((List<PositionedLatLng>)null);
			}
			if (listener != null) {
				listener.onDistanceChanged(totalDistance);
			}
		}
	}

    @Override
	protected void onMapReady() {
		// The polyline == null check makes repeated calls harmless, so mutators can keep calling
		// this until the map is ready. The line is 2 dp wide, and both layers use the fixed z
		// index.
		if (polyline == null && mapView != null && mapView.isMapReady()) {
            polyline = new AmapLine(0xffd0021b, DensityUtil.dpToPxInt(2), getZIndex());
            polyline.attach(mapView);
            polyline.setVisible(visible);

            dotMarker = new MeasureDotMarker(this, 0.5f, 0.5f);
            dotMarker.setVisible(visible);
            dotMarker.setZIndex(getZIndex());
            dotMarker.attach(mapView);

			refreshDisplay();
            addTapListener();
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
        if (!enabled) {
            removeTapListener();
        } else {
            addTapListener();
        }
	}

	@Override
	public void remove() {
		// Teardown runs only if onMapReady built the layers. mapView is cleared last so that tap
		// removal can still reach the map view.
		if (polyline != null) {
            removeTapListener();
            polyline.remove();

            dotMarker.remove();
			polyline = null;
            dotMarker = null;
			mapView = null;
		}
	}

	@Override
	public MapOverlay setZIndex(int zIndex) {
		return this;
	}

	@Override
	public int getZIndex() {
		return 80;
	}

	public void clear() {
		if (points.size() > 0) {
			points.clear();
			totalDistance = 0;
            lastPoint = null;
			if (polyline != null) {
				refreshDisplay();
			} else {
				onMapReady();
			}
		}
	}

	/**
	 * Only the last segment is subtracted. With points A, B, C the total is AB + BC; popping C
	 * leaves B as lastPoint and subtracts the C–B distance. Clamping at 0 absorbs floating-point
	 * drift after many adds and undos.
	 */
	public void undoLast() {
		if (points.size() > 0) {
            PositionedLatLng removed = points.pop();
			if (points.isEmpty()) {
				totalDistance = 0;
                lastPoint = null;
			} else {
				lastPoint = points.peek();
				totalDistance -= GeoUtils.distance(removed.getLatLng(), lastPoint.getLatLng());
				if (totalDistance < 0)
					totalDistance = 0;
			}
			if (polyline != null) {
				refreshDisplay();
			} else {
				onMapReady();
			}
		}
	}

	@Override
	public MapOverlay setVisible(boolean visible) {
		this.visible = visible;
		if (polyline != null) {
			polyline.setVisible(visible);
		}
        if (dotMarker != null) {
            dotMarker.setVisible(visible);
        }
		return this;
	}

	public void addPoint(LatLng latLng) {
        // The distance is added before lastPoint moves, so the new segment runs from the previous
        // point to this one. The first point adds nothing.
        PositionedLatLng lastPoint = new SinglePoint(this, latLng);
		points.push(lastPoint);
		if (this.lastPoint != null) {
			totalDistance += GeoUtils.distance(latLng, this.lastPoint.getLatLng());
		}		
		this.lastPoint = lastPoint;
		if (polyline != null) {
			refreshDisplay();
		} else {
			onMapReady();
		}
	}

	/**
	 * Accumulates the same way as addPoint for each coordinate, but refreshes the display only
	 * once, after the whole list. An empty list only refreshes.
	 */
	public void addPoints(List<LatLng> latLng) {
        for (LatLng l : latLng) {
            PositionedLatLng lastPoint = new BatchPoint(this, l);
            points.push(lastPoint);
            if (this.lastPoint != null) {
                totalDistance += GeoUtils.distance(l, this.lastPoint.getLatLng());
            }
            this.lastPoint = lastPoint;
        }
        if (polyline != null) {
            refreshDisplay();
        } else {
            onMapReady();
        }

	}

	public void setListener(DistanceListener listener) {
		this.listener = listener;
	}
}
