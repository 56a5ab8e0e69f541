// Stand-in for android-gif-drawable's GifDrawable (its native decoder can't load here): hands on
// to the framework's decoding, android.graphics.Movie for the animation, or BitmapFactory for a
// still frame where Movie decodes nothing.
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends Drawable {
    private final Movie movie;
    private final Bitmap still;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private long start;

    public GifDrawable(AssetManager assets, String name) throws IOException {
        byte[] data;
        try (InputStream in = assets.open(name)) {
            data = in.readAllBytes();
        }
        Movie m = Movie.decodeByteArray(data, 0, data.length);
        movie = m != null && m.width() > 0 ? m : null;
        still = movie == null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
        if (movie == null && still == null) throw new IOException("cannot decode " + name);
    }

    @Override
    public int getIntrinsicWidth() {
        return movie != null ? movie.width() : still.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return movie != null ? movie.height() : still.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        canvas.scale(getBounds().width() / (float) getIntrinsicWidth(), getBounds().height() / (float) getIntrinsicHeight());
        if (movie != null) {
            long now = SystemClock.uptimeMillis();
            if (start == 0) start = now;
            int duration = movie.duration();
            movie.setTime(duration > 0 ? (int) ((now - start) % duration) : 0);
            movie.draw(canvas, 0, 0, paint);
            // Redraws every frame and loops without end, ignoring the GIF's own loop count, which
            // android-gif-drawable honours.
            if (duration > 0) invalidateSelf();
        } else {
            canvas.drawBitmap(still, 0, 0, paint);
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
