package com.melvilia.game.library.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class KitWebViewUtils {

    /**
     * Decodes image data from a web page: base64, with or without a "data:image/...;base64,"
     * prefix. Returns null when the data is not a decodable image.
     */
    public static Bitmap getBitmap(String data) {
        try {
            // With no comma, indexOf gives -1, so the whole string is decoded; data must not be
            // null.
            byte[] bytes = Base64.decode(data.substring(data.indexOf(",") + 1), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
