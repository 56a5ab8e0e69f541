// Stands in for Luban (image compression): decodes each image and writes it again as JPEG with
// Bitmap.compress into the target dir; files under the ignoreBy size or refused by the filter pass as they are.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<Object> sources = new ArrayList<>();
        /**
         * Starts at 0, so every file is re-encoded unless ignoreBy is called, whereas Luban's own
         * default passes files up to 100 KB as they are.
         */
        private int ignoreKb;
        private String targetDir;
        private CompressionPredicate filter;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            sources.add(path);
            return this;
        }

        public Builder load(File file) {
            sources.add(file);
            return this;
        }

        public Builder load(Uri uri) {
            sources.add(uri);
            return this;
        }

        public <T> Builder load(List<T> list) {
            sources.addAll(list);
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            ignoreKb = sizeKb;
            return this;
        }

        public Builder setTargetDir(String dir) {
            targetDir = dir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            filter = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener l) {
            listener = l;
            return this;
        }

        /** Compresses on a background thread; the listener is called on the main thread. */
        public void launch() {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> run(main::post)).start();
        }

        /** Compresses on the calling thread and returns the files (the listener is called too). */
        public List<File> get() {
            return run(Runnable::run);
        }

        private List<File> run(java.util.concurrent.Executor notify) {
            List<File> out = new ArrayList<>();
            for (Object src : sources) {
                if (listener != null) notify.execute(listener::onStart);
                try {
                    File file = compress(src);
                    out.add(file);
                    if (listener != null) notify.execute(() -> listener.onSuccess(file));
                } catch (Exception e) {
                    if (listener != null) notify.execute(() -> listener.onError(e));
                }
            }
            return out;
        }

        private File compress(Object src) throws IOException {
            File file = src instanceof File ? (File) src : src instanceof Uri ? null : new File(String.valueOf(src));
            String path = file != null ? file.getPath() : src.toString();
            if (filter != null && !filter.apply(path) || file != null && file.length() <= ignoreKb * 1024L) {
                if (file == null) throw new IOException("未压缩: " + path);
                return file;
            }
            Bitmap bitmap;
            try (InputStream in = file != null ? new java.io.FileInputStream(file)
                    : context.getContentResolver().openInputStream((Uri) src)) {
                // Decodes at full size, with no sampling and no EXIF rotation, unlike Luban, which
                // shrinks the image by its own sample size and keeps its orientation.
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) throw new IOException("无法解码图片: " + path);
            File dir = new File(targetDir != null ? targetDir : context.getCacheDir().getPath());
            dir.mkdirs();
            File target = new File(dir, System.nanoTime() + ".jpg");
            try (FileOutputStream os = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
            }
            bitmap.recycle();
            return target;
        }
    }
}
