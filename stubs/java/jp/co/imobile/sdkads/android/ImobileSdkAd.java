/*
 * Stand-in for the i-mobile ad SDK, which no registry here serves: no ad service is reached. It
 * shows a plain placeholder banner that names the network and the spot, and reports it received.
 */
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class ImobileSdkAd {

    public static void registerSpotInline(Activity activity, String publisherId, String mediaId, String spotId) {
    }

    public static void showAd(Activity activity, String spotId, ViewGroup parent) {
        TextView banner = new TextView(activity);
        banner.setText("i-mobile: spot " + spotId);
        banner.setBackgroundColor(0xFFE65100);
        banner.setTextColor(Color.WHITE);
        banner.setGravity(Gravity.CENTER);
        banner.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        parent.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static void setImobileSdkAdListener(String spotId, ImobileSdkAdListener listener) {
        listener.onAdReadyCompleted();
    }

    public static void startAll() {
    }

    public static void stopAll() {
    }

    public static void activityDestory() {
    }
}
