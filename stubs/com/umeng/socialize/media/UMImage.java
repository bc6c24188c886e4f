/*
 * Stand-in for the Umeng share SDK (not served by any registry here): only what the library calls.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/** An image to share, from a file or a bitmap. */
public class UMImage {
    private final File file;
    private final Bitmap bitmap;

    public UMImage(Context context, File file) {
        this.file = file;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.file = null;
        this.bitmap = bitmap;
    }

    /** True for a readable file or a bitmap. */
    public boolean isValid() {
        return bitmap != null || (file != null && file.canRead());
    }
}
