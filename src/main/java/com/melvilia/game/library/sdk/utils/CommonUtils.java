package com.melvilia.game.library.sdk.utils;

import android.content.pm.PackageManager;

import com.melvilia.game.library.sdk.OpenApi;

import java.util.UUID;

public class CommonUtils {

    /**
     * A new random id on each call.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * True when the package manager of OpenApi's context knows the package.
     */
    public static boolean isAppInstalled(String packageName) {
        try {
            // Needs OpenApi.init first, or getContext() is null; flags 0 asks for no extra package
            // details.
            OpenApi.getInstance().getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
