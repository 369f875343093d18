/*
 * Each test starts from a launched app with MainActivity up, then acts as Dart through Host. The
 * feed checks create the view, give the ad time to load and read feedAdHeight twice; the reward
 * checks call requestRewardAd, find the activity Host started, optionally tap Skip, and wait for
 * MainActivity to be alone again before reading the reply. AdConfig.ad is static, so @After puts
 * it back to TT.
 */
package com.cm.flutter_clge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.cm.flutter_clge.ad.AdConfig;
import com.cm.flutter_clge.ad.AdHelper;
import com.cm.flutter_clge.ad.bytedance.RewardVideoActivity;
import com.cm.flutter_clge.ad.gdt.GDTRewardVideoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The feed ad view and the reward video, on each platform, as Dart asks for them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTest {
    /**
     * Six seconds of looper time lets the splash hand over to MainActivity, which call and view
     * both need.
     */
    private final Host host = new Host().launch().run(6000);

    @After
    public void backToTT() {
        AdConfig.ad = AdHelper.AdViewTypeTT;
    }

    private void switchToGDT() {
        // Switching goes through sendToAndroid with a full config, as Dart would, rather than by
        // setting AdConfig.ad directly.
        host.call("sendToAndroid", Map.of("data", "{\"adType\":\"GDT\",\"APPKEY\":\"a\",\"SplashCodeId\":\"s\",\"FeedAdCodeId\":\"f\",\"RewardAdCodeId\":\"r\"}"));
    }

    private void feedViewShowsOneAdAndItsHeightIsReadOnce(float height) {
        ViewGroup view = (ViewGroup) host.view(AdConfig.flutterViewId).getView();
        host.run(500);
        assertEquals(1, view.getChildCount());
        assertEquals(List.of(height), host.call("feedAdHeight", null).values);
        // A second read gives 0, so the height is handed to Dart only once.
        assertEquals(List.of(0f), host.call("feedAdHeight", null).values);
    }

    @Test
    public void ttFeedViewShowsOneAdAndItsHeightIsReadOnce() {
        // 250 dp wide, half as high, and 15 dp of padding above and below.
        feedViewShowsOneAdAndItsHeightIsReadOnce(155f);
    }

    @Test
    public void gdtFeedViewShowsOneAdAndItsHeightIsReadOnce() {
        switchToGDT();
        feedViewShowsOneAdAndItsHeightIsReadOnce(150f);
    }

    private Object rewardVideo(Class<? extends Activity> activity, boolean skip) {
        Host.Reply reply = host.call("requestRewardAd", null);
        host.run(500);
        // The newest controller in running is the activity that requestRewardAd just started.
        Activity video = host.running.get(host.running.size() - 1).get();
        assertEquals(activity, video.getClass());
        if (skip) {
            ArrayList<View> found = new ArrayList<>();
            video.getWindow().getDecorView().findViewsWithText(found, "Skip", View.FIND_VIEWS_WITH_TEXT);
            // Skip closes the video before any reward, so the result is failed.
            found.get(0).performClick();
        }
        // settle returns once only MainActivity is left, after Host has delivered the video's
        // result to it.
        host.settle();
        return reply.value();
    }

    @Test
    public void ttRewardVideoWatchedGivesOkAndSkippedGivesFailed() {
        assertEquals("ok", rewardVideo(RewardVideoActivity.class, false));
        assertEquals("failed", rewardVideo(RewardVideoActivity.class, true));
    }

    @Test
    public void gdtRewardVideoWatchedGivesOkAndSkippedGivesFailed() {
        switchToGDT();
        assertEquals("ok", rewardVideo(GDTRewardVideoActivity.class, false));
        assertEquals("failed", rewardVideo(GDTRewardVideoActivity.class, true));
    }

    @Test
    public void rewardVideoDoneAnswersOnlyTheSuccessCodes() {
        for (int code : new int[]{AdHelper.TTRewardVideoResultOk, AdHelper.GDTRewardVideoResultOk}) {
            Host.Reply reply = new Host.Reply("done");
            assertTrue(AdHelper.rewardVideoDone(reply, code));
            assertEquals(List.of("ok"), reply.values);
        }
        // RESULT_CANCELED is what an activity that never called setResult returns; like
        // RewardVideoResultFailed it gets false and no reply.
        for (int code : new int[]{AdHelper.RewardVideoResultFailed, Activity.RESULT_CANCELED}) {
            Host.Reply reply = new Host.Reply("done");
            assertFalse(AdHelper.rewardVideoDone(reply, code));
            assertTrue(reply.values.isEmpty());
        }
    }
}
