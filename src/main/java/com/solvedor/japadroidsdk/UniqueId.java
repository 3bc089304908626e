/*
 * Returns a random UUID string for this install. The first call creates it and saves it in the
 * default shared preferences, and later calls read it back.
 */
package com.solvedor.japadroidsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

/**
 * An id made once per install and kept in the default shared preferences.
 */
public class UniqueId {

    private static final String PREFERENCE_UNIQUE_ID = "_japadroid_unique_id";

    /**
     * Synchronized on the class, so two first calls cannot each create and save a different id.
     */
    public static synchronized String get(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String id = sharedPreferences.getString(PREFERENCE_UNIQUE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit() writes synchronously, so the id is on disk before it is returned.
            sharedPreferences.edit().putString(PREFERENCE_UNIQUE_ID, id).commit();
        }
        return id;
    }
}
