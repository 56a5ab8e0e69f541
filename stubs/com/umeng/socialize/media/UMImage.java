// Stand-in for the UMeng share SDK's image (not served): a resource id or a URL (only the URL is
// shared).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final String url;

    public UMImage(Context context, int resId) {
        // The resource is dropped, so nothing is shared, whereas the UMeng SDK shares its image.
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
