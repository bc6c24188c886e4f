/*
 * Reads the screen width from the activity's resource display metrics.
 */
package com.melvilia.game.library.sdk.utils;

import android.app.Activity;

public class ScreenUtils {

    /**
     * The screen's width in pixels.
     */
    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
