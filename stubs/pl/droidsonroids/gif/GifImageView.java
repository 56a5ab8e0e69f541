// Stand-in for android-gif-drawable's GifImageView (not loadable here): a plain ImageView, which
// shows a GifDrawable given to it like any drawable.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        // A GIF set as src in XML is left to ImageView, which does not animate it as the library
        // does.
        super(context, attrs);
    }
}
