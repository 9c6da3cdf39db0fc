package com.draritro.appshortcutmaker;

import com.startapp.android.publish.adsCommon.AdEventListener;
import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * Shows the rewarded video once it has loaded; a failed load shows nothing.
 */
class AdLoadListener implements AdEventListener {
    final AppActivity activity;
    final StartAppAd rewardedVideoAd;

    AdLoadListener(AppActivity activity, StartAppAd rewardedVideoAd) {
        this.activity = activity;
        this.rewardedVideoAd = rewardedVideoAd;
    }

    @Override
    public void onReceiveAd(StartAppAd ad) {
        rewardedVideoAd.showAd();
    }

    @Override
    public void onFailedToReceiveAd(StartAppAd ad) {
        // No ad: the screen stays as it is.
    }
}
