/*
 * Keeps one compass per process that adds magnetic declination to the orientation sensor's azimuth
 * and pushes the resulting heading to registered HeadingListeners. addListener registers the
 * sensor, and removeListener unregisters it once the set is empty. onSensorChanged normalises each
 * corrected reading and notifies listeners only on changes above half a degree.
 */
package com.pelbevik.common.util;

import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;

import com.pelbevik.common.location.LocationManager2;

import java.util.HashSet;

public class CompassSensor implements SensorEventListener
{
	public interface HeadingListener
	{
		void onHeadingChanged(float heading);
	}

	private static volatile CompassSensor instance;
	private SensorManager sensorManager;
	private float heading = 0;
	private final HashSet<HeadingListener> listeners = new HashSet<HeadingListener>();
	private boolean manualMode = false;
	private Boolean hasCompass = null;

	/** 上一次磁偏角获取时间 */
	private long lastDeclinationTime = 0;
	/** 磁偏角 */
	private Float declination = null;

	private CompassSensor()
	{
		sensorManager = (SensorManager) AppContext.getContext().getSystemService(Context.SENSOR_SERVICE);
	}

	public static CompassSensor getInstance()
	{
		// Locks on every call, so only one instance is created even when threads race.
		synchronized (CompassSensor.class)
		{
			if (instance == null)
			{
				instance = new CompassSensor();
			}
		}
		return instance;
	}
	/**
	 * 获取磁偏角。
	 */
	private float getDeclination2() {
		long now = System.currentTimeMillis();
		// Recomputed at most every 600,000 ms, and only once a location is known; until then 0 is
		// added.
		if (declination == null || now - lastDeclinationTime > 1000 * 60 * 10) {
			Location l = LocationManager2.getInstance().getAccurateLocation();
			if (l != null) {
				GeomagneticField geomagneticField = new GeomagneticField((float) l.getLatitude(), (float) l.getLongitude(),
						(float) l.getAltitude(), System.currentTimeMillis());
				declination = geomagneticField.getDeclination();
				lastDeclinationTime = now;
			}
		}
		return declination == null ? 0 : declination;
	}
	public void removeListener(HeadingListener listener)
	{
		if (isAvailable() && listener != null)
		{
			synchronized (listeners)
			{
				listeners.remove(listener);
				if (listeners.isEmpty())
				{
					sensorManager.unregisterListener(this);
				}
			}
		}
	}

	public boolean isAvailable()
	{
		if (hasCompass == null)
		{
			SensorManager sm = (SensorManager) AppContext.getContext().getSystemService(Context.SENSOR_SERVICE);
			hasCompass = sm != null ? (sm.getDefaultSensor(Sensor.TYPE_ORIENTATION) != null) : false;
		}
		return hasCompass;
	}

	// 将角度规范到 [0, 360) 区间
	private float normalize(float heading)
	{
		// Java's % keeps the dividend's sign, so 720 is added first: −5 becomes 715 % 360 = 355.
		// Inputs below −720 would stay negative.
		return (heading + 360 * 2) % 360;
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION)
		{
			float heading = normalize(event.values[0] + getDeclination2());
			// A heading of exactly 0 is never sent. The stored value moves only on notification,
			// so after 100.0 a reading of 100.4 is ignored, but a later 100.6 notifies.
			if (Math.abs(heading) > 0 && (Math.abs(heading - this.heading) > 0.5f))
			{
				notifyListeners(heading);
				this.heading = heading;
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	public void addListener(HeadingListener l)
	{
		if (isAvailable())
		{
			synchronized (listeners)
			{
				listeners.add(l);
			}
			// Registration repeats on each add. The new listener at once receives the current
			// heading, which is 0 before any sensor event.
			sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
					SensorManager.SENSOR_DELAY_NORMAL);
			l.onHeadingChanged(heading);
		}
	}

	public float getHeading()
	{
		return heading;
	}

	private void notifyListeners(float heading)
	{
		synchronized (listeners)
		{
			// Callbacks run while the set is locked and being iterated, so a listener must not add
			// or remove listeners from inside onHeadingChanged.
			for (HeadingListener l : listeners)
			{
				l.onHeadingChanged(heading);
			}
		}
	}

	/**
	 * 设置是否为手动模式
	 */
	public void setManualMode(boolean manualMode)
	{
		this.manualMode = manualMode;
	}
}
