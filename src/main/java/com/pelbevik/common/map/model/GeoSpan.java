package com.pelbevik.common.map.model;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;
import java.util.List;

/**
 * Bounding box in degrees. The four edge fields are public and may be set directly.
 */
public class GeoSpan implements Serializable {
	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unused")
	private GeoSpan() {
	}

	/**
	 * @param minLon 最小经度
	 * @param maxLat 最大纬度
	 * @param maxLon 最大经度
	 * @param minLat 最小纬度
	 */
	public GeoSpan(double minLon, double maxLat, double maxLon, double minLat) {
		// The argument order is minLon, maxLat, maxLon, minLat (left, top, right, bottom), not
		// lat/lon pairs, matching setBounds.
		this.maxLat = maxLat;
		this.minLat = minLat;
		this.maxLon = maxLon;
		this.minLon = minLon;
	}

	public GeoSpan(LatLng... latLngs) {
		// A null or empty array leaves all four edges at 0. Seeding from the first point means the
		// loop can only widen the box.
		if (latLngs == null || latLngs.length < 1)
			return;
		maxLat = latLngs[0].latitude;
		minLat = latLngs[0].latitude;
		maxLon = latLngs[0].longitude;
		minLon = latLngs[0].longitude;
		for (LatLng loc : latLngs) {
			if (loc.latitude > maxLat)
				maxLat = loc.latitude;
			if (loc.latitude < minLat)
				minLat = loc.latitude;
			if (loc.longitude > maxLon)
				maxLon = loc.longitude;
			if (loc.longitude < minLon)
				minLon = loc.longitude;
		}
	}

	public GeoSpan(List<LatLng> points) {
		// As with the array form, null or empty leaves the box at 0,0,0,0.
		if (points != null && !points.isEmpty()) {
			int i = 0;
			LatLng loc = points.get(0);
			minLat = maxLat = loc.latitude;
			minLon = maxLon = loc.longitude;
			for (LatLng p : points) {
				// Skips the first point, which already seeded the edges.
				if (i > 0) {
					if (p.latitude > maxLat)
						maxLat = p.latitude;
					if (p.latitude < minLat)
						minLat = p.latitude;
					if (p.longitude > maxLon)
						maxLon = p.longitude;
					if (p.longitude < minLon)
						minLon = p.longitude;
				}
				i++;
			}
		}
	}

	public void include(LatLng latLng) {
		// An all-zero box is treated as empty, so the first point replaces it rather than
		// stretching the box from 0,0.
		if (maxLat == 0 && minLat == 0 && maxLon == 0 && minLon == 0) {
			maxLat = latLng.latitude;
			minLat = latLng.latitude;
			maxLon = latLng.longitude;
			minLon = latLng.longitude;
		} else {
			if (latLng.latitude > maxLat)
				maxLat = latLng.latitude;
			if (latLng.latitude < minLat)
				minLat = latLng.latitude;
			if (latLng.longitude > maxLon)
				maxLon = latLng.longitude;
			if (latLng.longitude < minLon)
				minLon = latLng.longitude;
		}
	}

	public double minLon;
	public double maxLat;
	public double maxLon;
	public double minLat;

	public void setBounds(double minLon, double maxLat, double maxLon, double minLat) {
		this.minLon = minLon;
		this.maxLat = maxLat;
		this.maxLon = maxLon;
		this.minLat = minLat;
	}

	/**
	 * Plain average: minLat 30 and maxLat 40 give 35.
	 */
	public final double getCenterLat() {
		return (maxLat + minLat) * 0.5;
	}

	public final double getCenterLon() {
		return (minLon + maxLon) * 0.5;
	}

	public final LatLng getCenter() {
		return new LatLng(getCenterLat(), getCenterLon(), false);
	}

	public final double getLatSpan() {
		return Math.abs(maxLat - minLat);
	}

	public final double getLonSpan() {
		return Math.abs(maxLon - minLon);
	}

	/**
	 * Translate this bounding box by specified lon and lat
	 * 
	 * @param deltaLon bounding box move distance in horizontal direction
	 * @param deltaLat bounding box move distance in vertical direction
	 */
	public void translate(double deltaLon, double deltaLat) {
		minLon += deltaLon;
		maxLat += deltaLat;
		maxLon += deltaLon;
		minLat += deltaLat;
	}

	/**
	 * Returns {@code true} if the region defined by {@code other} overlaps (intersects) the region of
	 * this span.
	 * 
	 * @param other the other span
	 * @return {@code true} if the regions overlap
	 */
	public boolean intersects(GeoSpan other) {
		// The tests are strict, so boxes that only share an edge still count as intersecting.
		return //
		!(other.minLat > maxLat || other.minLon > maxLon || other.maxLat < minLat || other.maxLon < minLon);
	}

	/**
	 * Returns true, if the given point is contained between the left,right, top and bottom edge of this bounding box
	 * 
	 * @param lon longitude
	 * @param lat latitude
	 * @return true if the point is contained, false otherwise
	 */
	public boolean containsPoint(double lon, double lat) {
		// Half-open: the left and bottom edges are inclusive, the right and top edges exclusive. A
		// zero-width or inverted box contains no point.
		if (minLon < maxLon && minLat < maxLat && lon >= minLon && lon < maxLon && lat >= minLat && lat < maxLat) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns true, if the given bounding box is completely inside this bounding box
	 * 
	 * @param minLonIn double
	 * @param maxLatIn double
	 * @param maxLonIn double
	 * @param minLatIn double
	 * @return true if the given bbox is completely inside this bbox
	 */
	public boolean containsBox(double minLonIn, double maxLatIn, double maxLonIn, double minLatIn) {
		// All edges are inclusive. This box must have positive width and height, while the given
		// box's own orientation is not checked.
		if (minLon < maxLon && minLat < maxLat && minLon <= minLonIn && maxLat >= maxLatIn && minLat <= minLatIn && maxLon >= maxLonIn) {
			return true;
		} else {
			return false;
		}
	}

	public boolean containsSpan(GeoSpan lb) {
		return containsBox(lb.minLon, lb.maxLat, lb.maxLon, lb.minLat);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || GeoSpan.class != o.getClass()) return false;

		GeoSpan geoSpan = (GeoSpan) o;

		// Exact double comparison of all four edges.
		if (geoSpan.minLon != minLon) return false;
		if (geoSpan.maxLat != maxLat) return false;
		if (geoSpan.maxLon != maxLon) return false;
		if (geoSpan.minLat != minLat) return false;

		return true;
	}

	/**
	 * Folds each edge's 64-bit pattern into 32 bits and combines them in the same order as equals.
	 */
	@Override
	public int hashCode() {
		long temp;
		int result;
		temp = Double.doubleToLongBits(minLon);
		result = (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(maxLat);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(maxLon);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(minLat);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public String toString() {
		return "GeoSpan{" + "maxLat=" + maxLat + ", minLat=" + minLat + ", maxLon=" + maxLon + ", minLon=" + minLon + '}';
	}
}
