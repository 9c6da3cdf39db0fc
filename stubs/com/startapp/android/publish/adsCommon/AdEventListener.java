/* Stand-in for the StartApp ad SDK (an ad service): told whether an ad loaded. */
package com.startapp.android.publish.adsCommon;

public interface AdEventListener {
    void onReceiveAd(StartAppAd ad);

    void onFailedToReceiveAd(StartAppAd ad);
}
