/*
 * Sets a row's ImageView from a url-keyed map of drawables, or downloads the image on a new thread
 * and posts the result back through a main-looper Handler, where alone the map is written.
 */
package com.obtetec.yazihuyukbelediyesi.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads row images off the main thread and keeps each fetched drawable by its url.
 */
public class DrawableManager {
    private final Map<String, Drawable> drawableMap = new HashMap<String, Drawable>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void fetchDrawableOnThread(final String urlString, final ImageView imageView) {
        // The view may be recycled for another row before the download ends; the tag tells.
        imageView.setTag(urlString);
        Drawable cached = drawableMap.get(urlString);
        if (cached != null) {
            imageView.setImageDrawable(cached);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try (InputStream in = new URL(urlString).openStream()) {
                    final Drawable drawable = Drawable.createFromStream(in, urlString);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The drawable is cached even if the view was since re-tagged for
                            // another row, but it is shown only while the tag still names this
                            // url, so a late download never covers a newer row.
                            drawableMap.put(urlString, drawable);
                            if (urlString.equals(imageView.getTag())) imageView.setImageDrawable(drawable);
                        }
                    });
                } catch (Exception e) {
                    // On failure nothing is cached and the view keeps its current image, so a
                    // later call for the same url tries again.
                    Log.w("DrawableManager", urlString, e);
                }
            }
        }.start();
    }
}
