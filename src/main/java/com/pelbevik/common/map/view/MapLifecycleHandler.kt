/*
 * Replays activity lifecycle steps onto the map view. lastStatus remembers the last step applied.
 * Each new activity status runs, in order, the steps above lastStatus up to that status: OnCreate
 * calls mapView.onCreate with the activity's saved bundle, OnResume calls initOverlays, OnPause
 * calls initMap and OnDestroy calls initListeners. Saved instance state is forwarded to the map
 * view unchanged.
 */
package com.pelbevik.common.map.view

import android.os.Bundle
import com.pelbevik.common.ui.activity.BaseActivity
import com.pelbevik.common.util.LogUtil

internal class MapLifecycleHandler(private val mapView: PelbevikMapView):BaseActivity.OnActivityStatusListener {

    /**
     * Starts at statusNone, so the first callback replays each step above statusNone up to the
     * reported status.
     */
    @MapLifeStatus
    private var lastStatus = PelbevikMapView.statusNone

    override fun onActivityStatusChanged(@BaseActivity.ActivtyStatus activityStatus: Int) {
        // Going backwards, lastStatus drops to one below the new status, so the loop below runs
        // only that single step; an equal status runs nothing at all.
        if(lastStatus > activityStatus){
            while (lastStatus>=activityStatus){
                lastStatus--
            }
        }
        if(lastStatus < activityStatus){
            val startStatus = lastStatus
            for (iStatus in startStatus + 1..activityStatus){
                when(iStatus){
                    PelbevikMapView.statusOnCreate->{
                        (mapView.context as BaseActivity).run {
                            mapView.onCreate(onCreateBundle)
                        }
                        lastStatus = PelbevikMapView.statusOnCreate
                        LogUtil.log("mapStatus changed", "StatusOnCreate");
                    }
                    PelbevikMapView.statusOnResume->{
                        mapView.initOverlays()
                        lastStatus = PelbevikMapView.statusOnResume
                        LogUtil.log("mapStatus changed", "StatusOnResume");
                    }
                    PelbevikMapView.statusOnPause->{
                        mapView.initMap()
                        lastStatus = PelbevikMapView.statusOnPause
                        LogUtil.log("mapStatus changed", "StatusOnPause");
                    }
                    PelbevikMapView.statusOnDestroy->{
                        mapView.initListeners()
                        lastStatus = PelbevikMapView.statusOnDestroy
                        LogUtil.log("mapStatus changed", "StatusOnDestroy");
                    }
                }
                if(iStatus== activityStatus){
                    break
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        mapView.onSaveInstanceState(outState)
    }
}
