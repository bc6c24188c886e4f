/*
 * Shares an image to WeChat chat or WeChat Moments through the Umeng social SDK. Both entry points
 * check that WeChat is installed, map the type string to a platform, validate the image source and
 * wrap it in a UMImage, then pass it to share(). share() reports the outcome to the ShareCallback
 * or, when none is given, by a toast. shareImage2Wx reads a local file, while webShareImage2WX
 * turns image data into a bitmap through KitWebViewUtils.getBitmap and also shows toasts for its
 * early failures.
 */
package com.melvilia.game.library.sdk.share;

import android.app.Activity;

import com.melvilia.game.library.sdk.utils.CommonUtils;
import com.melvilia.game.library.sdk.utils.KitWebViewUtils;
import com.melvilia.game.library.sdk.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

/**
 * 分享管理器
 *
 */

public class ShareApi {
    /**
     * 微信
     */
    public static final String WEIXIN        = "1";
    /**
     * 微信朋友圈
     */
    public static final String WEIXIN_CIRCLE = "2";
    /**
     * QQ好友
     */
    public static final String QQ            = "3";
    /**
     * QQ空间
     */
    public static final String QZONE         = "4";

    /**
     * 分享微信
     * @param context     上下文
     * @param type        分享平台：微信或者朋友圈
     * @param imagePath   分享的图片
     */
    public void shareImage2Wx(final Activity context, final String type, final String imagePath, final ShareCallback callback) {
        // "com.tencent.mm" is WeChat's package name. When WeChat is missing, this method reports
        // only to the callback and shows no toast, so with a null callback the caller gets no
        // signal.
        boolean installApp = CommonUtils.isAppInstalled("com.tencent.mm");
        if (!installApp) {
            if (callback!=null){
                callback.shareFailed("分享失败：未安装微信");
            }
            return;
        }
        // Any type other than WEIXIN ("1") selects Moments, including null and the QQ constants;
        // for example, type "3" shares to WEIXIN_CIRCLE.
        final SHARE_MEDIA share_media = WEIXIN.equals(type) ? SHARE_MEDIA.WEIXIN :
                SHARE_MEDIA.WEIXIN_CIRCLE;
        // The install check runs before this null check, so a missing WeChat is reported even when
        // the path is also null.
        if (imagePath == null) {
            if (callback!=null){
                callback.shareFailed("图片地址不能为null");
            }
            return;
        }
        File source = new File(imagePath);
        // File.length() returns 0 for a path that does not exist, so a missing file, like any file
        // under 10 bytes, fails here.
        if (source.length() < 10) {
            if (callback!=null){
                callback.shareFailed("获取图片失败");
            }
            return;
        }
        UMImage image = new UMImage(context, source);
        share(context, image, share_media, callback);
    }
    public void webShareImage2WX(final Activity context, final String type, final String imageData, final ShareCallback callback) {
        boolean installApp = CommonUtils.isAppInstalled("com.tencent.mm");
        if (!installApp) {
            if (callback!=null){
                callback.shareFailed("分享失败：未安装微信");
            }
            ToastUtils.showShort(context, "分享失败：未安装微信");
            return;
        }
        final SHARE_MEDIA share_media = WEIXIN.equals(type) ? SHARE_MEDIA.WEIXIN :
                SHARE_MEDIA.WEIXIN_CIRCLE;
        // A null image is reported like a missing app: to the callback when given, and by a toast.
        if (imageData == null) {
            if (callback!=null){
                callback.shareFailed("图片数据异常");
            }
            ToastUtils.showShort(context, "图片数据异常");
            return;
        }
        UMImage image = new UMImage(context, KitWebViewUtils.getBitmap(imageData));
        share(context, image, share_media, callback);
    }
    /**
     * Builds a single-image ShareAction for one platform and starts it. onStart and onCancel are
     * empty, so a share the user cancels reaches neither the callback nor a toast.
     */
    public void share(final Activity context, final UMImage image, final SHARE_MEDIA share_media, final ShareCallback callback){
        new ShareAction(context)
                .withMedia(image)
                .setPlatform(share_media)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // Success goes either to the callback or to a toast, never both.
                        if (callback!=null){
                            callback.shareSuccess();
                        }else {
                            ToastUtils.showShort(context, "分享成功");
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // The failure text is the throwable's message, handled the same either-or
                        // way as success.
                        if (callback!=null){
                            callback.shareFailed(throwable.getMessage());
                        }else {
                            ToastUtils.showShort(context, "分享失败，" + throwable.getMessage());
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                })
                .share();
    }
}
