/* Stand-in for the StartApp ad SDK (an ad service): told when a rewarded video was watched. */
package com.startapp.android.publish.adsCommon;

public interface VideoListener {
    void onVideoCompleted();
}
