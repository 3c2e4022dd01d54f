// Stand-in for the Appnext ad SDK, which is not served: with no ad server no ad ever loads.
package com.appnext.core;

import android.content.Context;

public class Ad {

    public Ad(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void showAd() {
    }
}
