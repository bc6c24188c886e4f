/*
 * Declares the eight rewarded-video events of the TopOn listener, with the SDK's ad info and error
 * types: load, load failure, play start, end and failure, close, click and reward.
 */
package com.melvilia.game.library.sdk.topon;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface TopOnRewardVideoCallback {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(AdError adError);

    void onRewardedVideoAdPlayStart(ATAdInfo entity);

    void onRewardedVideoAdPlayEnd(ATAdInfo entity);

    void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity);

    void onRewardedVideoAdClosed(ATAdInfo entity);

    void onRewardedVideoAdPlayClicked(ATAdInfo entity);

    void onReward(ATAdInfo entity);

}
