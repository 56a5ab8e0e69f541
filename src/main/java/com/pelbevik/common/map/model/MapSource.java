/*
 * Describes one tile map source: its identity, cache folder, tile size, zoom range, coordinate
 * system, URL providers and zone colours. tilePath builds a tile's cache path from the cache name
 * and zoom/x/y. correctCoordinate asks the source's CoordinateCorrectType which system applies,
 * passing whether the first URL provider points at a Google host. The two factory methods build
 * the Gaode sources with the highest ids and no URL providers.
 */
package com.pelbevik.common.map.model;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * 地图源
 */
public class MapSource {

    /**
     * The two highest ids are taken by the Gaode factory methods below.
     */
    public static final int ID_MAX = Integer.MAX_VALUE;
    public static final int ID_MAX_MINUS_1 = Integer.MAX_VALUE - 1;
    public static final int ID_MAX_MINUS_2 = Integer.MAX_VALUE - 2;

    public static final int SATELLITE_FILL_COLOR = Color.parseColor("#ff00ffff");
    public static final int NORMAL_FILL_COLOR = Color.parseColor("#ff2f31f8");
    public static final int SATELLITE_STROKE_COLOR = Color.parseColor("#fff9af55");
    public static final int NORMAL_STROKE_COLOR = Color.parseColor("#ff1f9c07");

    /**
     * Field initialisers run before this body, so each default declared below is overwritten by
     * the arguments.
     */
    public MapSource(int id, String cacheName, int tileSize, int minZoom, int maxZoom, CoordinateCorrectType correctType, int priority, List<TileUrlProvider> urlProviders, int zoneFillColor, int zoneStrokeColor) {
        this.id = id;
        this.cacheName = cacheName;
        this.tileSize = tileSize;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.correctType = correctType;
        this.priority = priority;
        this.tileUrlProviders = urlProviders;
        this.fillColor = zoneFillColor;
        this.strokeColor = zoneStrokeColor;
    }

    public int id;

    public String cacheName = "";

    private int tileSize = 256;
    public int minZoom = 2;
    public int maxZoom = 16;

    private CoordinateCorrectType correctType = CoordinateCorrectType.gps;

    public int priority;

    public List<TileUrlProvider> tileUrlProviders;

    /**
     * Uses gcj coordinates, zoom 3 to 19 and priority 0. With null providers, hasGoogleHost is
     * false and correctCoordinate returns gcj.
     */
    public static MapSource createGaodeNormal() {
        return new MapSource(MapSource.ID_MAX, "GaodeNormal", 256, 3, 19, CoordinateCorrectType.gcj, 0, null, MapSource.NORMAL_FILL_COLOR, MapSource.NORMAL_STROKE_COLOR);
    }

    public static MapSource createGaodeSatellite() {
        return new MapSource(MapSource.ID_MAX_MINUS_1, "GaodeSatellite", 256, 3, 19, CoordinateCorrectType.gcj, 0, null, MapSource.SATELLITE_FILL_COLOR, MapSource.SATELLITE_STROKE_COLOR);
    }

    /**
     * 地图源对应的填充色
     */
    public int fillColor = SATELLITE_FILL_COLOR;

    /**
     * 地图源对应的描边色
     */
    public int strokeColor = SATELLITE_STROKE_COLOR;

    /**
     * 获得 key-瓦片地址 的	 格式
     */
    public String tileFileName(TileCoord tileCoord) {
        // Example: zoom 12, x 3400, y 1600 gives "12/3400/1600.png".
        return String.valueOf(tileCoord.zoom) + "/" + tileCoord.x + "/" + tileCoord.y + ".png";
    }

    /**
     * 键值名称
     */
    public String tilePath(TileCoord tileCoord) {
        // Example: a GaodeNormal source gives "GaodeNormal/12/3400/1600.png" for the same tile.
        return this.cacheName + "/" + tileFileName(tileCoord);
    }

    public CoordinateCorrectType correctCoordinate(@Nullable LatLng coord, @Nullable CoordinateCorrectType coordType) {
        return correctType.correct(coord, coordType, this.hasGoogleHost());
    }

    public boolean hasGoogleHost() {
        // Only the first provider's template is checked, for the literal text that still contains
        // the {$s} placeholder, so the match works before any subdomain is substituted.
        return tileUrlProviders != null && tileUrlProviders.size() > 0 && tileUrlProviders.get(0).urlTemplate.contains("mt{$s}.google.cn");
    }

	public int getTileSize() {
		return tileSize;
	}

	public void setTileSize(int tileSize) {
		this.tileSize = tileSize;
	}
}
