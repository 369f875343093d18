/*
 * Re-runs CgApplication.onCreate after saving a config through AdConfig.saveConfig and clearing
 * the log, then checks each SDK's start by the messages logged under its tag. logs, which the
 * other tests import, returns just those messages in order, so a list assertion fails on a
 * missing, extra or repeated line.
 */
package com.cm.flutter_clge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cm.flutter_clge.ad.AdConfig;
import com.cm.flutter_clge.ad.AdHelper;
import com.cm.flutter_clge.collection.CollectionHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @After
    public void backToTT() {
        AdConfig.ad = AdHelper.AdViewTypeTT;
    }

    @Test
    public void startInitialisesTheSavedAdSdkWeChatAndAnalytics() {
        assertTrue(app instanceof CgApplication);
        // The config is saved before onCreate, so start reads GDT and its APPKEY from storage.
        AdConfig.saveConfig(app, "{\"adType\":\"GDT\",\"APPKEY\":\"gdt-app\",\"SplashCodeId\":\"s\",\"FeedAdCodeId\":\"f\","
                + "\"RewardAdCodeId\":\"r\",\"umengKey\":\"um\",\"tdKey\":\"td\",\"baiduKey\":\"bd\"}");
        // Clearing drops the lines of the app's first start under Robolectric, so each list holds
        // only this onCreate's lines.
        ShadowLog.clear();
        app.onCreate();
        assertEquals(List.of("initWith appId=gdt-app"), logs("GDTADManager"));
        assertEquals(List.of("registerApp appId=YOUR_WECHAT_APP_ID"), logs("WXAPI"));
        assertEquals(List.of("init appkey=um channel=official deviceType=1"), logs("UMConfigure"));
        assertEquals(List.of("init appkey=td channel=official"), logs("TCAgent"));
        assertTrue(logs("StatService").containsAll(List.of("setAppKey appkey=bd", "setAppChannel channel=official")));
    }

    @Test
    public void analyticsTakeTheFallbackKeysUnlessAllThreeAreSaved() {
        // With baiduKey missing, both init calls use the built-in keys even though umengKey and
        // tdKey are saved.
        AdConfig.saveConfig(app, "{\"umengKey\":\"um\",\"tdKey\":\"td\"}");
        ShadowLog.clear();
        CollectionHelper.init(app);
        assertEquals(List.of("init appkey=YOUR_UMENG_APP_KEY channel=official deviceType=1"), logs("UMConfigure"));
        assertEquals(List.of("init appkey=YOUR_TALKINGDATA_APP_ID channel=official"), logs("TCAgent"));
    }

    @Test
    public void refreshBroadcastRegistersTheAppWithWeChatAgain() {
        ShadowLog.clear();
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        // The receiver runs on the main looper, so the looper must be idled before the log is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("registerApp appId=YOUR_WECHAT_APP_ID"), logs("WXAPI"));
    }
}
