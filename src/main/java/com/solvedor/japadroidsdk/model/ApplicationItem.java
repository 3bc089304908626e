/*
 * Serializable record of one app, filled by Gson from JSON keys matching its field names. It has
 * only getters, so its fields are set by deserialization.
 */
package com.solvedor.japadroidsdk.model;

import java.io.Serializable;

/**
 * One recommended app from list.json or icon.json.
 */
public class ApplicationItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String detail;
    private String developer;
    /**
     * Kept as text rather than a number.
     */
    private String installCount;
    /**
     * The list adapter turns this into a star picture: 4.9 gives ral_application_rating_star_45
     * and 5.0 gives ral_application_rating_star_50.
     */
    private float rate;
    private String iconURL;
    private String intentUri;

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getInstallCount() {
        return installCount;
    }

    public float getRate() {
        return rate;
    }

    public String getIconURL() {
        return iconURL;
    }

    public String getIntentUri() {
        return intentUri;
    }
}
