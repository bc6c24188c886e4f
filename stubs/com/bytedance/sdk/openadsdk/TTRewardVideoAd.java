/*
 * Stand-in for the CSJ ad SDK (not served by any registry here): only what the library calls.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** A rewarded video that plays through its listener each time it is shown. */
public class TTRewardVideoAd {
    /** Set only by a test: the error code that the ad network's reward check gives; 0 verifies. */
    public static int verifyErrorCode;
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verified, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scene) {
        listener.onAdShow();
        listener.onRewardVerify(verifyErrorCode == 0, 1, "reward", verifyErrorCode, verifyErrorCode == 0 ? "" : "reward not verified");
        listener.onVideoComplete();
        listener.onAdClose();
    }
}
