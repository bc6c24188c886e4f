/*
 * Drives rewarded video ads through the TopOn (AnyThink) SDK. init() configures and starts the SDK
 * and must run before preloading or loading; otherwise those methods print an SDKInitException and
 * return. loadRewardVideoAd shows a ready ad if it was preloaded within rewardVideoValidTime, and
 * otherwise loads one and shows it on load. Its listener turns SDK events into string events on
 * OnVideoCallback, passes rewards to RewardAdApi.verifyReward, and preloads the next ad on close.
 * Shared state: rewardLoadTime marks a fresh preload, and isLoading blocks overlapping requests.
 */
package com.melvilia.game.library.sdk.topon;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.annotation.Nullable;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.melvilia.game.library.sdk.csj.OnVideoCallback;
import com.melvilia.game.library.sdk.http.RewardAdApi;
import com.melvilia.game.library.sdk.utils.CommonUtils;

public class TopOnApi {
    /**
     * loadRewardVideoAd overwrites this with its codeId, so the preload started on close targets
     * the placement that was last loaded.
     */
    private String mRewardVideoCode;
    private boolean isInited;

    /**
     * The default is 1,800,000 ms, which is 30 minutes.
     */
    private long rewardVideoValidTime = 30 * 60 * 1000;
    /**
     * 0 means no fresh preload: with 0, the current epoch time far exceeds the window, so
     * adIsActive is false.
     */
    private long rewardLoadTime;
    /**
     * Set when a load request starts and cleared on load failure, play failure or close. While it
     * is true, further load calls return with no callback.
     */
    private boolean isLoading;

    /**
     * top init
     * @param context
     * @param appId
     * @param appKey
     * @param channel
     * @param isDebug
     */
    public void init(Application context, String appId, String appKey, String channel, boolean isDebug) {
        ATSDK.setNetworkLogDebug(isDebug);
        ATSDK.integrationChecking(context);
        ATSDK.setChannel(channel);
        ATSDK.init(context, appId, appKey);
        isInited = true;
    }


    public void setRewardVideoCode(String mRewardVideoCode) {
        this.mRewardVideoCode = mRewardVideoCode;
    }

    public void setRewardVideoValidTime(long rewardVideoValidTime) {
        this.rewardVideoValidTime = rewardVideoValidTime;
    }

    /**
     * 判断广告是否有效
     *
     * @return
     */
    private boolean adIsActive() {
        // For example, an ad preloaded 10 minutes ago gives 600,000 < 1,800,000, so true; after 31
        // minutes it gives false.
        return getCurrentTime() - rewardLoadTime < rewardVideoValidTime;
    }

    /**
     * 清除奖励视频加载时间
     *
     */
    private void resetRewardTime(){
        rewardLoadTime = 0L;
    }
    /**
     * 记录奖励视频加载成功的时间
     */
    private void saveRewardTime() {
        rewardLoadTime = getCurrentTime();
    }

    /**
     * @return 获取当前的时间（毫秒数）
     */
    private static long getCurrentTime() {
        return System.currentTimeMillis();
    }


    public void preloadRewardVideoAd(final Activity activity) {
        if (!isInited) {
            // The exception is created only to print its trace, so the caller receives no error.
            new SDKInitException("TopOn：请先初始化SDK，调用init()方法").printStackTrace();
            return;
        }
        // This listener only records load timing and never shows the ad; loadRewardVideoAd later
        // checks readiness through its own ATRewardVideoAd for the same placement.
        final ATRewardVideoAd mRewardVideoAd = new ATRewardVideoAd(activity, mRewardVideoCode);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                saveRewardTime();
            }

            @Override
            public void onRewardedVideoAdFailed(final AdError adError) {
                resetRewardTime();
            }

            @Override
            public void onRewardedVideoAdPlayStart(final ATAdInfo entity) {

            }

            @Override
            public void onRewardedVideoAdPlayEnd(final ATAdInfo entity) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(final AdError adError, final ATAdInfo entity) {

            }

            @Override
            public void onRewardedVideoAdClosed(final ATAdInfo entity) {

            }

            @Override
            public void onRewardedVideoAdPlayClicked(final ATAdInfo entity) {

            }

            @Override
            public void onReward(final ATAdInfo entity) {

            }
        });
        mRewardVideoAd.load();
    }

    /**
     * 加载奖励视频广告
     * @param activity
     * @param userId
     * @param codeId
     * @param securityKey
     * @param extra
     * @param callback
     */
    public void loadRewardVideoAd(final Activity activity, final String userId,final String codeId, final String securityKey, final String extra, final OnVideoCallback callback) {
        if (!isInited) {
            new SDKInitException("TopOn：请先初始化SDK，调用init()方法").printStackTrace();
            return;
        }
        if (isLoading){
            return;
        }
        isLoading = true;
        setRewardVideoCode(codeId);
        // One UUID per request, sent to verifyReward and returned with onVideoComplete so the two
        // can be matched.
        final String rewardId = CommonUtils.getUUID();
        final ATRewardVideoAd mRewardVideoAd = new ATRewardVideoAd(activity, codeId);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            // Per request: set by onReward and consumed by whichever of PlayEnd or Closed runs
            // first, so onVideoComplete fires at most once per ad.
            private boolean isCanGetAward;

            @Override
            public void onRewardedVideoAdLoaded() {
                Log.e("showRewardedVideo=","onRewardedVideoAdLoaded=== isCanGetAward = "+isCanGetAward);
                // Clears the preload time so an ad that is about to be shown is not later treated
                // as a still-valid preload.
                resetRewardTime();
                mRewardVideoAd.show(activity);
            }
            @Override
            public void onRewardedVideoAdFailed(final AdError adError) {
                isLoading = false;
                Log.e("showRewardedVideo=","onRewardedVideoAdFailed=== msg = "+adError.getFullErrorInfo());
                if (callback != null){
                    callback.onVideoCallback("onVideoError","视频错误 code="+adError.getCode()+ " mgs="+adError.getDesc());
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(final ATAdInfo entity) {
                Log.e("showRewardedVideo=","onRewardedVideoAdPlayStart=== isCanGetAward = "+isCanGetAward);
                if (callback != null){
                    callback.onVideoCallback("onAdShow","视频展示");
                }
            }

            @Override
            public void onRewardedVideoAdPlayEnd(final ATAdInfo entity) {
                Log.e("showRewardedVideo=","onRewardedVideoAdPlayEnd=== isCanGetAward = "+isCanGetAward);
                // Needs the reward to be granted already; if onReward arrives after PlayEnd,
                // completion is reported at close instead.
                if (callback != null && isCanGetAward){
                    isCanGetAward = false;
                    callback.onVideoCallback("onVideoComplete",rewardId);
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(final AdError adError, final ATAdInfo entity) {
                isLoading = false;
                Log.e("showRewardedVideo=","onRewardedVideoAdPlayFailed=== isCanGetAward = "+isCanGetAward);
                if (callback != null){
                    callback.onVideoCallback("onVideoError","视频错误 code="+adError.getCode()+ " mgs="+adError.getDesc());
                }
            }

            @Override
            public void onRewardedVideoAdClosed(final ATAdInfo entity) {
                Log.e("showRewardedVideo=","onRewardedVideoAdClosed=== isCanGetAward = "+isCanGetAward);
                // isLoading is cleared and the next preload starts before the callbacks run, so a
                // new load request made from inside the callback is not dropped.
                isLoading = false;
                preloadRewardVideoAd(activity);
                if (callback != null){
                    if (isCanGetAward){
                        isCanGetAward = false;
                        callback.onVideoCallback("onVideoComplete",rewardId);
                    }
                    // Always follows any onVideoComplete from this close.
                    callback.onVideoCallback("onAdClose","视频关闭");
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(final ATAdInfo entity) {
                Log.e("showRewardedVideo=","onRewardedVideoAdPlayClicked=== isCanGetAward = "+isCanGetAward);
                if (callback != null){
                    callback.onVideoCallback("onAdClicked","广告被点击");
                }
            }

            @Override
            public void onReward(final ATAdInfo entity) {
                isCanGetAward = true;
                Log.e("showRewardedVideo=","onReward=== isCanGetAward = "+isCanGetAward);
                if (callback != null){
                    // Verification runs only when a callback was given, even though the call
                    // itself does not use the callback.
                    RewardAdApi.verifyReward(userId,rewardId,securityKey,codeId,extra);
                }
            }
        });

        // For example, an ad preloaded 40 minutes ago fails adIsActive and is loaded again. On the
        // show path, isLoading stays true until close or play failure.
        if (mRewardVideoAd.isAdReady() && adIsActive()) {
            mRewardVideoAd.show(activity);
            resetRewardTime();
        }else {
            mRewardVideoAd.load();
        }

    }

    /**
     * Extends Throwable rather than Exception; in this class it is only printed, never thrown.
     */
    public static class SDKInitException extends Throwable{
        public SDKInitException(@Nullable String message) {
            super(message);
        }
    }

}
