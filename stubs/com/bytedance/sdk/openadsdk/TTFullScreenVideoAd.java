/*
 * Stand-in for the CSJ ad SDK (not served by any registry here): only what the library calls.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** A full-screen video that plays through its listener when shown. */
public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scene) {
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onAdClose();
    }
}
