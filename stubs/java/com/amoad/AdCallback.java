/*
 * Stand-in for the AMoAd ad SDK's callback (see AMoAdView).
 */
package com.amoad;

public interface AdCallback {
    void didReceiveAd();

    void didFailToReceiveAdWithError();

    void didReceiveEmptyAd();
}
