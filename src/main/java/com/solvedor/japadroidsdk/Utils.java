/*
 * Each call returns a new ImageFetcher, and each fetcher keeps its own pending-request map.
 */
package com.solvedor.japadroidsdk;

import android.support.v4.app.FragmentActivity;

public class Utils {

    public static ImageFetcher getImageFetcher(FragmentActivity activity) {
        return new ImageFetcher();
    }
}
