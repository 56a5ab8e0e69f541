/*
 * TextureMapView that watches touch events while interceptSingleTap is on, detects taps and posts
 * a delayed ProjectionNotifier for them. It does not change how the map itself handles the touch.
 * It also keeps a list of OnLatLngDragListener entries that callers add and remove under the
 * list's lock, and exposes the tap flag through isInterceptSingleTap.
 */
package com.pelbevik.common.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.TextureMapView;
import com.pelbevik.common.map.interfaces.OnLatLngDragListener;
import com.pelbevik.common.util.DensityUtil;
import com.pelbevik.common.util.HandlerUtil;

import java.util.LinkedList;
import java.util.List;

public class MyMapView extends TextureMapView {

	public MyMapView(Context context) {
		super(context);
	}

	final List<OnLatLngDragListener> touchListeners = new LinkedList<>();
	private float downX, downY;
	/**
	 * Package-visible, like downTime, so other classes in this package can read the latest gesture
	 * positions and times.
	 */
	float upX, upY;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The super result is returned unchanged, so this override only observes the events.
		boolean result = super.onInterceptTouchEvent(ev);
		if (interceptSingleTap) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				// 记录按下时的坐标
				downX = ev.getX();
				downY = ev.getY();
				upX = downX;
				upY = downY;
				downTime = System.currentTimeMillis();
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				// 记录抬起时的坐标
				upX = ev.getX();
				upY = ev.getY();
				// 如果坐标范围没有超过最大范围，表示为点击事件
				if (Math.abs(upX - downX) < touchSlop
						&& Math.abs(upY - downY) < touchSlop) {
					long time = System.currentTimeMillis();
					long duration = time - lastTapTime;
					// A tap within 500 ms of the previous tap posts nothing. For taps 300 ms apart
					// followed by one 600 ms later, the first and third post and the second does
					// not, because lastTapTime is updated on every tap.
					if (duration > 500) {
						HandlerUtil.postDelayed(new ProjectionNotifier(this, time), 500L);
					}
					lastTapTime = System.currentTimeMillis();
				}
			}
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	private boolean interceptSingleTap = false;

	public void setInterceptSingleTap(boolean interceptSingleTap) {
		this.interceptSingleTap = interceptSingleTap;
	}
	public boolean isInterceptSingleTap() {
		return interceptSingleTap;
	}
	/**
	 * 移除单击事件通知
	 */
	public void removeSingleTapListener(OnLatLngDragListener tapListener) {
		synchronized (touchListeners) {
			touchListeners.remove(tapListener);
		}
	}

	/**
	 * 添加单击事件通知
	 */
	public void addSingleTapListener(OnLatLngDragListener tapListener) {
		synchronized (touchListeners) {
			touchListeners.add(tapListener);
		}
	}

	/**
	 * The tap threshold comes from DensityUtil.dip2px(5.0F).
	 */
	private int touchSlop =  DensityUtil.dip2px(5.0F);
	private long lastTapTime = 0;
	long downTime = 0;

	public MyMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyMapView(Context context, AMapOptions options) {
		super(context, options);
	}
}
