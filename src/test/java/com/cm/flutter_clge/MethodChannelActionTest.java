/*
 * Every test launches through Host to MainActivity, makes one or a few calls as Dart would, and
 * checks the replies, the lines an SDK logs under its tag, or MainActivity's plugin field read by
 * reflection. Calls that open another activity or ask the system are followed by a run step so
 * Host can act on them before the reply is read. AdConfig.ad is put back to TT after each test
 * because it is static.
 */
package com.cm.flutter_clge;

import static com.cm.flutter_clge.AppStartTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;

import com.cm.flutter_clge.ad.AdConfig;
import com.cm.flutter_clge.ad.AdHelper;
import com.cm.flutter_clge.plugin.MethodChannelAction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/**
 * The calls that Dart makes on "cc.clge/flutter", each through the app as MainActivity joins it.
 */
@RunWith(RobolectricTestRunner.class)
public class MethodChannelActionTest {
    private final Host host = new Host().launch().run(6000);

    @After
    public void backToTT() {
        AdConfig.ad = AdHelper.AdViewTypeTT;
    }

    @Test
    public void mainActivityAttachesTheChannelAndTheFeedViewFactory() {
        // An unknown method still gets an error reply, which shows the channel handler is
        // attached.
        assertEquals("error: no method", host.call("noSuchMethod", null).error);
        View view = host.view(AdConfig.flutterViewId).getView();
        // A parent shows the factory's view was placed by the platform views controller.
        assertNotNull(view.getParent());
    }

    @Test
    public void sendToAndroidSwitchesReinitialisesAndSavesTheAdConfig() {
        String config = "{\"adType\":\"GDT\",\"APPKEY\":\"gdt-app\",\"SplashCodeId\":\"s\",\"FeedAdCodeId\":\"gdt-feed\",\"RewardAdCodeId\":\"r\"}";
        // The reply is "ok", and the new GDT feed code id and APPKEY take effect at once.
        assertEquals("ok", host.call("sendToAndroid", Map.of("data", config)).value());
        assertEquals("gdt-feed", AdConfig.feedAdCodeIdGDT);
        assertEquals(List.of("initWith appId=gdt-app"), logs("GDTADManager"));

        // Forcing TT and resetting with null reads the stored config back; getting GDT shows
        // sendToAndroid saved it.
        AdConfig.ad = AdHelper.AdViewTypeTT;
        AdConfig.resetConfig(host.app, null);
        assertEquals(AdHelper.AdViewTypeGDT, AdConfig.ad);
    }

    @Test
    public void androidIdsGiveTheDeviceIdsAndUnknownForOneThatCannotBeRead() {
        assertEquals(Map.of("imei", "860000000000001", "androidId", "9774d56d682e549c"), host.call("androidIds", null).value());
        // With READ_PHONE_STATE taken away the imei cannot be read and comes back as "unknown".
        host.grant(new String[]{Manifest.permission.READ_PHONE_STATE}, false);
        assertEquals("unknown", ((Map<?, ?>) host.call("androidIds", null).value()).get("imei"));
    }

    @Test
    public void phoneInfoDescribesTheDevice() {
        // os_version is SDK_INT as a string, not a number.
        assertEquals(Map.of("os_version", "" + Build.VERSION.SDK_INT, "phone_model", Build.MODEL, "phone_brand", Build.BRAND,
                "device_type", Build.TYPE), host.call("phoneInfo", null).value());
    }

    @Test
    public void cEventReachesBaiduAndUmeng() {
        // The value map is empty; the key alone names the event for both SDKs, and Baidu's label
        // repeats it.
        host.call("cEvent", Map.of("key", "tap", "value", Map.of()));
        assertTrue(logs("StatService").contains("onEvent id=tap label=tap"));
        assertTrue(logs("MobclickAgent").contains("onEvent id=tap"));
    }

    @Test
    public void backgroundMusicLoopsAndFollowsMainWhileOnTheHomePage() {
        Host.Reply play = host.call("playAudio", Map.of("url", "https://example.com/music.mp3"));
        host.run(100);
        // 3000 is the duration Host gives every media source.
        assertEquals(List.of(3000), play.values);
        // The player lives in MethodChannelAction, held in MainActivity's field "plugin".
        MediaPlayer player = ReflectionHelpers.<MethodChannelAction>getField(host.main.get(), "plugin").mediaPlayer;
        assertTrue(player.isPlaying() && player.isLooping());

        // While Dart is on the home page the music pauses and resumes with MainActivity.
        host.main.pause();
        assertFalse(player.isPlaying());
        host.main.resume();
        assertTrue(player.isPlaying());

        // Off the home page, resuming MainActivity no longer restarts music that pauseAudio
        // stopped; only resumeAudio does.
        host.call("flutterInHomePage", Map.of("in", false));
        assertEquals("ok", host.call("pauseAudio", null).value());
        host.main.pause();
        host.main.resume();
        assertFalse(player.isPlaying());
        host.call("resumeAudio", null);
        assertTrue(player.isPlaying());
        assertEquals("ok", host.call("stopAudio", null).value());
        // stopAudio drops the player, leaving the field null.
        assertNull(ReflectionHelpers.<MethodChannelAction>getField(host.main.get(), "plugin").mediaPlayer);
    }

    @Test
    public void playAudioPickPlaysAnAssetOrRepliesError() {
        assertEquals(3000, host.call("playAudioPick", Map.of("url", "pick.wav")).value());
        // A missing asset is answered with the string "error", not a channel error.
        assertEquals("error", host.call("playAudioPick", Map.of("url", "missing.wav")).value());
    }

    @Test
    public void startExplorerOffersAChooserForTheUrl() {
        host.call("startExplorer", Map.of("url", "https://example.com/page"));
        host.run(100);
        // Host records an intent with no component in system instead of starting it.
        Intent chooser = host.system.get(host.system.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/page", view.getDataString());
    }

    @Test
    public void requestPermissionRepliesAtOnceWhenGrantedElseAfterTheSystemAsks() {
        // PHONE is already granted, so the reply is true at once with no system request.
        assertEquals(true, host.call("requestPermission", Map.of("type", "PermissionType.PHONE")).value());

        host.grant(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, false);
        Host.Reply reply = host.call("requestPermission", Map.of("type", "PermissionType.STORAGE"));
        // STORAGE was denied first, so the reply waits for the system's answer, which Host gives
        // as Allow on the next step.
        assertTrue(reply.values.isEmpty());
        host.run(100);
        assertEquals(List.of(true), reply.values);
    }

    @Test
    public void requestPermissionRepliesFalseWhenDeniedAndAnErrorWithNoType() {
        // Host now answers as a user who taps Deny.
        host.allow = false;
        host.grant(new String[]{Manifest.permission.READ_PHONE_STATE}, false);
        Host.Reply reply = host.call("requestPermission", Map.of("type", "PermissionType.PHONE"));
        host.run(100);
        assertEquals(List.of(false), reply.values);

        // A call with no type gets error code -1 instead of a boolean.
        assertEquals("-1: permission is null", host.call("requestPermission", Map.of()).error);
    }

    @Test
    public void channelRepliesTheManifestsChannel() {
        assertEquals("official", host.call("channel", null).value());
    }

    @Test
    public void wxLoginGetsTheCodeThatReachedTheEntryActivity() {
        Host.Reply reply = host.call("WXLogin", null);
        host.run(100);
        // WXEntryActivity brought the code to MainActivity as "wxcode"; the pending reply must
        // carry the same one.
        String code = host.main.get().getIntent().getStringExtra("wxcode");
        assertNotNull(code);
        assertEquals(List.of(code), reply.values);
    }
}
