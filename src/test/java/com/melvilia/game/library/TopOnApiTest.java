/*
 * Drives TopOnApi's rewarded video through ATRewardVideoAd classes that load synchronously. Those
 * classes keep one loaded ad per placement in a static cache, and AdTestBase's server receives the
 * reward reports. Before each test, init gets app id, key, channel and a true flag. Tests cover
 * replay from the preload, failures before init or without a placement, and how the valid time
 * decides between playing a preload and loading anew.
 */
package com.melvilia.game.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;


import com.melvilia.game.library.sdk.topon.TopOnApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopOnApiTest extends AdTestBase {
    private TopOnApi topOn;

    @Before
    public void setUp() {
        topOn = new TopOnApi();
        topOn.init(RuntimeEnvironment.getApplication(), "app", "appKey", "channel", true);
    }

    @Test
    public void rewardVideoPlaysAndPlaysAgainFromThePreloadOnClose() throws Exception {
        List<String> play = Arrays.asList("onAdShow", "onVideoComplete", "onAdClose");
        // A load shows at once: the show, the completion and the close, with the reward message at
        // index 1.
        topOn.loadRewardVideoAd(activity, "user", "placement7", "key", "x", callback);
        assertEquals(play, events);
        assertEquals("user/placement7", server.awaitReward(messages.get(1), 5000));
        // The second load plays from the ad preloaded after the first close. Its message, at index
        // 4, differs from the first one.
        topOn.loadRewardVideoAd(activity, "user", "placement7", "key", "x", callback);
        assertEquals(play, events.subList(3, 6));
        assertNotEquals(messages.get(1), messages.get(4));
        assertEquals("user/placement7", server.awaitReward(messages.get(4), 5000));
    }

    @Test
    public void rewardVideoBeforeInitOrWithoutPlacementFails() {
        // A TopOnApi that was never initialised gives no callback at all, even though setUp's init
        // on another instance started the SDK.
        new TopOnApi().loadRewardVideoAd(activity, "user", "placement7", "key", "x", callback);
        assertTrue(events.isEmpty());
        topOn.loadRewardVideoAd(activity, "user", "", "key", "x", callback);
        topOn.loadRewardVideoAd(activity, "user", "placement7", "key", "x", callback);
        // An empty placement gives only onVideoError, and the next load with a placement still
        // plays.
        assertEquals(Arrays.asList("onVideoError", "onAdShow", "onVideoComplete", "onAdClose"), events);
    }

    @Test
    public void preloadPlaysAtOnceOnlyWithinItsValidTime() {
        topOn.setRewardVideoCode("placement8");
        // The preload puts an ad for placement8 in the cache, so the load below plays it without
        // logging a loaded line.
        topOn.preloadRewardVideoAd(activity);
        topOn.loadRewardVideoAd(activity, "user", "placement8", "key", "x", callback);
        assertEquals(Arrays.asList("onAdShow", "onVideoComplete", "onAdClose"), events);
        assertTrue(loadedLogs() == 0);

        // With a valid time of 0 the preload no longer counts, so the load loads again. That logs
        // one loaded line and adds three more events.
        topOn.setRewardVideoValidTime(0);
        topOn.preloadRewardVideoAd(activity);
        topOn.loadRewardVideoAd(activity, "user", "placement8", "key", "x", callback);
        assertEquals(1, loadedLogs());
        assertEquals(6, events.size());
    }

    /**
     * Counts the lines under the tag "showRewardedVideo=" that start with
     * "onRewardedVideoAdLoaded".
     */
    private int loadedLogs() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("showRewardedVideo=")) {
            if (item.msg.startsWith("onRewardedVideoAdLoaded")) count++;
        }
        return count;
    }
}
