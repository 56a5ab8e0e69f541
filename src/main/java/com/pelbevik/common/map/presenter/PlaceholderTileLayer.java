/*
 * Provides a map tile overlay in which every tile is one of two prebuilt images: a loading notice,
 * or a Wi-Fi-only notice with an icon. The constructor renders both tiles once and registers this
 * object as the overlay's tile provider. onMapReady then adds the overlay to the map at most once,
 * and remove takes it off again. getTile picks the image for each request from the showLoading
 * flag and the current network type.
 */
package com.pelbevik.common.map.presenter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;

import com.amap.api.maps.model.Tile;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.TileProvider;
import com.pelbevik.common.R;
import com.pelbevik.common.map.interfaces.MapOverlay;
import com.pelbevik.common.util.AppContext;
import com.pelbevik.common.util.DensityUtil;
import com.pelbevik.common.util.DrawUtils;
import com.pelbevik.common.util.network.NetworkUtil;

import java.io.ByteArrayOutputStream;

public class PlaceholderTileLayer extends MapOverlay implements TileProvider {

    private TileOverlay tileOverlay;
    private Tile loadingTile = null;
    private Tile wifiOnlyTile = null;
    private TileOverlayOptions overlayOptions;
    private boolean showLoading = true;

    public PlaceholderTileLayer(boolean showLoading) {
        overlayOptions = new TileOverlayOptions();
        this.showLoading = showLoading;
        loadingTile = createPlaceholderTile(true);
        wifiOnlyTile = createPlaceholderTile(false);
        // SDK disk caching is off, so placeholders are not stored on disk; the z-index comes from
        // getZIndex, which is 2.
        overlayOptions.tileProvider(PlaceholderTileLayer.this)
                .diskCacheEnabled(false).memoryCacheEnabled(true).zIndex(getZIndex()).visible(true);
    }

    private Tile createPlaceholderTile(boolean isLoading) {
        // Drawn on a 512-pixel square canvas and PNG-encoded; the Tile is labelled with
        // getTileWidth and getTileHeight, both 256.
        Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawColor(0xfffffcf7);
        paint.setColor(0xffeaeaea);
        if (isLoading) {
            paint.setTextSize(DensityUtil.dpToPx(13));
            DrawUtils.drawTextCenter(canvas, paint, "加载中", bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        } else {
            paint.setTextSize(DensityUtil.dpToPx(12));
            // Layout is in 36ths of the side: for 512 px the text is centred at x 256 and y 512 *
            // 26 / 36 = 369.
            DrawUtils.drawTextCenter(canvas, paint, "您已设置仅wifi下载地图", bitmap.getWidth() / 2, bitmap.getHeight() * 26 / 36);
            Resources resources = AppContext.getContext().getResources();
            Bitmap iconOnlyWifi = BitmapFactory.decodeResource(resources, R.mipmap.icon_map_only_wifi);
            // If the icon resource cannot be decoded, only the text is drawn.
            if (iconOnlyWifi != null) {
                int centerX = bitmap.getWidth() / 2;
                // For 512 px: centreY 199 and d 128, so the icon fits Rect(192, 135, 320, 263).
                int centerY = bitmap.getHeight() * 14 / 36;
                int d = bitmap.getWidth() * 9 / 36;
                Rect dest = new Rect(centerX - d / 2, centerY - d / 2, centerX + d / 2, centerY + d / 2);
                DrawUtils.drawBitmapFitCenter(canvas, iconOnlyWifi, dest, paint);
            }

        }

        // A semi-transparent 1 dp outline around the edge, so adjacent placeholders form a grid.
        paint.setColor(0x99eaeaea);
        paint.setStrokeWidth(DensityUtil.dpToPx(1));
        paint.setStyle(Paint.Style.STROKE);

        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return new Tile(getTileWidth(), getTileHeight(), stream.toByteArray());
    }


    @Override
    protected void onMapReady() {
        // The overlay is added only once, and only when the map reports ready.
        if (mapView != null && mapView.isMapReady() && tileOverlay == null) {
            tileOverlay = mapView.addTileOverlay2(overlayOptions);
        }
    }

    @Override
    public void remove() {
        if (tileOverlay != null) {
            // Visibility is turned off before removal; mapView is cleared even if no overlay was
            // ever added.
            setVisible(false);
            tileOverlay.remove();
            tileOverlay = null;
        }
        mapView = null;
    }

    @Override
    public Tile getTile(int x, int y, int z) {
        // Returns the loading tile when showLoading is set or the device is on Wi-Fi, otherwise
        // the Wi-Fi-only notice; both are shared instances built in the constructor.
        return showLoading || NetworkUtil.isWifi() ? loadingTile : wifiOnlyTile;
    }

    @Override
    public int getZIndex() {
        return 2;
    }

    @Override
    public int getTileHeight() {
        return 256;
    }

    @Override
    public int getTileWidth() {
        return 256;
    }

    @Override
    public MapOverlay setVisible(boolean visible) {
        overlayOptions.visible(visible);
        if (tileOverlay != null) {
            tileOverlay.setVisible(visible);
        }
        return this;
    }

    @Override
    public MapOverlay setZIndex(int zIndex) {
        return null;
    }
}
