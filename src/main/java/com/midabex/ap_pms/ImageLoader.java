package com.midabex.ap_pms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Loads images from their URLs off the UI thread and shows them, keeping each loaded image in a
 * cache so that a row shown again does not load it twice.
 */
public class ImageLoader {
    private final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new HashMap<ImageView, String>());

    public ImageLoader(Context context) {
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        // A recycled row may still be waiting for an older image: only the newest URL is shown.
        imageViews.put(imageView, url);
        Bitmap bitmap = cache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        imageView.setImageDrawable(null);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = load(url);
                if (loaded != null) cache.put(url, loaded);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null && url.equals(imageViews.get(imageView))) {
                            imageView.setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
    }

    public void clearCache() {
        cache.clear();
    }

    private Bitmap load(String url) {
        try {
            HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
            if (response.getStatusLine().getStatusCode() != 200) return null;
            byte[] bytes = EntityUtils.toByteArray(response.getEntity());
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
