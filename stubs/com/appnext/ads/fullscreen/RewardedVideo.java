// Stand-in for the Appnext ad SDK, which is not served: see com.appnext.core.Ad.
package com.appnext.ads.fullscreen;

import android.content.Context;

import com.appnext.core.Ad;

public class RewardedVideo extends Ad {

    public RewardedVideo(Context context, String placementId) {
        super(context, placementId);
    }
}
