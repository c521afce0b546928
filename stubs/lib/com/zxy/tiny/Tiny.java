// Stand-in for Tiny (com.zxy.tiny 0.0.x, an image compressor not served here): decodes the image behind a Uri, scales it
// down and writes a JPEG of at most options.size KB into the app's cache dir, on a background thread; the callback runs
// on the main thread with (true, bitmap, path), or (false, null, null) on failure.
package com.zxy.tiny;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.FileWithBitmapCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class Tiny {
    private static final Tiny instance = new Tiny();
    /** Longest side of the decoded image before the size loop starts. */
    private static final int MAX_SIDE = 1920;

    public static Tiny getInstance() {
        return instance;
    }

    public Source source(Uri uri) {
        return new Source(uri);
    }

    /**
     * Only size is read here, while Tiny's own options also take fields such as quality and
     * outfile.
     */
    public static class FileCompressOptions {
        /** Largest output in KB. */
        public float size;
    }

    public static class Source {
        private final Uri uri;
        private FileCompressOptions options = new FileCompressOptions();

        Source(Uri uri) {
            this.uri = uri;
        }

        public Source asFile() {
            return this;
        }

        public Source withOptions(FileCompressOptions options) {
            this.options = options;
            return this;
        }

        public void compress(final FileWithBitmapCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Application app = application();
                        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                        Bitmap bitmap = fit(decode(app), jpeg);
                        File out = new File(app.getCacheDir(), "tiny_" + System.currentTimeMillis() + ".jpg");
                        FileOutputStream fos = new FileOutputStream(out);
                        try {
                            jpeg.writeTo(fos);
                        } finally {
                            fos.close();
                        }
                        done(main, callback, true, bitmap, out.getAbsolutePath());
                    } catch (Exception e) {
                        done(main, callback, false, null, null);
                    }
                }
            }).start();
        }

        private static void done(Handler main, final FileWithBitmapCallback callback, final boolean ok,
                                 final Bitmap bitmap, final String path) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.callback(ok, bitmap, path);
                }
            });
        }

        private Bitmap decode(Application app) throws Exception {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = app.getContentResolver().openInputStream(uri);
            try {
                BitmapFactory.decodeStream(in, null, bounds);
            } finally {
                in.close();
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / (opts.inSampleSize * 2) >= MAX_SIDE) {
                opts.inSampleSize *= 2;
            }
            in = app.getContentResolver().openInputStream(uri);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
                if (bitmap == null) {
                    throw new IllegalArgumentException("not an image: " + uri);
                }
                return bitmap;
            } finally {
                in.close();
            }
        }

        /** Lowers the JPEG quality, then the scale, until the JPEG in out fits options.size KB; returns the bitmap written. */
        private Bitmap fit(Bitmap bitmap, ByteArrayOutputStream out) {
            long limit = (long) (options.size * 1024);
            int quality = 90;
            while (true) {
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                if (limit <= 0 || out.size() <= limit || Math.max(bitmap.getWidth(), bitmap.getHeight()) <= 16) {
                    return bitmap;
                }
                if (quality > 50) {
                    quality -= 10;
                } else {
                    bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * 3 / 4),
                            Math.max(1, bitmap.getHeight() * 3 / 4), true);
                }
            }
        }
    }

    /** The app never calls an init(Application), so the application is taken from the running process. */
    private static Application application() throws Exception {
        return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }
}
