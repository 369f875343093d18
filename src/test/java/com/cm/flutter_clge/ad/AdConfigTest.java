/*
 * Checks when AdConfig.resetConfig reports a changed ad config, and which platform's key and code
 * ids it copies, using a Robolectric application context. AdConfig keeps its config in static
 * fields, so startOnTT sets them to TT, tt-app and tt-feed around every test. The JSON built by
 * config() varies only adType and APPKEY. Its code ids are always splash, feed and reward, so
 * finding feed in a field shows that the ids were copied.
 */
package com.cm.flutter_clge.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules by which AdConfig.resetConfig takes a new ad config.
 */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static String config(String adType, String appKey) {
        return "{\"adType\":\"" + adType + "\",\"APPKEY\":\"" + appKey + "\",\"SplashCodeId\":\"splash\","
                + "\"FeedAdCodeId\":\"feed\",\"RewardAdCodeId\":\"reward\"}";
    }

    /**
     * Also runs after each test, so static fields changed in one test do not carry into the tests
     * that follow.
     */
    @Before
    @After
    public void startOnTT() {
        AdConfig.ad = AdHelper.AdViewTypeTT;
        AdConfig.appkeyTt = "tt-app";
        AdConfig.feedAdCodeIdTT = "tt-feed";
    }

    @Test
    public void savedFileCountsAsChangedEvenOnTheSamePlatform() {
        assertTrue(AdConfig.resetConfig(context, null));
        assertEquals("tt-feed", AdConfig.feedAdCodeIdTT);

        // Saving a config with the same platform and key still makes the next null reset report a
        // change and copy the saved ids.
        AdConfig.saveConfig(context, config("TT", "tt-app"));
        assertTrue(AdConfig.resetConfig(context, null));
        assertEquals("feed", AdConfig.feedAdCodeIdTT);
    }

    @Test
    public void newPlatformIsAChangeAndTakesItsIds() {
        assertTrue(AdConfig.resetConfig(context, config("GDT", "gdt-app")));
        assertEquals("gdt-app", AdConfig.appkeyGDT);
        assertEquals("reward", AdConfig.rewardVideoCodeIdGDT);
        assertFalse(AdConfig.resetConfig(context, config("GDT", "gdt-app")));
    }

    @Test
    public void samePlatformTakesTheIdsOnlyWithANewKey() {
        // With the same platform and key there is no change, and the JSON's ids are not copied.
        assertFalse(AdConfig.resetConfig(context, config("TT", "tt-app")));
        assertEquals("tt-feed", AdConfig.feedAdCodeIdTT);
        assertTrue(AdConfig.resetConfig(context, config("TT", "tt-new")));
        assertEquals("tt-new", AdConfig.appkeyTt);
        assertEquals("feed", AdConfig.feedAdCodeIdTT);

        AdConfig.ad = AdHelper.AdViewTypeGDT;
        AdConfig.appkeyGDT = "gdt-app";
        assertTrue(AdConfig.resetConfig(context, config("GDT", "gdt-new")));
        assertEquals("gdt-new", AdConfig.appkeyGDT);
    }

    @Test
    public void unknownPlatformIsAChangeThatKeepsEveryId() {
        // ad takes the unknown name as given, while no key or id is changed.
        assertTrue(AdConfig.resetConfig(context, config("KS", "ks-app")));
        assertEquals("KS", AdConfig.ad);
        assertEquals("tt-app", AdConfig.appkeyTt);
    }

    @Test
    public void missingKeyFailsAfterThePlatformIsTaken() {
        // The throw comes after ad has switched to GDT, so a failed reset leaves the platform
        // changed.
        assertThrows(RuntimeException.class, () -> AdConfig.resetConfig(context, "{\"adType\":\"GDT\"}"));
        assertEquals(AdHelper.AdViewTypeGDT, AdConfig.ad);
    }
}
