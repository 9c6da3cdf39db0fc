/*
 * Listens to the interstitial of MainDrawerActivity and shows it as soon as it has loaded. Errors,
 * clicks, display, dismissal and impressions are all ignored.
 */
package com.draritro.appshortcutmaker;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class MainDrawerAdListener implements InterstitialAdListener {

    final MainDrawerActivity activity;

    MainDrawerAdListener(MainDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The ad is read through the activity field, so it shows the instance created in that
        // activity's onCreate.
        activity.interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
