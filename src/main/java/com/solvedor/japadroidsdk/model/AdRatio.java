/*
 * Serializable holder of integer ad weights, one per network, plus the time they were fetched.
 * Gson fills the fields from JSON keys of the same names. Any key the JSON lacks leaves its field
 * at 0, which is what "{}" in AdsTest does for all of them.
 */
package com.solvedor.japadroidsdk.model;

import java.io.Serializable;

/**
 * Weights out of 100 for each ad network, read from ad.json and cached with the time it was
 * fetched.
 */
public class AdRatio implements Serializable {
    /**
     * Fixed, so a cached file written by one build of this class stays readable by another build
     * with the same fields.
     */
    private static final long serialVersionUID = 1L;

    private int adlantis;
    private int nend;
    private int imobile;
    private int evrotia;
    private int amoad;
    private int tapone;
    private int admob;
    /**
     * Epoch milliseconds; tests store 0 to make a cache count as stale.
     */
    private long updatetime;

    public int getAdlantis() {
        return adlantis;
    }

    public int getNEND() {
        return nend;
    }

    public void setNEND(int nend) {
        this.nend = nend;
    }

    public int getiMobile() {
        return imobile;
    }

    public void setiMobile(int imobile) {
        this.imobile = imobile;
    }

    public int getEVROTIA() {
        return evrotia;
    }

    public int getAMoAd() {
        return amoad;
    }

    public int getTapone() {
        return tapone;
    }

    public int getAdMob() {
        return admob;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    /**
     * Takes no value and stamps the current time; this is how a freshly parsed ratio is marked
     * fresh before caching.
     */
    public void setUpdatetime() {
        this.updatetime = System.currentTimeMillis();
    }
}
