/*
 * Stand-in for the i-mobile ad SDK's failure reason (see ImobileSdkAd).
 */
package jp.co.imobile.sdkads.android;

public enum FailNotificationReason {
    UNKNOWN
}
