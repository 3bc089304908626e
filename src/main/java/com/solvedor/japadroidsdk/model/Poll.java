package com.solvedor.japadroidsdk.model;

/**
 * A user's request for an app, posted as JSON by RequestFormActivity.
 */
public class Poll {
    private final String packageName;
    private final int versionCode;
    private final String content;
    private final String uniqueId;

    /**
     * The field names become the JSON keys, such as "uniqueId", in the posted request.
     */
    public Poll(String packageName, int versionCode, String content, String uniqueId) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.content = content;
        this.uniqueId = uniqueId;
    }
}
