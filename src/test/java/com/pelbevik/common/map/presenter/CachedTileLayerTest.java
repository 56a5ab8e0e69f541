/*
 * Runs a loopback HTTP server that records each request path and answers every request with the
 * same 256x256 PNG. It builds a MapSource whose URL template points at that server, and writes one
 * tile into an offline pack folder. After the map is centred at zoom 10 and tiles have been
 * requested, the test reads the layer by reflection. It then checks the three sources in order. A
 * network tile is fetched once and stored in TestTiles.mbtiles, and the folder tile is never
 * requested.
 */
package com.pelbevik.common.map.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;
import com.pelbevik.common.cache.MapCacheDirs;
import com.pelbevik.common.map.model.CoordinateCorrectType;
import com.pelbevik.common.map.model.IndexedTileCoord;
import com.pelbevik.common.map.model.MapSource;
import com.pelbevik.common.map.model.TileUrlProvider;
import com.pelbevik.common.map.view.BaseMapView;
import com.pelbevik.common.map.view.PelbevikMapView;
import com.pelbevik.common.ui.activity.BaseActivity;
import com.pelbevik.common.util.AppContext;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A custom map source's tiles come from the offline folder, then the MBTiles cache, then its URL template. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CachedTileLayerTest {

    @Test
    public void tilesComeFromTheFolderThenTheMbtilesFileThenTheNetwork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The server's handler thread adds to this list while the test thread reads it, hence a
        // thread-safe list.
        List<String> requested = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port; the template below reads it back.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            requested.add(ex.getRequestURI().getPath());
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        server.start();
        // {$z}, {$x} and {$y} are filled per tile, so tile 5/3/7 is requested as /5/3/7.png.
        String template = "http://127.0.0.1:" + server.getAddress().getPort() + "/{$z}/{$x}/{$y}.png";
        MapSource source = new MapSource(7, "TestTiles", 256, 3, 18, CoordinateCorrectType.gps, 0,
                Collections.singletonList(new TileUrlProvider(template, null)), 0, 0);
        // an offline pack: <map cache>/TestTiles/<pack>/z/x/y.png
        File folderTile = new File(MapCacheDirs.getMapCacheDirFor(source), "pack/5/1/1.png");
        // Tile 5/1/1 is later loaded with no request for /5/1/1.png, which shows the folder is
        // read before the network.
        folderTile.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(folderTile)) {
            png.writeTo(out);
        }

        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        PelbevikMapView map = new PelbevikMapView(activity);
        activity.setContentView(map);
        map.setTileAttribute(source);
        map.setCenterAndZoom(new LatLng(30.7146, 121.3362, false), 10f);
        // the layer asks the template's URL for the tiles in view
        for (int i = 0; i < 200 && requested.size() < 2; i++) {
            // Up to 200 rounds of 20 ms, about 4 s, until at least two tiles were requested.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The first request uses zoom 10, the zoom set on the map.
        assertTrue(requested.get(0).matches("/10/\\d+/\\d+\\.png"));

        // The layer is read from BaseMapView's private tileOverlayLoader field and cast to
        // CachedTileLayer.
        Field loader = BaseMapView.class.getDeclaredField("tileOverlayLoader");
        loader.setAccessible(true);
        CachedTileLayer layer = (CachedTileLayer) loader.get(map);
        IndexedTileCoord fromNetwork = new IndexedTileCoord(5, 3, 7, 256);
        assertNotNull(layer.loadTileBitmap(fromNetwork));
        // The second load of the same tile must not reach the server; the frequency check expects
        // exactly one request.
        assertNotNull(layer.loadTileBitmap(fromNetwork));
        assertEquals(1, Collections.frequency(requested, "/5/3/7.png"));
        // The fetched tile must now be exactly one row of the tiles table in the temp cache
        // directory's TestTiles.mbtiles, keyed by zoom, column and row.
        SQLiteDatabase mbtiles = SQLiteDatabase.openDatabase(new File(MapCacheDirs.getTempCacheDir(), "TestTiles.mbtiles").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(1, DatabaseUtils.queryNumEntries(mbtiles, "tiles", "zoom_level = 5 AND tile_column = 3 AND tile_row = 7"));
        assertNotNull(layer.loadTileBitmap(new IndexedTileCoord(5, 1, 1, 256)));
        assertFalse(requested.contains("/5/1/1.png"));
        // stop(0) stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }
}
