/* Stand-in for the Audience Network ad SDK (an ad service): why an ad did not load. */
package com.facebook.ads;

public class AdError {
    final String message;

    AdError(String message) {
        this.message = message;
    }
}
