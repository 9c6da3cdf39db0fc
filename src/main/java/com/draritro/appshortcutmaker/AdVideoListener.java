package com.draritro.appshortcutmaker;

import com.startapp.android.publish.adsCommon.VideoListener;

/**
 * A watched rewarded video is the reward's price: the ad counter starts again, so the next two
 * openings of the app screen show no ad.
 */
class AdVideoListener implements VideoListener {
    final AppActivity activity;

    AdVideoListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoCompleted() {
        AppShortcutsMaker.preferences.edit().putInt("adcount", 0).commit();
    }
}
