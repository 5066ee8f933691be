/*
 * Keeps decoded bitmaps in memory for Volley's ImageLoader, keyed by the request URL, and evicts
 * the least recently used ones once their summed byte size passes the limit given to the
 * constructor; getCacheSize derives that limit from the screen.
 */
package com.ep.dubaisafari.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley's in-memory image cache, sized in bytes of the cached bitmaps.
 */
public class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public LruBitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Counts a bitmap by its pixel storage, row bytes times height: a 1080 × 1920 ARGB_8888
        // image has 4320 row bytes and weighs 8,294,400.
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

    /**
     * Three screens' worth of ARGB_8888 pixels.
     */
    public static int getCacheSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // For a 1080 × 1920 display this gives 1080 × 1920 × 4 × 3 = 24,883,200 bytes.
        return displayMetrics.widthPixels * displayMetrics.heightPixels * 4 * 3;
    }
}
