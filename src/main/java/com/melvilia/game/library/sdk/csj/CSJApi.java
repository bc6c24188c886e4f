/*
 * Wraps the ad SDK for a game: the chained setters and build pass the app id to
 * TTAdManagerHolder.init. Each load method then builds an AdSlot, requests one kind of ad
 * (rewarded video, full-screen video, interstitial express or banner express) and forwards SDK
 * events to an OnVideoCallback as a type key plus a message. Rewarded and full-screen loads share
 * the isLoading flag of an instance, so only one of them can be pending at a time; banners use the
 * separate static isBannerLoading flag together with bannerPopup. Video ads are shown as soon as
 * they load and interstitials as soon as they render, while a banner is placed in a PopupWindow
 * over the activity's decor view.
 */
package com.melvilia.game.library.sdk.csj;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.melvilia.game.library.R;
import com.melvilia.game.library.open.DyLib;
import com.melvilia.game.library.sdk.OpenApi;
import com.melvilia.game.library.sdk.http.RewardAdApi;
import com.melvilia.game.library.sdk.utils.CommonUtils;
import com.melvilia.game.library.sdk.utils.ScreenUtils;

import java.util.List;

public class CSJApi {
    /**
     * Static, so the latest loaded rewarded ad is shared by all CSJApi instances until
     * showRewardedVideo takes it and clears the field.
     */
    private static TTRewardVideoAd mttRewardVideoAd;
    private String appId;
    /**
     * Only stored and read back through getSplashCode; no load method in this class uses it.
     */
    private String splashCode;
    /**
     * The banner window currently on screen; null until a banner renders, and set back to null by
     * dismissBannerPopup or build.
     */
    private PopupWindow bannerPopup;
    /**
     * Set while a banner request is in flight. It is cleared on load error, an empty result, render
     * failure, after a render succeeds and on dismiss, so a second loadBannerAd call is ignored only
     * until one of those happens.
     */
    private static boolean isBannerLoading = false;
    /**
     * Per-instance guard shared by loadAwardVideo and loadFullScreenVideo; it is set before a
     * request and cleared on load error, on ad close and, for rewarded video, on playback error.
     */
    private boolean isLoading;

    /**
     * Setters return this so setup can be chained as setAppId(id).setSplashCode(code).build().
     */
    public CSJApi setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public CSJApi setSplashCode(String splashCode) {
        this.splashCode = splashCode;
        return this;
    }

    /**
     * Resets banner state, then gives appId and the OpenApi context to TTAdManagerHolder.init;
     * every load method below gets its loader from TTAdManagerHolder.get().
     */
    public void build() {
        isBannerLoading = false;
        bannerPopup = null;
        TTAdManagerHolder.init(OpenApi.getInstance().getContext(), appId);
    }

    public String getSplashCode() {
        return this.splashCode;
    }

    /**
     * Loads a rewarded video for userId and codeId and plays it as soon as it loads. One uuid is
     * made per call; after a verified reward it goes to RewardAdApi.verifyReward and also to the
     * caller as the onVideoComplete message, so both sides see the same value for one play. While
     * isLoading is set, the call returns at once with no callback.
     */
    public void loadAwardVideo(final Activity activity, final String userId, final String codeId, final String securityKey, final String extra,
                               final OnVideoCallback onVideoCallback) {
        Log.e("showRewardedVideo=", "loadAwardVideo");
        Log.e("showRewardedVideo", codeId + "          " + userId);
        if (isLoading) return;
        isLoading = true;
        final String uuid = CommonUtils.getUUID();
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setUserID(userId)
                .build();
        TTAdManagerHolder.get().createAdNative(activity).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Clearing the guard lets the next rewarded or full-screen call proceed; code and
                // message are joined with no separator, e.g. 2001 and "timeout" give
                // "2001timeout".
                isLoading = false;
                if (onVideoCallback != null) {
                    onVideoCallback.onVideoCallback("onError", code + message);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                Log.e("showRewardedVideo=", "mttRewardVideoAd===");
                // Kept in the static field as well as shown below, so showRewardedVideo can start
                // this same ad object again until it takes it.
                mttRewardVideoAd = ttRewardVideoAd;
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    boolean rewardVerify = false;
                    // Starts false, turns true only after a verified reward and is cleared by the
                    // first report that uses it, so the caller gets at most one onVideoComplete
                    // per verification.
                    boolean isCanGetAward;

                    @Override
                    public void onAdShow() {
                        Log.e("showRewardedVideo=", "视频广告播放 isCanGetAward = " + isCanGetAward);
                        rewardVerify = false;
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.e("showRewardedVideo=", "onAdVideoBarClick=== isCanGetAward = " + isCanGetAward);
                    }

                    @Override
                    public void onAdClose() {
                        // Clearing isLoading on close allows the next load. If a verified reward
                        // has not yet been reported, the uuid is delivered here first; e.g. verify
                        // then close sends onVideoComplete(uuid) and then onAdClose.
                        isLoading = false;
                        Log.e("showRewardedVideo=", "onAdClose=== isCanGetAward = " + isCanGetAward);
                        if (onVideoCallback != null) {
                            if (isCanGetAward) {
                                isCanGetAward = false;
                                onVideoCallback.onVideoCallback("onVideoComplete", uuid);
                            }
                            onVideoCallback.onVideoCallback("onAdClose", "视频关闭");
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.e("showRewardedVideo=", "onVideoComplete=== isCanGetAward = " + isCanGetAward);
                        if (onVideoCallback != null) {
                            // Reports completion only once a reward was verified; if the video
                            // ends before onRewardVerify fires, nothing is sent here and the later
                            // onAdClose sends the uuid instead.
                            if (isCanGetAward) {
                                isCanGetAward = false;
                                onVideoCallback.onVideoCallback("onVideoComplete", uuid);
                            }
                        }
                    }

                    @Override
                    public void onVideoError() {
                        // A playback error also frees the loading guard so a new rewarded or
                        // full-screen load can start.
                        isLoading = false;
                        Log.e("showRewardedVideo=", "onVideoError=== isCanGetAward = " + isCanGetAward);
                        if (onVideoCallback != null) {
                            onVideoCallback.onVideoCallback("onVideoError", "视频错误");
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean verified, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        Log.e("showRewardedVideo=", "errorCode=" + errorMsg + "  rewardAmount = " + rewardName + "  rewardName = " + rewardName + " isCanGetAward = " + isCanGetAward);
                        // Only a verified reward counts; the server call below receives the same
                        // uuid that the caller gets.
                        if (!verified || errorCode != 0) return;
                        // The flag is set before the server call, so it is already true when
                        // completion or close is reported afterwards.
                        isCanGetAward = true;
                        RewardAdApi.verifyReward(userId, uuid, securityKey, codeId, extra);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e("showRewardedVideo=", "onSkippedVideo= isCanGetAward = " + isCanGetAward);
                    }
                });
                // All download callbacks are empty, so app-download progress is never passed to
                // the caller.
                ttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
                // Shown immediately on load under a custom scene labelled scenes_award.
                ttRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_award");
            }

            @Override
            public void onRewardVideoCached() {
                Log.e("showRewardedVideo=", "视频资源缓存到本地的回调");
            }
        });
    }

    /**
     * Returns true only if a stored rewarded ad exists. The ad is cleared at once and shown on the
     * UI thread, so each stored ad plays once through this method.
     */
    public boolean showRewardedVideo(final Activity activity) {
        Log.e("showRewardedVideo=", "showRewardedVideo");
        if (mttRewardVideoAd != null) {//在获取到广告后展示
            final TTRewardVideoAd rewardVideoAd = mttRewardVideoAd;
            // Clearing the field before posting the runnable means a second call made before it
            // runs already returns false.
            mttRewardVideoAd = null;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_award");
                    Log.e("showRewardedVideo=", "mttRewardVideoAd不为空，开始播放");
                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * 全屏
     *
     * @param activity
     * @param codeId
     * @param onVideoCallback
     */
    public void loadFullScreenVideo(final Activity activity, String codeId, final OnVideoCallback onVideoCallback) {
        // Shares isLoading with loadAwardVideo, so a full-screen request is dropped without a
        // callback while a rewarded load or play is pending, and the reverse.
        if (isLoading) return;
        isLoading = true;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .build();
        TTAdManagerHolder.get().createAdNative(activity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Frees the shared guard; the message is the code followed directly by the SDK
                // text.
                isLoading = false;
                if (onVideoCallback != null) {
                    onVideoCallback.onVideoCallback("onError", code + message);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // Each interaction event is forwarded one-to-one under its own type key; only
                // onAdClose also clears isLoading.
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (onVideoCallback != null) {
                            onVideoCallback.onVideoCallback("onAdShow", "视频展示");
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (onVideoCallback != null) {
                            onVideoCallback.onVideoCallback("onAdVideoBarClick", "视频条点击");
                        }
                    }

                    @Override
                    public void onAdClose() {
                        isLoading = false;
                        if (onVideoCallback != null) {
                            onVideoCallback.onVideoCallback("onAdClose", "视频关闭");
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (onVideoCallback != null) {
                            onVideoCallback.onVideoCallback("onVideoComplete", "视频完成");
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (onVideoCallback != null) {
                            onVideoCallback.onVideoCallback("onSkippedVideo", "视频跳过");
                        }
                    }
                });
                // Download callbacks are left empty, so download progress is not reported.
                ttFullScreenVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
                // Shown right after loading, under the GAME_GIFT_BONUS scene with the label
                // fullScreenScene.
                ttFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, "fullScreenScene");
            }

            // The cache notice is ignored because the ad is already shown from
            // onFullScreenVideoAdLoad.
            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

    /**
     * 插屏
     *
     * @param activity
     * @param codeId
     * @param onVideoCallback
     */
    public void loadInteractionExpressAd(final Activity activity, String codeId, final OnVideoCallback onVideoCallback) {
        // No loading guard here, so repeated calls each send a request. The slot asks for one ad
        // at an accepted express size of 300 by 300.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 300)
                .setNativeAdType(2)
                .build();
        TTAdManagerHolder.get().createAdNative(activity).loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (onVideoCallback != null) {
                    onVideoCallback.onVideoCallback("onError", code + message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty result ends silently: the caller gets neither onError nor any
                // other event.
                if (list == null || list.size() == 0) {
                    return;
                }
                // Only the first ad is used even if the list holds more.
                TTNativeExpressAd ttNativeExpressAd = list.get(0);
                if (ttNativeExpressAd != null) {
                    ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdDismiss() {
                            if (onVideoCallback != null) {
                                onVideoCallback.onVideoCallback("onAdDismiss", "广告关闭");
                            }
                        }

                        @Override
                        public void onAdClicked(View view, int type) {
                            if (onVideoCallback != null) {
                                onVideoCallback.onVideoCallback("onAdClicked", "广告被点击");
                            }
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            if (onVideoCallback != null) {
                                onVideoCallback.onVideoCallback("onAdShow", "广告展示");
                            }
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            if (onVideoCallback != null) {
                                onVideoCallback.onVideoCallback("onRenderFail", "渲染失败");
                            }
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            if (onVideoCallback != null) {
                                onVideoCallback.onVideoCallback("onRenderSuccess", "渲染成功");
                            }
                            // The interstitial appears only after its render succeeds, and the
                            // caller hears onRenderSuccess just before it is shown; a render
                            // failure reports onRenderFail and shows nothing.
                            ttNativeExpressAd.showInteractionExpressAd(activity);
                        }
                    });
                    ttNativeExpressAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                    // Rendering starts only after both listeners are attached, so the render
                    // outcome reaches the interaction listener above.
                    ttNativeExpressAd.render();
                }
            }
        });
    }

    /**
     * banner
     *
     * @param activity
     * @param codeId
     * @param gravity     0=top;1=center;2=bottom
     * @param width
     * @param height
     * @param offsetY
     * @param onVideoCallback
     */
    public void loadBannerAd(final Activity activity, String codeId, final int gravity, int width, int height, final int offsetY, final String allowUserClose, final OnVideoCallback onVideoCallback) {
        // Returns silently while a banner request is pending; otherwise any shown banner is
        // dismissed through DyLib.getCSJApi() before the new request starts.
        if (isBannerLoading) return;
        DyLib.getCSJApi().dismissBannerPopup();
        // Set after the dismiss call, because dismissBannerPopup clears this flag.
        isBannerLoading = true;
        // Non-positive sizes fall back to 600 by 150; e.g. width 0 and height -1 request a 600 by
        // 150 express view, while width 320 and height 0 request 320 by 150.
        if (height <= 0) {
            height = 150;
        }
        if (width <= 0) {
            width = 600;
        }
        // The layout spans the full screen width whatever width was requested, and its height
        // wraps the ad; the popup below takes its size from these params.
        int screenWidth = ScreenUtils.getScreenWidth(activity);
        final RelativeLayout bannerLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.dy_lib_banner_layout, null);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerLayout.setLayoutParams(layoutParams);
        // The close button is looked up now, before render success empties the layout, so it can
        // be added back later; a click reports onAdClose and then dismisses the banner.
        final View ivClose = bannerLayout.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onVideoCallback != null) {
                    onVideoCallback.onVideoCallback("onAdClose", "广告关闭");
                }
                dismissBannerPopup();
            }
        });
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)//请求广告数量
                .setExpressViewAcceptedSize(width, height)//期望模板广告view的size
                .build();
        TTAdManagerHolder.get().createAdNative(activity).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                isBannerLoading = false;
                if (onVideoCallback != null) {
                    onVideoCallback.onVideoCallback("onError", code + message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty list clears isBannerLoading, so the next banner call can load again.
                if (list == null || list.size() == 0) {
                    isBannerLoading = false;
                    return;
                }
                // Only the first banner in the list is rendered.
                TTNativeExpressAd ttNativeExpressAd = list.get(0);
                ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (onVideoCallback != null) {
                            onVideoCallback.onVideoCallback("onAdClicked", "广告被点击");
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (onVideoCallback != null) {
                            onVideoCallback.onVideoCallback("onAdShow", "广告展示");
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure frees the banner guard and reports the code joined to
                        // the message, and no popup is created.
                        isBannerLoading = false;
                        if (onVideoCallback != null) {
                            onVideoCallback.onVideoCallback("onRenderFail", code + msg);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // If the pending flag was cleared during rendering, e.g. by
                        // dismissBannerPopup or build, any current popup is dismissed and the
                        // check below makes no new one; the caller still receives onRenderSuccess.
                        if (!isBannerLoading) {
                            DyLib.getCSJApi().dismissBannerPopup();
                        }
                        if (onVideoCallback != null) {
                            onVideoCallback.onVideoCallback("onRenderSuccess", "广告展示成功");
                        }
                        try {
                            // Removing all views also drops the template's close button, so the ad
                            // view goes in first and the button is added back on top only when
                            // allowUserClose is exactly "1"; a null value keeps it hidden.
                            bannerLayout.removeAllViews();
                            bannerLayout.addView(view);
                            if ("1".equals(allowUserClose)) {
                                bannerLayout.addView(ivClose);
                            }
                            if (isBannerLoading) {
                                // The popup copies the banner layout's params, full screen width
                                // and wrapped height, and has a transparent background with
                                // outside touch turned off.
                                bannerPopup = new PopupWindow(bannerLayout, layoutParams.width, layoutParams.height);
                                bannerPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                bannerPopup.setOutsideTouchable(false);
                                // Anchored to the decor view: gravity 0 maps to top, 1 to center
                                // and any other value to bottom, each with x offset 0 and y offset
                                // offsetY; e.g. gravity 2 and gravity 7 both place the banner at
                                // the bottom.
                                View rootView = activity.getWindow().getDecorView();
                                //0=top;1=center;2=bottom
                                if (gravity == 0) {
                                    bannerPopup.showAtLocation(rootView, Gravity.TOP, 0, offsetY);
                                } else if (gravity == 1) {
                                    bannerPopup.showAtLocation(rootView, Gravity.CENTER, 0, offsetY);
                                } else {
                                    bannerPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, offsetY);
                                }
                            }
                            // The flag is cleared whether or not a popup was shown, and also when
                            // showing throws, so the next loadBannerAd can run.
                            isBannerLoading = false;
                        } catch (Exception e) {
                            isBannerLoading = false;
                            e.printStackTrace();
                        }
                    }
                });
                ttNativeExpressAd.render();
            }
        });
    }

    /**
     * Clears the pending flag first, so a banner that is still rendering will not be shown; with
     * no popup it does nothing more, and an exception while dismissing is printed instead of
     * thrown.
     */
    public void dismissBannerPopup() {
        isBannerLoading = false;
        try {
            if (bannerPopup != null) {
                bannerPopup.dismiss();
                bannerPopup = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
