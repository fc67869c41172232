/*
 * Stand-in for Glide (the image loader): e_2.b(context) gives a loader for that context; a(path
 * or URL), or a(File.class).a(file), names the image, a() centre-crops it into the view, b()
 * decodes it at about the view's size (a thumbnail, not the full picture), and a(ImageView)
 * loads it off the main thread: a local image file, else a frame of a local video
 * (MediaMetadataRetriever), or an http(s) URL. The bitmap is set on the main thread, unless the
 * view was given a newer load meanwhile (recycled rows); when nothing decodes the view stays as
 * it is.
 */
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class e_2 {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2, task -> {
        Thread thread = new Thread(task, "image-loader");
        thread.setDaemon(true);
        return thread;
    });
    /** The latest load of each view (touched on the main thread only). */
    private static final Map<ImageView, Request> LATEST = new WeakHashMap<>();

    /** The loader; it needs nothing from the context. */
    public static e_2 b(Context context) {
        return new e_2();
    }

    /** A local file path or an http(s) URL. */
    public Request a(String source) {
        return new Request(source);
    }

    /** Loads a model of this type; the File is given next, with a(File). */
    public Request a(Class<File> type) {
        return new Request(null);
    }

    public static class Request {
        private String source;
        private boolean centerCrop;
        private boolean thumbnail;
        private int width;
        private int height;

        Request(String source) {
            this.source = source;
        }

        public Request a(File file) {
            source = file.getPath();
            return this;
        }

        /** Centre crop: the image fills the view, cut to its shape. */
        public Request a() {
            centerCrop = true;
            return this;
        }

        /** Thumbnail: decoded at about the view's size. */
        public Request b() {
            thumbnail = true;
            return this;
        }

        public void a(ImageView view) {
            LATEST.put(view, this);
            width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
            height = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
            Handler mainThread = new Handler(Looper.getMainLooper());
            POOL.execute(() -> {
                Bitmap bitmap = decode();
                mainThread.post(() -> {
                    if (bitmap != null && LATEST.get(view) == this) {
                        if (centerCrop) {
                            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                        view.setImageBitmap(bitmap);
                    }
                });
            });
        }

        private Bitmap decode() {
            try {
                if (source.startsWith("http://") || source.startsWith("https://")) {
                    HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] bytes = in.readAllBytes();
                        return decodeImage(() -> new ByteArrayInputStream(bytes));
                    } finally {
                        connection.disconnect();
                    }
                }
                Bitmap bitmap = decodeImage(() -> new BufferedInputStream(new FileInputStream(source)));
                return bitmap != null ? bitmap : videoFrame();
            } catch (IOException | RuntimeException error) {
                return null;
            }
        }

        private interface Opener {
            InputStream open() throws IOException;
        }

        /**
         * For a thumbnail, first reads the size, then decodes at the largest power-of-two
         * reduction that still covers the view.
         */
        private Bitmap decodeImage(Opener opener) throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (thumbnail) {
                options.inJustDecodeBounds = true;
                try (InputStream in = opener.open()) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                while (options.outWidth / (options.inSampleSize * 2) >= width
                        && options.outHeight / (options.inSampleSize * 2) >= height) {
                    options.inSampleSize *= 2;
                }
            }
            try (InputStream in = opener.open()) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }

        private Bitmap videoFrame() throws IOException {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(source);
                Bitmap frame = retriever.getFrameAtTime();
                if (frame == null || !thumbnail || (frame.getWidth() <= width && frame.getHeight() <= height)) {
                    return frame;
                }
                float scale = Math.min((float) width / frame.getWidth(), (float) height / frame.getHeight());
                return Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * scale)),
                        Math.max(1, Math.round(frame.getHeight() * scale)), true);
            } finally {
                retriever.release();
            }
        }
    }
}
