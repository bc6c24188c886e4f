/*
 * Stand-in for the TopOn ad SDK (not served by any registry here): only what the library calls.
 */
package com.anythink.core.api;

import android.content.Context;
import android.text.TextUtils;

public class ATSDK {
    private static boolean initialised;

    public static void setNetworkLogDebug(boolean debug) {
    }

    /** The real SDK checks its network adapters here; the stand-in has none. */
    public static void integrationChecking(Context context) {
    }

    public static void setChannel(String channel) {
    }

    /** Starts the SDK; an empty app id or key leaves it not started. */
    public static void init(Context context, String appId, String appKey) {
        initialised = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
    }

    public static boolean isInitialised() {
        return initialised;
    }
}
