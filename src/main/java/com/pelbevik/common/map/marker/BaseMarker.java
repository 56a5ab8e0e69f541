/*
 * Base for single map markers that render their icon, title and snippet into one bitmap. Settings
 * are written to markerOptions first and copied onto the live marker when it exists. onMapReady
 * creates the marker once the map is ready, a position is set and a bitmap can be built. Positions
 * are stored as GPS coordinates and converted to the map's corrected type for display; a
 * registered listener re-syncs them when that type changes. An animation list is cycled through
 * AnimationCycler, and remove detaches the listeners, callbacks and the marker.
 */
package com.pelbevik.common.map.marker;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.animation.Animation;
import com.pelbevik.common.geo.GeoUtils;
import com.pelbevik.common.map.interfaces.MapOverlay;
import com.pelbevik.common.map.interfaces.MarkerFilter;
import com.pelbevik.common.map.interfaces.MarkerOverlay;
import com.pelbevik.common.map.interfaces.OnCoordinateTypeChangeListener;
import com.pelbevik.common.map.model.CoordinateCorrectType;
import com.pelbevik.common.map.model.MarkerIconInfo;
import com.pelbevik.common.map.view.BaseMapView;
import com.pelbevik.common.map.view.MarkerBitmapBuilder2;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseMarker extends MarkerOverlay {
    private String title;
    private String snippet;
    protected LatLng position;
    private Object infoObject;
    private MarkerIconInfo iconData;
    /**
     * When false, title and snippet are replaced by empty strings in the icon. setFlat toggles it.
     */
    private boolean textEnabled = true;
    private OnCoordinateTypeChangeListener correctListener = new MarkerCorrectListener(this);
    /**
     * Passed to the bitmap builder's setIconResource and set through setInfoWindowOffset.
     */
    private int textSize = 0;
    private float anchorX = 0.5f;
    private float anchorY = 1f;
    /**
     * Position in the animation cycle, shared with AnimationCycler. It only grows, and readers
     * take it modulo the list size.
     */
    AtomicInteger animationIndex = new AtomicInteger(0);
    List<Animation> animations = new LinkedList<Animation>();
    private Animation.AnimationListener animationListener = new AnimationCycler(this);

    /**
     * Defaults are z index 60 and anchor (0.5, 1), which is the bottom centre of the icon.
     */
    public BaseMarker(LatLng position, MarkerIconInfo iconData, String title, String snippet) {
        this(position, iconData, title, snippet, 60);
    }

    public BaseMarker(LatLng position, MarkerIconInfo iconData, String title, String snippet, int zIndex) {
        this(position, iconData, title, snippet, zIndex, 0.5f, 1f);
    }

    public BaseMarker(LatLng position, MarkerIconInfo iconData, String title, String snippet,
                      float anchor_x, float anchor_y) {
        this(position, iconData, title, snippet, 60, anchor_x, anchor_y);
    }

    /**
     * Several of these setters can call onMapReady. Until a ready map view exists, those calls
     * only fill markerOptions.
     */
    public BaseMarker(LatLng position, MarkerIconInfo iconData, String title, String snippet,
                      int zIndex, float anchor_x, float anchor_y) {
        setDraggable(false);
        setZIndex(zIndex);
        setAnchor(anchor_x, anchor_y);
        setFlat(true);
        setTitle(title, snippet);
        setStyle(iconData);
        setPosition(position);
        // Info windows start disabled. onMapReady enables them only when an info object was set
        // through setIcon.
        markerOptions.infoWindowEnable(false);
    }

    /**
     * Writes the display position into markerOptions. If the map reports a corrected type other
     * than GPS for this point, the stored GPS position is converted to that type. With no map or
     * no position, the raw value is used.
     */
    final void syncPosition() {
        if (mapView != null && position != null) {
            CoordinateCorrectType correctedType = mapView.getCorrectedGps(position, CoordinateCorrectType.gps);
            if (CoordinateCorrectType.gps.ordinal() != correctedType.ordinal()) {
                LatLng converted = GeoUtils.convertCoordinate(position, CoordinateCorrectType.gps, correctedType);
                markerOptions.position(converted);
            } else {
                markerOptions.position(position);
            }
        } else {
            markerOptions.position(position);
        }
    }

    /**
     * Returns null when there is no icon data, which stops onMapReady from creating the marker.
     * The icon data's zIndex is passed as the badge count.
     */
    private Bitmap buildIcon() {
        if (iconData == null) {
            return null;
        }
        return new MarkerBitmapBuilder2()
                .setIcon(iconData.getBitmap())
                .setTitleAndSnippet(textEnabled?this.title:"", textEnabled?this.snippet:"")
                .setIconResource(textSize)
                .setBadgeCount(iconData.zIndex)
                .setBadgeXOffset(iconData.getXOffset())
                .setBadgeYOffset(iconData.getYOffset())
                .buildBitmap();
    }

    public abstract MarkerFilter createClickListener();

    private boolean hasContent() {
        // Text alone passes this check, but onMapReady still needs icon data because buildIcon
        // returns null without it.
        return iconData != null || !TextUtils.isEmpty(this.title) || !TextUtils.isEmpty(this.snippet);
    }

    /**
     * Rebuilds the whole bitmap, so every change to text, the text flag, the size value or the
     * icon data goes through here. Before the marker exists this does nothing, and onMapReady
     * builds the icon later.
     */
    private void refreshIcon() {
        if (this.marker != null) {
            Bitmap bitmap = buildIcon();
            this.marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            this.marker.setAnchor(anchorX, anchorY);
        }
    }

    @Override
    protected void onMapReady() {
        // The marker == null check keeps repeated calls from several setters from adding a second
        // marker.
        if (mapView != null && mapView.isMapReady() && position != null && hasContent() && marker == null) {
            Bitmap bitmap = buildIcon();
            if (bitmap == null) {
                return;
            }
            syncPosition();
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            markerOptions.anchor(anchorX, anchorY);
            marker = mapView.addMarker2(markerOptions);
            // The bitmap descriptor is dropped from the reused options once the marker holds it.
            // Later icon changes go through refreshIcon on the marker itself.
            markerOptions.icon(null);
            if (infoObject != null) {
                marker.setInfoWindowEnable(true);
                marker.setObject(infoObject);
            } else {
                marker.setInfoWindowEnable(false);
            }
            MarkerFilter so = createClickListener();
            if (so != null) {
                mapView.setMarkerCallback(marker, so);
            }
            // Registers the listener that moves the marker when the coordinate correction type
            // changes; remove unregisters it.
            mapView.addMapClickCallback(correctListener);
        }
    }

    @Override
    public void attach(BaseMapView mapView) {
        super.attach(mapView);
    }

    @Override
    public MapOverlay setZIndex(int z) {
        markerOptions.zIndex(z);
        if (marker != null) {
            marker.setZIndex(z);
        }
        return this;
    }

    @Override
    public int getZIndex() {
        return (int) markerOptions.getZIndex();
    }

    @Override
    public MapOverlay setVisible(boolean visible) {
        markerOptions.visible(visible);
        // The live marker is updated only when its visibility actually differs.
        if (marker != null
                && marker.isVisible() != visible) {
            marker.setVisible(visible);
        }
        return this;
    }

    @Override
    public MarkerOverlay setDraggable(boolean flag) {
        markerOptions.setFlat(flag);
        if (marker != null) {
            marker.setFlat(flag);
        }
        return this;
    }

    @Override
    public MarkerOverlay setInfoWindowOffset(int iconDelta) {
        this.textSize = iconDelta;
        refreshIcon();
        return this;
    }

    @Override
    public void remove() {
        clearAnimations();
        if (mapView != null) {
            mapView.removeMapClickCallback(correctListener);
        }
        if (marker != null) {
            mapView.removeMarkerCallback(marker);
            marker.remove();
            marker = null;
        }
        mapView = null;
    }

    @Override
    public MarkerOverlay setFlat(boolean flat) {
        this.textEnabled = flat;
        refreshIcon();
        return this;
    }

    @Override
    public MarkerOverlay setStyle(MarkerIconInfo style) {
        // With no marker yet, this tries to create one, so setting icon data on an attached
        // overlay can make the marker appear.
        this.iconData = style;
        if (marker != null) {
            refreshIcon();
        } else {
            onMapReady();
        }
        return this;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public MarkerOverlay setRotation(int degree) {
        // Degrees are negated: setRotation(30) gives a rotate angle of -30.
        markerOptions.rotateAngle(-degree);
        if (marker != null) {
            marker.setRotateAngle(-degree);
        }
        return this;
    }

    @Override
    public MarkerOverlay setPosition(LatLng position) {
        // Without a map view the position is only stored. Once a map view exists, the position is
        // converted through syncPosition and then either applied to the marker or used to create
        // it.
        this.position = position;
        if (mapView != null) {
            syncPosition();
            if (marker != null) {
                marker.setPosition(markerOptions.getPosition());
            } else {
                onMapReady();
            }
        }
        return this;
    }

    @Override
    public MarkerOverlay setAnchor(float anchor_x, float anchor_y) {
        this.anchorX = anchor_x;
        this.anchorY = anchor_y;
        markerOptions.anchor(anchorX, anchorY);
        if (marker != null) {
            marker.setAnchor(anchorX, anchorY);
        }
        return this;
    }

    @Override
    public MarkerOverlay setTitle(String title, String snippet) {
        this.title = title;
        this.snippet = snippet;
        refreshIcon();
        return this;
    }

    @Override
    public MarkerOverlay setIcon(Object object) {
        this.infoObject = object;
        if (marker != null) {
            if (object != null) {
                marker.setInfoWindowEnable(true);
                marker.setObject(object);
            } else {
                marker.setInfoWindowEnable(false);
            }
        }
        return this;
    }

    public Marker getMarker() {
        return marker;
    }

    public void bringToTop() {
        if (this.marker != null) {
            this.marker.setToTop();
        }
    }

    /**
     * Emptying the list also stops AnimationCycler, which checks for an empty list before it
     * advances.
     */
    public void clearAnimations() {
        animations.clear();
        if (marker != null) {
            marker.setAnimation(null);
            marker.setAnimationListener(null);
        }
    }

    /**
     * Resumes at animationIndex modulo the new size: index 5 with 2 animations starts at the
     * second one. The entries are copied into the marker's own list, so later changes to the
     * caller's list have no effect.
     */
    public void setAnimations(List<Animation> animations) {
        this.animations.clear();
        if (animations != null) {
            this.animations.addAll(animations);
        }
        if (mapView != null && marker != null) {
            if (!this.animations.isEmpty()) {
                marker.setAnimation(this.animations.get(this.animationIndex.get() % this.animations.size()));
                marker.startAnimation();
                marker.setAnimationListener(this.animationListener);
            }
        }
    }

    /**
     * Plays one animation with no listener, so it does not repeat. Emptying the list also ends any
     * running cycle after its current animation.
     */
    public void setAnimation(Animation animation) {
        this.animations.clear();
        if (mapView != null && marker != null) {
            if (animation != null) {
                marker.setAnimation(animation);
                marker.startAnimation();
                marker.setAnimationListener(null);
            }
        }
    }
}
