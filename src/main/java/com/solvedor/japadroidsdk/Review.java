/*
 * Decides on each call whether to show a review dialog, using a status and a call counter kept in
 * the default shared preferences. check chooses the dialog from the saved status. It shows that
 * dialog when the stored count is a nonzero multiple of reviewCycle, then stores count + 1. The
 * dialogs call putStatus to save the user's answer, which changes which dialog later cycles show.
 */
package com.solvedor.japadroidsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;

public class Review {

    /**
     * Preference keys for the saved status and for the call counter.
     */
    private static final String PREFERENCE_REVIEW_STATUS = "_japadroid_rev_status";
    private static final String PREFERENCE_KEY_COUNT = "_japadroid_rev_count";

    /**
     * The default when no status has been saved, so a fresh install starts with
     * ReviewRequestDialog1.
     */
    private static final int REVIEW_STATUS_STILL = 1;
    public static final int REVIEW_STATUS_FUN = 2;
    public static final int REVIEW_STATUS_NOT_FUN = 3;
    public static final int REVIEW_STATUS_REQUEST = 4;
    public static final int REVIEW_STATUS_NOT_REQUEST = 5;
    public static final int REVIEW_STATUS_SEND_REQUEST = 6;
    public static final int REVIEW_STATUS_REVIEWED = 7;
    public static final int REVIEW_STATUS_NOT_REVIEWED = 8;
    public static final int REVIEW_STATUS_AFTER = 9;

    public static final int REVIEW_STATUS_PLUSONE_PRESSED = 10; // +1
    public static final int REVIEW_STATUS_PLUSONE_NOT_PRESSED = 11; // +1

    private static final int DEFAULT_REVIEW_CYCLE = 10;


    /**
     * commit writes synchronously, so the new status is stored before the caller continues.
     */
    public static void putStatus(Context context, int status) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putInt(PREFERENCE_REVIEW_STATUS, status).commit();
    }

    /**
     * reviewCycle must not be zero, since count % 0 throws ArithmeticException once the counter is
     * nonzero. With reviewCycle 10, the first call reads 0 and stores 1 with no dialog. The call
     * that reads 10 shows a dialog and stores 11, so dialogs appear on calls 11, 21, 31 and so on.
     */
    public static void check(Context context, FragmentManager fragmentManager, int reviewCycle) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int status = sharedPreferences.getInt(PREFERENCE_REVIEW_STATUS, REVIEW_STATUS_STILL);
        if (status == REVIEW_STATUS_STILL) {
            int count = sharedPreferences.getInt(PREFERENCE_KEY_COUNT, 0);
            if (count != 0 && (count % reviewCycle) == 0) {
                ReviewRequestDialog1 d = ReviewRequestDialog1.newInstance();
                d.show(fragmentManager, ReviewRequestDialog1.TAG);
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(PREFERENCE_KEY_COUNT, count + 1).commit();
        } else if (status == REVIEW_STATUS_AFTER) {
            int count = sharedPreferences.getInt(PREFERENCE_KEY_COUNT, 0);
            if (count != 0 && (count % reviewCycle) == 0) {
                ReviewRequestDialog2 d = ReviewRequestDialog2.newInstance();
                d.show(fragmentManager, ReviewRequestDialog2.TAG);
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(PREFERENCE_KEY_COUNT, count + 1).commit();

        } else if (status == REVIEW_STATUS_REQUEST) {
            int count = sharedPreferences.getInt(PREFERENCE_KEY_COUNT, 0);
            if (count != 0 && (count % reviewCycle) == 0) {
                ReviewRequestDialog3 d = ReviewRequestDialog3.newInstance();
                d.show(fragmentManager, ReviewRequestDialog2.TAG);
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(PREFERENCE_KEY_COUNT, count + 1).commit();
        } else if (status == REVIEW_STATUS_REVIEWED || status == REVIEW_STATUS_NOT_REVIEWED || status == REVIEW_STATUS_NOT_REQUEST) {
            int count = sharedPreferences.getInt(PREFERENCE_KEY_COUNT, 0);
            if (count != 0 && (count % reviewCycle) == 0) {
                ReviewRequestDialog4 d = ReviewRequestDialog4.newInstance();
                d.show(fragmentManager, "japadroid.ReviewRequestDialog4");
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(PREFERENCE_KEY_COUNT, count + 1).commit();
        }
    }

}
