/*
 * Tests TalkingDataApi by reading back the lines it logs under the "TalkingData" tag. Each
 * assertion compares the exact text reported for a call. The API is set up with app key "key" and
 * channel "channel", and OpenApi gets the Robolectric application. Input that fails to parse logs
 * nothing, which the tests check by line counts or by the full list.
 */
package com.melvilia.game.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melvilia.game.library.sdk.OpenApi;
import com.melvilia.game.library.sdk.talkingdata.TalkingDataApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TalkingDataApiTest {
    private Application application;
    private TalkingDataApi talkingData;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        OpenApi.getInstance().init(application);
        talkingData = new TalkingDataApi().setAppKey("key").setChannel("channel");
    }

    private List<String> reported() {
        List<String> lines = new ArrayList<>();
        // Collects the message text of each line logged under the tag, in logged order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TalkingData")) {
            lines.add(item.msg);
        }
        return lines;
    }

    private String last() {
        List<String> lines = reported();
        // Throws when nothing has been logged yet, so it is used only right after a call that
        // logs.
        return lines.get(lines.size() - 1);
    }

    @Test
    public void buildStartsTheSdkWithKeyAndChannel() {
        // A blank key counts as missing for isBuild.
        assertFalse(new TalkingDataApi().setAppKey(" ").isBuild());
        assertTrue(talkingData.isBuild());
        talkingData.build();
        // Only build logs; the setters and isBuild add no line.
        assertEquals(Arrays.asList("init appKey=key channel=channel"), reported());
    }

    @Test
    public void accountAndLevelAreReported() {
        // Lenient JSON with single quotes is accepted. loginType 2 is logged as WEIXIN and gender
        // 1 as MALE.
        talkingData.setAccount(application, "{uid:'u1',username:'Ann',loginType:2,gender:1,age:30}");
        assertEquals("account id=u1 type=WEIXIN name=Ann gender=MALE age=30 level=0", last());
        // setLevel logs the last account again with the new level.
        talkingData.setLevel(application, 7);
        assertEquals("account id=u1 type=WEIXIN name=Ann gender=MALE age=30 level=7", last());
        talkingData.setAccount(application, "{uid:'u2',loginType:1}");
        // Absent fields give an empty name, age 0, level back to 0 and gender FEMALE; loginType 1
        // is logged as QQ.
        assertEquals("account id=u2 type=QQ name= gender=FEMALE age=0 level=0", last());
        int count = reported().size();
        talkingData.setAccount(application, "not json");
        // Text that is not JSON logs nothing; the earlier account line stays the last one.
        assertEquals(count, reported().size());
    }

    @Test
    public void currencyItemsAndMissionsAreReported() {
        talkingData.onReward(10, "login");
        talkingData.onPurchase("sword", 2, 50);
        talkingData.onUse("potion", 1);
        talkingData.onBegin("m1");
        talkingData.onCompleted("m1");
        talkingData.onFailed("m2", "timeout");
        // Amounts and prices are logged as doubles (10 becomes 10.0, 50 becomes 50.0), while
        // counts stay integers.
        assertEquals(Arrays.asList("onReward amount=10.0 reason=login",
                "onPurchase item=sword number=2 price=50.0",
                "onUse item=potion number=1",
                "onBegin mission=m1",
                "onCompleted mission=m1",
                "onFailed mission=m2 cause=timeout"), reported());
    }

    @Test
    public void eventsAreReportedWithAndWithoutParameters() {
        talkingData.onEvent("open", "");
        talkingData.onEvent("buy", "{\"item\":\"sword\",\"count\":2}");
        talkingData.onEvent("bad", "{");
        // Empty parameters log the event name alone, and "{" logs nothing. Parameters print in the
        // map's own order, here count before item.
        assertEquals(Arrays.asList("onEvent open", "onEvent buy {count=2, item=sword}"), reported());
    }
}
