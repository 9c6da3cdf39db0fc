/* Stand-in for the Audience Network ad SDK (an ad service): an ad unit. */
package com.facebook.ads;

public interface Ad {
    void destroy();
}
