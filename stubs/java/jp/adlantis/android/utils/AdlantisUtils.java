/*
 * Stand-in for the Adlantis ad SDK's helpers (see AdlantisView).
 */
package jp.adlantis.android.utils;

import android.content.Context;

public class AdlantisUtils {

    public static int adHeightPixels(Context context) {
        return (int) (50 * context.getResources().getDisplayMetrics().density);
    }
}
