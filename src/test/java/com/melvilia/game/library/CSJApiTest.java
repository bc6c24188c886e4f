/*
 * Tests the CSJApi that DyLib shares against the ad SDK classes on the test classpath. Those
 * classes load synchronously, so most callbacks have already run when a load call returns. Each
 * test starts by setting app id "app" and splash code "splash" and building. Assertions then
 * compare the ordered event types. Reward reports are checked through the server that AdTestBase
 * starts.
 */
package com.melvilia.game.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.melvilia.game.library.open.DyLib;
import com.melvilia.game.library.sdk.csj.CSJApi;
import com.melvilia.game.library.sdk.csj.OnVideoCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CSJApiTest extends AdTestBase {
    private CSJApi csj;

    @Before
    public void setUp() {
        // DyLib returns the same CSJApi every time, so state held in it can carry from one test to
        // the next.
        csj = DyLib.getCSJApi().setAppId("app").setSplashCode("splash");
        csj.build();
    }

    @Test
    public void buildStartsTheSdkOnlyWithAnAppId() {
        assertEquals("splash", DyLib.getCSJApi().getSplashCode());
        // After a build with an empty app id, loads report onError, even though setUp built the
        // same shared object with "app".
        DyLib.getCSJApi().setAppId("").build();
        csj.loadFullScreenVideo(activity, "full", callback);
        assertEquals(Arrays.asList("onError"), events);
    }

    @Test
    public void rewardedVideoReportsTheRewardToTheServer() throws Exception {
        final List<String> second = new ArrayList<>();
        // The arguments are user id "user", code "reward", security key "key" and extra "x".
        csj.loadAwardVideo(activity, "user", "reward", "key", "x", new OnVideoCallback() {
            @Override
            public void onVideoCallback(String type, String message) {
                callback.onVideoCallback(type, message);
                // The second load starts while the first is still running, and it must get no
                // callbacks at all, which second checks.
                if (type.equals("onVideoComplete")) {
                    // still pending: a second load is ignored
                    csj.loadAwardVideo(activity, "user", "reward", "key", "x", new OnVideoCallback() {
                        @Override
                        public void onVideoCallback(String type, String message) {
                            second.add(type);
                        }
                    });
                }
            }
        });
        assertEquals(Arrays.asList("onVideoComplete", "onAdClose"), events);
        assertTrue(second.isEmpty());
        // The message sent with onVideoComplete goes to awaitReward with a 5000 ms limit. The
        // expected answer joins the user id and the code id.
        assertEquals("user/reward", server.awaitReward(messages.get(0), 5000));
    }

    @Test
    public void rewardThatFailsVerificationIsNotGranted() {
        // A static field of the SDK's rewarded ad class. The finally puts it back to 0 even if the
        // load throws, so later tests play normally.
        TTRewardVideoAd.verifyErrorCode = 40001;
        try {
            csj.loadAwardVideo(activity, "user", "reward", "key", "x", callback);
        } finally {
            TTRewardVideoAd.verifyErrorCode = 0;
        }
        // A failed verification drops onVideoComplete; only the close is reported.
        assertEquals(Arrays.asList("onAdClose"), events);
    }

    @Test
    public void rewardedLoadErrorFreesTheNextLoad() {
        // An empty code id fails with onError, and the load after it still plays. So an error
        // clears the pending state that blocks a second load.
        csj.loadAwardVideo(activity, "user", "", "key", "x", callback);
        csj.loadAwardVideo(activity, "user", "reward", "key", "x", callback);
        assertEquals(Arrays.asList("onError", "onVideoComplete", "onAdClose"), events);
    }

    @Test
    public void lastRewardedVideoReplaysOnce() throws Exception {
        csj.loadAwardVideo(activity, "user", "reward", "key", "x", callback);
        // the game calls from its own thread, twice before the UI thread runs the show
        final boolean[] shown = new boolean[2];
        Thread game = new Thread(() -> {
            shown[0] = csj.showRewardedVideo(activity);
            shown[1] = csj.showRewardedVideo(activity);
        });
        game.start();
        // Both calls have returned here, but the replay runs only when idle() drains the main
        // looper.
        game.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown[0]);
        // The first call accepts the replay and the second refuses it, even though the replay has
        // not played yet.
        assertFalse(shown[1]);
        assertEquals(Arrays.asList("onVideoComplete", "onAdClose", "onVideoComplete", "onAdClose"), events);
        // The replay repeats the onVideoComplete message of the original play: index 0 for the
        // first play, index 2 for the replay.
        assertEquals(messages.get(0), messages.get(2));
    }

    @Test
    public void fullScreenVideoPlays() {
        csj.loadFullScreenVideo(activity, "full", callback);
        // One load call delivers the show, the completion and the close.
        assertEquals(Arrays.asList("onAdShow", "onVideoComplete", "onAdClose"), events);
    }

    @Test
    public void interstitialShowsInADialogUntilClosed() {
        csj.loadInteractionExpressAd(activity, "inter", callback);
        assertEquals(Arrays.asList("onRenderSuccess", "onAdShow"), events);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        // Dialog delivers its dismiss callback as a message on the main looper, so onAdDismiss
        // appears only after idle().
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onAdDismiss", events.get(2));
    }

    @Test
    public void bannerShowsAtGravityWithOptionalCloseButton() {
        // The gravity argument 0, 1 and 2 maps to these vertical gravities.
        int[] gravities = {Gravity.TOP, Gravity.CENTER_VERTICAL, Gravity.BOTTOM};
        for (int gravity = 0; gravity < 3; gravity++) {
            // "1" asks for a close button and "0" leaves it out; here only the top banner gets
            // one.
            csj.loadBannerAd(activity, "banner", gravity, 0, 0, 10, gravity == 0 ? "1" : "0", callback);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            // The popup's root view carries the WindowManager params, whose vertical bits hold the
            // placement.
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
            assertEquals(gravities[gravity], params.gravity & Gravity.VERTICAL_GRAVITY_MASK);
            View close = popup.getContentView().findViewById(R.id.iv_close);
            if (gravity == 0) {
                close.performClick();
                // The close button reports onAdClose right after onRenderSuccess and hides the
                // popup.
                assertEquals(Arrays.asList("onRenderSuccess", "onAdClose"), events);
                assertFalse(popup.isShowing());
            } else {
                assertNull(close);
            }
        }
        // After the loop the latest popup is the bottom banner, which is still showing.
        // dismissBannerPopup on the shared CSJApi hides it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        DyLib.getCSJApi().dismissBannerPopup();
        assertFalse(popup.isShowing());
    }
}
