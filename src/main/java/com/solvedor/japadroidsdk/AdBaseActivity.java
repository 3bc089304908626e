/*
 * Base activity for hosting ads. onCreate reads three integer resources (publisher, media and
 * banner spot ids), turns them into strings and registers the banner spot with ImobileSdkAd, then
 * tries to register an optional rectangle spot the same way. The lifecycle overrides call startAll
 * on resume, stopAll on pause and activityDestory on destroy, so any subclass gets these calls,
 * and AdFragment refuses every other kind of host.
 */
package com.solvedor.japadroidsdk;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import jp.co.imobile.sdkads.android.ImobileSdkAd;

public class AdBaseActivity  extends AppCompatActivity{
    private static final String TAG = "AdBaseActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Resources r = getResources();
            // getIdentifier returns 0 when no integer resource has that name, and getInteger(0)
            // then throws Resources.NotFoundException. The outer catch logs it, so if any one of
            // the three ids is missing, nothing is registered.
            String imobile_publisher_id = String
                    .valueOf(r.getInteger(r.getIdentifier(
                            "imobile_publisher_id", "integer",
                            getPackageName())));
            String imobile_media_id = String.valueOf(r
                    .getInteger(r.getIdentifier("imobile_media_id",
                            "integer", getPackageName())));
            String imobile_spot_banner_id = String.valueOf(r
                    .getInteger(r.getIdentifier(
                            "imobile_spot_banner_id", "integer",
                            getPackageName())));

            ImobileSdkAd.registerSpotInline(this, imobile_publisher_id,
                    imobile_media_id, imobile_spot_banner_id);
            // This try is nested so that a missing rectangle id skips only that spot; the banner
            // has already been registered by this point.
            try {
                String imobile_spot_rectangle_id = String.valueOf(r
                        .getInteger(r.getIdentifier(
                                "imobile_spot_rectangle_id", "integer",
                                getPackageName())));
                ImobileSdkAd.registerSpotInline(this, imobile_publisher_id,
                        imobile_media_id, imobile_spot_rectangle_id);
            } catch (Resources.NotFoundException e) {
                Log.e(TAG, "imobile_spot_rectangle_id ." + e.getMessage());
            }
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "i-mobile SDK need imobile_publisher_id, imobile_media_id , imobile_spot_banner_id ."
                            + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        ImobileSdkAd.startAll();
        super.onResume();
    }

    @Override
    protected void onPause() {
        ImobileSdkAd.stopAll();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ImobileSdkAd.activityDestory();
        super.onDestroy();
    }
}
