/*
 * Stand-in for the Umeng share SDK (not served by any registry here): only what the library calls.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Builds a share; share() reports onStart, then onResult when it holds an image and a platform,
 * else onError saying what was missing. No share app is opened here.
 */
public class ShareAction {
    private UMImage image;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        listener.onStart(platform);
        if (image == null || !image.isValid()) {
            listener.onError(platform, new Throwable("image is missing or unreadable"));
        } else if (platform == null) {
            listener.onError(null, new Throwable("platform is missing"));
        } else {
            listener.onResult(platform);
        }
    }
}
