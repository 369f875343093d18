/*
 * launch builds SplashActivity from the launch intent and gives it focus; run then advances the
 * main looper in 100 ms steps, calling follow after each. follow answers new permission requests,
 * tears down finishing activities and hands their result back to main, and turns every queued
 * started intent into a new activity, a new intent for main, or an entry in system. call and view
 * go through main, so they need launch plus enough run time for the splash to open MainActivity.
 * running, forResult and main are shared by these steps, and tests read them directly.
 */
package com.cm.flutter_clge;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

/**
 * Does Android's part for the app under Robolectric, and plays Dart through the Flutter
 * stand-in: launches SplashActivity as the launcher does, runs the main looper, follows the
 * activities that the app starts and hands their results and new intents back, gives media
 * players their media info and the app its device ids as a device would, and answers permission
 * requests as a user who taps Allow (or Deny, when allow is false).
 */
class Host {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Live activities in start order, splash first; the last is the newest, and settle waits until
     * one is left.
     */
    final List<ActivityController<?>> running = new ArrayList<>();
    /**
     * Activities other than the splash and MainActivity, mapped to the start that created them;
     * its request code decides whether their result goes to main.
     */
    final Map<ActivityController<?>, ShadowActivity.IntentForResult> forResult = new HashMap<>();
    /**
     * getLastRequestedPermission keeps returning the same request, so this list stops it being
     * answered on every step.
     */
    final List<ShadowActivity.PermissionsRequest> answered = new ArrayList<>();
    /** What the app asked the system to open: choosers and permission dialogs. */
    final List<Intent> system = new ArrayList<>();
    /**
     * Null until the splash starts MainActivity; later MainActivity intents go to this one as new
     * intents.
     */
    ActivityController<MainActivity> main;
    /** The launcher's activity; its shadow reads what any activity of the app starts. */
    ShadowActivity starts;
    boolean allow = true;
    int nextViewId = 1;

    Host() {
        // Every media source reports a 3000 ms duration and no prepare delay; playAudio's reply of
        // 3000 comes from here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
    }

    /**
     * Sets what the app's context, its package manager and the phone say of the permissions.
     * Robolectric's package manager counts as granted each permission that the app's package info
     * requests, so a denied one is taken out of that list.
     */
    void grant(String[] permissions, boolean granted) {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        Set<String> requested = new LinkedHashSet<>(Arrays.asList(info.requestedPermissions));
        List<String> changed = Arrays.asList(permissions);
        if (granted) {
            requested.addAll(changed);
            shadowOf(app).grantPermissions(permissions);
        } else {
            requested.removeAll(changed);
            shadowOf(app).denyPermissions(permissions);
        }
        info.requestedPermissions = requested.toArray(new String[0]);
        // Flags are reset to one zero per remaining permission so the two arrays stay the same
        // length.
        info.requestedPermissionsFlags = new int[requested.size()];
        if (changed.contains(Manifest.permission.READ_PHONE_STATE)) {
            // The phone service keeps its own permission flag, so device id reads follow the grant
            // too.
            shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(granted);
        }
    }

    Host launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        running.add(splash);
        starts = shadowOf(splash.get());
        // Focus is given as on a device; SplashActivityTest checks that losing and regaining it
        // asks for no second ad.
        splash.windowFocusChanged(true);
        return this;
    }

    /** Runs the main looper for the given time, a tenth of a second at a time. */
    Host run(long millis) {
        // Time rounds up to whole steps: run(250) idles at 0, 100 and 200, 300 ms in all.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
        }
        return this;
    }

    /** Runs until the app shows nothing over MainActivity, for at most 20 seconds. */
    Host settle() {
        // 200 rounds of 100 ms give the 20 s limit; the loop stops early once only one activity is
        // running.
        for (int t = 0; t < 200 && running.size() > 1; t++) {
            run(100);
        }
        return this;
    }

    private void follow() {
        for (ActivityController<?> controller : new ArrayList<>(running)) {
            Activity activity = controller.get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && !answered.contains(request)) {
                answered.add(request);
                int[] grants = new int[request.requestedPermissions.length];
                // Every permission in one request gets the same answer.
                Arrays.fill(grants, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                // State is changed before the callback, so checks made inside it already see the
                // answer.
                grant(request.requestedPermissions, allow);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
            }
            if (activity.isFinishing()) {
                running.remove(controller);
                // Full teardown runs the activity's pause, stop and destroy callbacks as the
                // system would.
                controller.pause().stop().destroy();
                ShadowActivity.IntentForResult started = forResult.remove(controller);
                if (started != null) {
                    // A plain startActivity is recorded with a negative request code, so its
                    // result is dropped; main is resumed either way since it was paused for the
                    // start.
                    if (started.requestCode >= 0) {
                        shadowOf(main.get()).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                    }
                    main.resume();
                }
            }
        }
        ShadowActivity.IntentForResult started;
        while ((started = starts.getNextStartedActivityForResult()) != null) {
            Intent intent = started.intent;
            // No component means an implicit intent such as a chooser; it is recorded, not
            // started.
            if (intent.getComponent() == null) {
                system.add(intent);
                Log.i("Host", "system opens " + intent.getAction() + " for " + intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class));
            } else if (intent.getComponent().getClassName().equals(MainActivity.class.getName()) && main != null) {
                main.newIntent(intent);
            } else if (intent.getComponent().getClassName().equals(MainActivity.class.getName())) {
                main = Robolectric.buildActivity(MainActivity.class, intent).setup();
                running.add(main);
            } else {
                // Other activities cover main, so it is paused now and resumed when they finish.
                if (main != null) {
                    main.pause();
                }
                ActivityController<?> controller = Robolectric.buildActivity(classOf(intent), intent).setup();
                running.add(controller);
                forResult.put(controller, started);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Dart calling a method on "cc.clge/flutter"; the reply prints when it comes. */
    Reply call(String method, Object arguments) {
        Reply reply = new Reply(method);
        // The reply may come later, after a run step, so tests keep the Reply and read it
        // afterwards.
        main.get().getFlutterEngine().getDartExecutor().send("cc.clge/flutter", new MethodCall(method, arguments), reply);
        return reply;
    }

    /** Dart creating a platform view of the given type. */
    PlatformView view(String type) {
        // View ids start at 1 and are never reused within one Host.
        return main.get().getFlutterEngine().getPlatformViewsController().createPlatformView(type, nextViewId++);
    }

    static class Reply implements MethodChannel.Result {
        final String method;
        /**
         * Every success is kept, so a test can tell a missing reply from a repeated one.
         */
        final List<Object> values = new ArrayList<>();
        String error;

        Reply(String method) {
            this.method = method;
        }

        Object value() {
            return values.isEmpty() ? null : values.get(0);
        }

        @Override
        public void success(Object result) {
            values.add(result);
            System.out.println(method + " -> " + result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            error = errorCode + ": " + errorMessage;
            System.out.println(method + " -> error " + error);
        }

        @Override
        public void notImplemented() {
            error = "not implemented";
            System.out.println(method + " -> not implemented");
        }
    }
}
