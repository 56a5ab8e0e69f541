/*
 * Decides whether a coordinate or a path lies inside a set of boxes kept in android Rects as
 * integer millionths of a degree, after first rejecting points that fall inside a smaller set of
 * excluded boxes. The static blocks convert every box corner once, at class load, through
 * GeoUtils.gpsToGcj and GeoUtils.gpsToBaidu. This lets isInChina pick the box set that matches the
 * caller's CoordinateCorrectType without converting the query point. isPathInChina samples a path
 * and lets isInChina vote on each sample. The two polygon getters turn each unconverted box into a
 * four-corner LatLng ring.
 */
package com.pelbevik.common.geo;

import android.graphics.Rect;

import com.amap.api.maps.model.LatLng;
import com.pelbevik.common.map.model.CoordinateCorrectType;

import java.util.ArrayList;
import java.util.List;

public class ChinaRegion {

    /**
     * Converts between degrees and the int units held in the Rects, so 22.153153 degrees becomes
     * 22153153; the int casts truncate anything finer than one millionth of a degree.
     */
    private static final int SCALE_FACTOR = 1000000;

    // Degrees * 1E6: left/right are longitudes, top/bottom are latitudes
    private static final Rect[] chinaRects = new Rect[] {
            new Rect(88734071, 26604447, 124227124, 42040451),
            new Rect(108558785, 18159306, 111526139, 21117283),
            new Rect(97427020, 24360947, 120000604, 25316831),
            new Rect(124207702, 39419449, 129109392, 42040451),
            new Rect(82277709, 45384430, 91180783, 49413186),
            new Rect(79849493, 42040451, 96404386, 45393686),
            new Rect(115354579, 45538683, 134876434, 49321576),
            new Rect(110493935, 42910794, 133539703, 45551873),
            new Rect(96404386, 42040451, 131371298, 42919356),
            new Rect(116197910, 49321559, 129900792, 53750273),
            new Rect(73215853, 32882022, 88754768, 42040451),
            new Rect(78285175, 30623965, 88758581, 32882596),
            new Rect(79980905, 29243377, 88760945, 30636236),
            new Rect(85061428, 27783830, 88763423, 28584525),
            new Rect(83462535, 28578448, 88762064, 29252788),
            new Rect(97428281, 25316795, 125827971, 26636776),
            new Rect(97422741, 21107914, 118734333, 24373303),
    };

    /**
     * Same boxes in the same order as chinaRects, with both stored corners passed through gpsToGcj
     * by the static block below.
     */
    private static final Rect[] chinaRectsGcj;

    /**
     * Same boxes in the same order as chinaRects, with both stored corners passed through
     * gpsToBaidu.
     */
    private static final Rect[] chinaRectsBaidu;

    static {
        // Only the two stored corners of each box are converted, and a new Rect is built from
        // them, so each converted box stays axis-aligned.
        chinaRectsGcj = new Rect[chinaRects.length];
        int i = 0;
        for (Rect rect : chinaRects) {
            // LatLng takes latitude first, so top (a latitude) comes before left (a longitude).
            LatLng p1 =
                    GeoUtils.gpsToGcj(new LatLng(rect.top / (double) SCALE_FACTOR,
                            rect.left / (double) SCALE_FACTOR, false));
            LatLng p2 =
                    GeoUtils.gpsToGcj(new LatLng(rect.bottom / (double) SCALE_FACTOR,
                            rect.right / (double) SCALE_FACTOR, false));
            // Rect takes left, top, right, bottom, so longitude comes first here, the reverse of
            // LatLng's order; the casts truncate toward zero.
            chinaRectsGcj[i++] =
                    new Rect((int) (p1.longitude * SCALE_FACTOR), (int) (p1.latitude * SCALE_FACTOR),
                            (int) ((p2.longitude * SCALE_FACTOR)), (int) (p2.latitude * SCALE_FACTOR));
        }
        chinaRectsBaidu = new Rect[chinaRects.length];
        i = 0;
        for (Rect rect : chinaRects) {
            LatLng p1 =
                    GeoUtils.gpsToBaidu(new LatLng(rect.top / (double) SCALE_FACTOR,
                            rect.left / (double) SCALE_FACTOR, false));
            LatLng p2 =
                    GeoUtils.gpsToBaidu(new LatLng(rect.bottom / (double) SCALE_FACTOR,
                            rect.right / (double) SCALE_FACTOR, false));
            chinaRectsBaidu[i++] =
                    new Rect((int) (p1.longitude * SCALE_FACTOR), (int) (p1.latitude * SCALE_FACTOR),
                            (int) ((p2.longitude * SCALE_FACTOR)), (int) (p2.latitude * SCALE_FACTOR));
        }
    }

    /**
     * Checked before chinaRects in isInChina, and a hit here means outside. All three boxes lie
     * within the last entry of chinaRects, so they must be tested first or that box would accept
     * their points.
     */
    private static final Rect[] excludedRects = new Rect[] {
            new Rect(113825922, 22153153, 114445501, 22442493),
            new Rect(113947258, 22441715, 114439346, 22492956),
            new Rect(114100019, 22492523, 114395993, 22532833),
    };

    private static final Rect[] excludedRectsGcj;

    private static final Rect[] excludedRectsBaidu;

    static {
        // Converted the same way as the main boxes, so a gcj or baidu query point is compared with
        // excluded areas in its own frame.
        excludedRectsGcj = new Rect[excludedRects.length];
        int i = 0;
        for (Rect rect : excludedRects) {
            LatLng p1 =
                    GeoUtils.gpsToGcj(new LatLng(rect.top / (double) SCALE_FACTOR,
                            rect.left / (double) SCALE_FACTOR, false));
            LatLng p2 =
                    GeoUtils.gpsToGcj(new LatLng(rect.bottom / (double) SCALE_FACTOR,
                            rect.right / (double) SCALE_FACTOR, false));
            excludedRectsGcj[i++] =
                    new Rect((int) (p1.longitude * SCALE_FACTOR), (int) (p1.latitude * SCALE_FACTOR),
                            (int) ((p2.longitude * SCALE_FACTOR)), (int) (p2.latitude * SCALE_FACTOR));
        }
        excludedRectsBaidu = new Rect[excludedRects.length];
        i = 0;
        for (Rect rect : excludedRects) {
            LatLng p1 =
                    GeoUtils.gpsToBaidu(new LatLng(rect.top / (double) SCALE_FACTOR,
                            rect.left / (double) SCALE_FACTOR, false));
            LatLng p2 =
                    GeoUtils.gpsToBaidu(new LatLng(rect.bottom / (double) SCALE_FACTOR,
                            rect.right / (double) SCALE_FACTOR, false));
            excludedRectsBaidu[i++] =
                    new Rect((int) (p1.longitude * SCALE_FACTOR), (int) (p1.latitude * SCALE_FACTOR),
                            (int) ((p2.longitude * SCALE_FACTOR)), (int) (p2.latitude * SCALE_FACTOR));
        }
    }

    /**
     * Builds new lists on every call from the unconverted chinaRects, so the rings are in the raw
     * frame. Corners run (top, left), (top, right), (bottom, right), (bottom, left): south-west,
     * south-east, north-east, then north-west.
     */
    public final static List<List<LatLng>> getChinaPolygons() {
        final List<List<LatLng>> list = new ArrayList<List<LatLng>>(chinaRects.length);
        for (Rect rect : chinaRects) {
            final List<LatLng> polygon = new ArrayList<LatLng>(4);
            polygon.add(new LatLng(rect.top / (double) SCALE_FACTOR, rect.left / (double) SCALE_FACTOR, false));
            polygon.add(new LatLng(rect.top / (double) SCALE_FACTOR, rect.right / (double) SCALE_FACTOR, false));
            polygon.add(new LatLng(rect.bottom / (double) SCALE_FACTOR, rect.right / (double) SCALE_FACTOR, false));
            polygon.add(new LatLng(rect.bottom / (double) SCALE_FACTOR, rect.left / (double) SCALE_FACTOR, false));
            list.add(polygon);
        }
        return list;
    }

    /**
     * Same ring construction as getChinaPolygons, applied to the unconverted excludedRects.
     */
    public final static List<List<LatLng>> getExcludedPolygons() {
        final List<List<LatLng>> list = new ArrayList<List<LatLng>>(excludedRects.length);
        for (Rect rect : excludedRects) {
            final List<LatLng> polygon = new ArrayList<LatLng>(4);
            polygon.add(new LatLng(rect.top / (double) SCALE_FACTOR, rect.left / (double) SCALE_FACTOR, false));
            polygon.add(new LatLng(rect.top / (double) SCALE_FACTOR, rect.right / (double) SCALE_FACTOR, false));
            polygon.add(new LatLng(rect.bottom / (double) SCALE_FACTOR, rect.right / (double) SCALE_FACTOR, false));
            polygon.add(new LatLng(rect.bottom / (double) SCALE_FACTOR, rect.left / (double) SCALE_FACTOR, false));
            list.add(polygon);
        }
        return list;
    }

    /**
     * Picks the box sets that match correctType; null or any type other than gcj or baidu uses the
     * unconverted boxes. Exclusion wins over inclusion. Example: latitude 22.3, longitude 114.1
     * with null type becomes (114100000, 22300000). That point lies in the first excluded box, so
     * the result is false even though the last china box also contains it.
     */
    public static boolean isInChina(double latitude, double longitude, CoordinateCorrectType correctType) {
        // Truncation toward zero can move a point just past an edge by under one unit. A point
        // exactly on a box's right or northern edge is not contained.
        final int latitude1E6 = (int) (latitude * SCALE_FACTOR);
        final int longitude1E6 = (int) (longitude * SCALE_FACTOR);
        //排除香港
        Rect[] excludedRects_ = excludedRects;
        if (correctType == CoordinateCorrectType.gcj) {
            excludedRects_ = excludedRectsGcj;
        } else if (correctType == CoordinateCorrectType.baidu) {
            excludedRects_ = excludedRectsBaidu;
        }
        for (Rect rect : excludedRects_) {
            if (rect.contains(longitude1E6, latitude1E6)) {
                return false;
            }
        }

        Rect[] chinaRects_ = chinaRects;
        if (correctType == CoordinateCorrectType.gcj) {
            chinaRects_ = chinaRectsGcj;
        } else if (correctType == CoordinateCorrectType.baidu) {
            chinaRects_ = chinaRectsBaidu;
        }
        // The first matching box returns true; boxes may overlap, and their order does not change
        // the answer.
        for (Rect rect : chinaRects_) {
            if (rect.contains(longitude1E6, latitude1E6)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Majority vote over sampled points, where a tie counts as inside. A null path counts as
     * inside.
     */
    public static boolean isPathInChina(List<LatLng> path, CoordinateCorrectType correctType) {
        if (path == null) {
            return true;
        }
        int inside = 0;
        int outside = 0;
        int size = path.size();
        // Short paths sample the first, last and middle index. Example: size 5 samples indexes 0,
        // 4 and 2; two inside and one outside returns true. A single-point path votes its one
        // point three times.
        if (size < 300) {
            LatLng point = path.get(0);
            boolean pointInChina = isInChina(point.latitude, point.longitude, correctType);
            if (pointInChina) {
                inside++;
            } else {
                outside++;
            }
            point = path.get(size - 1);
            pointInChina = isInChina(point.latitude, point.longitude, correctType);
            if (pointInChina) {
                inside++;
            } else {
                outside++;
            }
            point = path.get(size / 2);
            pointInChina = isInChina(point.latitude, point.longitude, correctType);
            if (pointInChina) {
                inside++;
            } else {
                outside++;
            }
        } else {
            int i = 0;
            // Example: size 300 gives step 74, sampling indexes 0, 74, 148, 222 and 296. For any
            // size of 300 or more, 4*step stays below size and 5*step reaches it, so exactly five
            // points vote and a tie cannot happen.
            int step = size / 4 - 1;
            while (i < size) {
                final LatLng point = path.get(i);
                final boolean pointInChina = isInChina(point.latitude, point.longitude, correctType);
                if (pointInChina) {
                    inside++;
                } else {
                    outside++;
                }
                i += step;
            }
        }
        return inside >= outside;
    }

}
