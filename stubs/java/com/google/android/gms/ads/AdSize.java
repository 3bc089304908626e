/*
 * Stand-in for the AdMob banner size (see AdView).
 */
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Height only; AdMob's BANNER is also 320 dp wide.
     */
    public static final AdSize BANNER = new AdSize(50);

    /** Height in dp. */
    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
