/*
 * Holds a map bounding box in degrees, built either from a "minLon,minLat,maxLon,maxLat" string or
 * from four numbers. Both constructors store the values and then clamp them: a minimum below -180
 * longitude or -85 latitude is raised, and a maximum above 180 or 85 is lowered. Other values are
 * kept as given.
 */
package com.pelbevik.common.map.mbtiles4j.model;

/**
 * 地图边界
 */
public class MbTilesBounds {
	private double minLat;
	private double minLon;
	private double maxLon;
	private double maxLat;
	
	/**
	 * @param bounds "minLon,minLat,maxLon,maxLat"
	 */
	public MbTilesBounds(String bounds) {
		// Fewer than four parts throws ArrayIndexOutOfBoundsException, a non-numeric part throws
		// NumberFormatException, and parts after the fourth are ignored.
		String[] parts = bounds.split(",");
		double minLongitude = Double.parseDouble(parts[0]),
			minLatitude = Double.parseDouble(parts[1]),
			maxLongitude = Double.parseDouble(parts[2]),
			maxLatitude = Double.parseDouble(parts[3]);
		this.minLon = minLongitude;
		this.maxLon = maxLongitude;
		this.minLat = minLatitude;
		this.maxLat = maxLatitude;
		// Example: "-200,-90,10,20" gives minLon -180, minLat -85, maxLon 10, maxLat 20.
		if (minLongitude < -180)
			this.minLon = -180;
		if (minLatitude < -85)
			this.minLat = -85;
		if (maxLongitude > 180)
			this.maxLon = 180;
		if (maxLatitude > 85)
			this.maxLat = 85;
	}

	public MbTilesBounds(double minLon, double minLat, double maxLon, double maxLat) {
		this.minLon = minLon;
		this.maxLon = maxLon;
		this.minLat = minLat;
		this.maxLat = maxLat;
		if (minLon < -180)
			this.minLon = -180;
		if (minLat < -85)
			this.minLat = -85;
		if (maxLon > 180)
			this.maxLon = 180;
		if (maxLat > 85)
			this.maxLat = 85;
	}

	public double getMinLat() {
		return minLat;
	}

	public double getMinLon() {
		return minLon;
	}

	public double getMaxLon() {
		return maxLon;
	}

	public double getMaxLat() {
		return maxLat;
	}
	
	/**
	 * Equality compares toString output, so any object whose text matches counts as equal.
	 */
	@Override
	public boolean equals(Object o) {
		if(o !=null)
			return o.toString().equals(toString());
		return false;
	}
	
	@Override
	public String toString() {
		return minLon+","+minLat+","+maxLon+","+maxLat;
	}
}
