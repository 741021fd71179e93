/*
 * Runs once per process: it sets the static instance, installs Calligraphy's default font and
 * loads the flag types from the local database into responseByFlagType. The Volley request queue
 * and image loader are built lazily on first use and then shared through getInstance().
 */
package com.zenritor.barnow.application;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.zenritor.barnow.R;
import com.zenritor.barnow.database.BarNowAppDataController;
import com.zenritor.barnow.response.ResponseByFlagType;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The application: Volley's queue and image loader, Calligraphy's default font, and the report
 * reasons, read from the flagType table at start and refreshed by FlagTypeService.
 */
public class BarNowAppController extends Application {
    private static BarNowAppController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    public ResponseByFlagType responseByFlagType;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        mInstance = this;
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/MuseoSans_500.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        responseByFlagType = new ResponseByFlagType();
        // Filled synchronously from the database while the app starts, before any activity is
        // created.
        responseByFlagType.setFlagtype(BarNowAppDataController.getInstance(this).getAllFlags());
    }

    public static synchronized BarNowAppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built with the application context, so the queue is not bound to any activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                // LruCache counts entries when sizeOf is not overridden, so at most 20 bitmaps are
                // kept and the least recently used is dropped first.
                private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }
}
