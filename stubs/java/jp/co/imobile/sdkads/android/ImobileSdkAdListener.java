/*
 * Stand-in for the i-mobile ad SDK's listener (see ImobileSdkAd).
 */
package jp.co.imobile.sdkads.android;

public abstract class ImobileSdkAdListener {

    public void onAdReadyCompleted() {
    }

    public void onFailed(FailNotificationReason reason) {
    }
}
