package com.solvedor.japadroidsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads app icons from their URLs off the main thread. A view shows its default picture until the
 * image of the URL it last asked for arrives; an image that arrives for an older request is
 * dropped.
 */
public class ImageFetcher {
    /**
     * Log tag for failed downloads; a failure leaves the default picture in place.
     */
    private static final String TAG = ImageFetcher.class.getSimpleName();

    // Main thread only: the URL each view wants now.
    private final Map<ImageView, String> mWanted = new WeakHashMap<>();

    /**
     * Call on the main thread only, since it writes mWanted and sets the picture on the view.
     */
    public void loadImage(final String url, final ImageView view, int defaultResId) {
        // Set the default first so a reused view never keeps the previous URL's image while this
        // one loads.
        view.setImageResource(defaultResId);
        // Recorded before the empty check, so an empty URL also makes any older request for this
        // view be dropped.
        mWanted.put(view, url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Uses the thread pool so several icons can download at once.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try (InputStream is = new URL(url).openStream()) {
                    return BitmapFactory.decodeStream(is);
                } catch (IOException e) {
                    Log.e(TAG, "Failed to load image : " + url, e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A null bitmap and a result for a URL the view no longer wants are both dropped.
                if (bitmap != null && url.equals(mWanted.get(view))) {
                    view.setImageBitmap(bitmap);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
