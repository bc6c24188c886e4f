/*
 * Stand-in for the CSJ ad SDK (not served by any registry here): only what the library calls.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();
    static boolean initialised;

    /** Starts the SDK; an empty app id leaves it not started. */
    public static void init(Context context, TTAdConfig config) {
        initialised = context != null && !TextUtils.isEmpty(config.appId);
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
