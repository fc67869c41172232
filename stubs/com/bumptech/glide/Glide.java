/*
 * Stand-in for Glide 3 (the image loader): Glide.with(context) gives a RequestManager for that
 * context; load(path or URL), or from(File.class).load(file), names the image, centerCrop()
 * centre-crops it into the view, crossFade() asks for the cross-fade (not animated here), and
 * into(ImageView) loads it off the main thread, decoded at about the view's size as Glide does
 * (not the full picture): a local image file, else a frame of a local video
 * (MediaMetadataRetriever), or an http(s) URL. The bitmap is set on the main thread, unless the
 * view was given a newer load meanwhile (recycled rows); when nothing decodes the view stays as
 * it is.
 */
package com.bumptech.glide;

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

public class Glide {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2, task -> {
        Thread thread = new Thread(task, "image-loader");
        thread.setDaemon(true);
        return thread;
    });
    /** The latest load of each view (touched on the main thread only). */
    private static final Map<ImageView, DrawableTypeRequest> LATEST = new WeakHashMap<>();

    /** The request manager; it needs nothing from the context. */
    public static RequestManager with(Context context) {
        // The context is ignored, so loads are not tied to any lifecycle, whereas Glide pauses and
        // clears a context's requests with the activity or fragment behind it.
        return new RequestManager();
    }

    public static class RequestManager {
        /** A local file path or an http(s) URL. */
        public DrawableTypeRequest load(String string) {
            return new DrawableTypeRequest(string);
        }

        /** Loads a model of this type; the File is given next, with load(File). */
        public DrawableTypeRequest from(Class<File> modelClass) {
            return new DrawableTypeRequest(null);
        }
    }

    public static class DrawableTypeRequest {
        private String source;
        private boolean centerCrop;
        private int width;
        private int height;

        DrawableTypeRequest(String source) {
            this.source = source;
        }

        public DrawableTypeRequest load(File file) {
            source = file.getPath();
            return this;
        }

        /** Centre crop: the image fills the view, cut to its shape. */
        public DrawableTypeRequest centerCrop() {
            centerCrop = true;
            return this;
        }

        /** Cross-fade into the view: the image is set without an animation here. */
        public DrawableTypeRequest crossFade() {
            return this;
        }

        public void into(ImageView view) {
            // An earlier load into this view is not cancelled: it keeps running and its result is
            // dropped when it arrives, whereas Glide clears the view's previous request.
            LATEST.put(view, this);
            // Glide waits until the view is laid out before it takes the target size; here an
            // unmeasured view falls back to the screen's width and height.
            width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
            height = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
            Handler mainThread = new Handler(Looper.getMainLooper());
            POOL.execute(() -> {
                Bitmap bitmap = decode();
                mainThread.post(() -> {
                    if (bitmap != null && LATEST.get(view) == this) {
                        if (centerCrop) {
                            // Glide applies centre crop as a transformation of the bitmap itself;
                            // here the view's scale type is changed instead and stays changed for
                            // later loads.
                            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                        view.setImageBitmap(bitmap);
                    }
                });
            });
        }

        /**
         * Each load reads and decodes the source afresh, with no memory or disk cache, unlike
         * Glide.
         */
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
         * First reads the size, then decodes at the largest power-of-two reduction that still
         * covers the view.
         */
        private Bitmap decodeImage(Opener opener) throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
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
            try (InputStream in = opener.open()) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }

        private Bitmap videoFrame() throws IOException {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(source);
                Bitmap frame = retriever.getFrameAtTime();
                if (frame == null || (frame.getWidth() <= width && frame.getHeight() <= height)) {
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
