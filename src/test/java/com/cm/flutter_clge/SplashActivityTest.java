/*
 * Each case launches through Host and runs one second, too short for MainActivity to open, then
 * checks the splash: one ad in its container, the logo, a permission request including
 * READ_PHONE_STATE, and analytics started. Running SPLASH_MILLIS more must log the ad's show event
 * once, finish the splash and open MainActivity. The GDT case sets AdConfig.ad before launch, and
 * @After restores TT.
 */
package com.cm.flutter_clge;

import static com.cm.flutter_clge.AppStartTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.FrameLayout;

import com.cm.flutter_clge.ad.AdConfig;
import com.cm.flutter_clge.ad.AdHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import standin.AdPlaceholder;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void backToTT() {
        AdConfig.ad = AdHelper.AdViewTypeTT;
    }

    private void showsTheAdThenOpensMain() {
        Host host = new Host().launch();
        // Focus lost and back, as when a dialog comes and goes, asks for no second ad.
        host.running.get(0).windowFocusChanged(false).windowFocusChanged(true);
        host.run(1000);
        SplashActivity splash = (SplashActivity) host.running.get(0).get();
        FrameLayout container = splash.findViewById(R.id.splash_container);
        assertEquals(1, container.getChildCount());
        assertNotNull(splash.findViewById(R.id.app_logo));
        assertTrue(Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        assertTrue(logs("StatService").contains("start"));
        assertNull(host.main);

        host.run(AdPlaceholder.SPLASH_MILLIS);
        // Exactly once, though focus was lost and regained before the ad ran.
        assertEquals(1, Collections.frequency(logs("MobclickAgent"), "onEvent id=splashAdShow"));
        assertTrue(logs("TCAgent").contains("onEvent id=splashAdShow"));
        assertTrue(splash.isFinishing());
        assertNotNull(host.main);
    }

    @Test
    public void ttSplashShowsTheAdThenOpensMain() {
        showsTheAdThenOpensMain();
    }

    @Test
    public void gdtSplashShowsTheAdThenOpensMain() {
        AdConfig.ad = AdHelper.AdViewTypeGDT;
        showsTheAdThenOpensMain();
    }

    @Test
    public void adEndedInTheBackgroundOpensMainOnlyOnceTheSplashIsInFront() {
        Host host = new Host().launch();
        ActivityController<?> splash = host.running.get(0);
        splash.pause();
        // While paused the splash must not open MainActivity, even 500 ms past SPLASH_MILLIS.
        host.run(AdPlaceholder.SPLASH_MILLIS + 500);
        assertNull(host.main);
        splash.resume();
        // Back in front, one step is enough for MainActivity to open.
        host.run(100);
        assertNotNull(host.main);
    }
}
