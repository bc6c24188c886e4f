/*
 * Stand-in for the TopOn ad SDK (not served by any registry here): only what the library calls.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads synchronously into one cache per placement, shared by every ATRewardVideoAd of that
 * placement; show() takes the cached ad and plays it through this object's listener.
 */
public class ATRewardVideoAd {
    private static final Map<String, ATAdInfo> cache = new HashMap<>();
    private final String placementId;
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (!ATSDK.isInitialised()) {
            listener.onRewardedVideoAdFailed(new AdError("2001", "sdk not initialised"));
        } else if (TextUtils.isEmpty(placementId)) {
            listener.onRewardedVideoAdFailed(new AdError("2002", "placement id is empty"));
        } else {
            cache.put(placementId, new ATAdInfo());
            listener.onRewardedVideoAdLoaded();
        }
    }

    public boolean isAdReady() {
        return cache.containsKey(placementId);
    }

    public void show(Activity activity) {
        ATAdInfo ad = cache.remove(placementId);
        if (ad == null) {
            listener.onRewardedVideoAdPlayFailed(new AdError("4001", "no ad ready"), null);
            return;
        }
        listener.onRewardedVideoAdPlayStart(ad);
        listener.onReward(ad);
        listener.onRewardedVideoAdPlayEnd(ad);
        listener.onRewardedVideoAdClosed(ad);
    }
}
