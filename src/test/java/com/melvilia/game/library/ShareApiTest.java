/*
 * Tests ShareApi's two image-sharing paths: one from a file path, the other from web image data.
 * The Robolectric application serves as OpenApi's context. callback records "success" or the
 * failure message, in call order. The shadow package manager decides whether com.tencent.mm is
 * installed, and tests that expect success install it first. NATIVE graphics mode lets Bitmap
 * encode real PNG bytes.
 */
package com.melvilia.game.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.util.Base64;

import com.melvilia.game.library.sdk.OpenApi;
import com.melvilia.game.library.sdk.share.ShareApi;
import com.melvilia.game.library.sdk.share.ShareCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareApiTest {
    private final List<String> results = new ArrayList<>();
    /**
     * A share ends in exactly one of these callbacks, so results has one entry per share call.
     */
    private final ShareCallback callback = new ShareCallback() {
        @Override
        public void shareSuccess() {
            results.add("success");
        }

        @Override
        public void shareFailed(String msg) {
            results.add(msg);
        }
    };
    private Application application;
    private Activity activity;
    private final ShareApi share = new ShareApi();

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        OpenApi.getInstance().init(application);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void installWeChat() {
        // A bare PackageInfo with only the package name is enough for package lookups of that name
        // to succeed.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(application.getPackageManager()).installPackage(info);
    }

    private String file(int size) throws Exception {
        // Writes size zero bytes to a temporary .png file, deleted when the JVM exits, and returns
        // its path.
        File file = File.createTempFile("share", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file.getPath();
    }

    @Test
    public void imageFileSharesToWeChatAndMoments() throws Exception {
        installWeChat();
        share.shareImage2Wx(activity, ShareApi.WEIXIN, file(20), callback);
        share.shareImage2Wx(activity, ShareApi.WEIXIN_CIRCLE, file(20), callback);
        assertEquals(Arrays.asList("success", "success"), results);
    }

    @Test
    public void imageFileFailsWithoutWeChatPathOrImage() throws Exception {
        // Fails because the package is not yet installed.
        share.shareImage2Wx(activity, ShareApi.WEIXIN, file(20), callback);
        installWeChat();
        share.shareImage2Wx(activity, ShareApi.WEIXIN, null, callback);
        // Only the size differs from the 20-byte files that share successfully, yet this one
        // fails.
        share.shareImage2Wx(activity, ShareApi.WEIXIN, file(9), callback);
        // The order is the missing package, the null path, then the 9-byte file.
        assertEquals(Arrays.asList("分享失败：未安装微信", "图片地址不能为null", "获取图片失败"), results);
    }

    @Test
    public void webImageDataShares() {
        installWeChat();
        // A real 4x4 PNG, base64 without line breaks, behind a data URL prefix, as a web page
        // would send it.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        String data = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        share.webShareImage2WX(activity, ShareApi.WEIXIN_CIRCLE, data, callback);
        assertEquals(Arrays.asList("success"), results);
    }

    @Test
    public void webImageDataFailsWithoutWeChatOrImage() {
        // The missing package is reported before the data is looked at, both as a toast and
        // through the callback.
        share.webShareImage2WX(activity, ShareApi.WEIXIN, "AAAA", callback);
        assertEquals("分享失败：未安装微信", ShadowToast.getTextOfLatestToast());
        installWeChat();
        // Only a failure is required for this text; its exact message is not checked.
        share.webShareImage2WX(activity, ShareApi.WEIXIN, "not an image!", callback);
        share.webShareImage2WX(activity, ShareApi.WEIXIN, null, callback);
        // The null data gives the image-data message, both as the latest toast and as the third
        // callback.
        assertEquals("图片数据异常", ShadowToast.getTextOfLatestToast());
        assertEquals(3, results.size());
        assertEquals("分享失败：未安装微信", results.get(0));
        assertNotEquals("success", results.get(1));
        assertEquals("图片数据异常", results.get(2));
    }
}
