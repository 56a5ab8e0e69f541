/*
 * Mutable holder for one converted coordinate, with separate lat/lng and x/y slots.
 * WgsToGcj.convertCoord fills only x (longitude) and y (latitude) of the point it returns.
 */
package com.pelbevik.common.cache.coords;

public class ConvertedPoint {
	double lat;
	double lng;
	double x;
	double y;
	
	public void setLat(double aLat) {
		this.lat = aLat;
	}
	
	public void setLng(double aLng) {
		this.lng = aLng;
	}
	
	public void setX(double aX)	{
		this.x = aX;
	}
	
	public void setY(double aY) {
		this.y = aY;
	}
	
	public double getLat() {
		return this.lat;
	}
	
	public double getLng()	{
		return this.lng;
	}
	
	public double getX() {
		return this.x;
	}
	
	public double getY() {
		return this.y;
	}
}
