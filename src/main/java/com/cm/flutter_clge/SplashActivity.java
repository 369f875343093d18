/*
 * Shows the launch screen. On creation it starts a stats session and asks for the permissions in a
 * fixed list that are not yet granted. On the first window focus it requests a splash ad into the
 * container view. When the ad callback fires, an event is logged, and the canJump handshake with
 * onResume and onPause decides whether MainActivity opens now or on the next resume.
 */
package com.cm.flutter_clge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.baidu.mobstat.StatService;
import com.cm.flutter_clge.ad.AdConfig;
import com.cm.flutter_clge.ad.AdHelper;
import com.cm.flutter_clge.collection.CollectionHelper;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";
    private FrameLayout mSplashContainer;
    private static final int AD_TIME_OUT = 3000;

    /**
     * True while the activity is resumed, or after the ad finished while paused, which means a
     * jump is owed; onPause clears it.
     */
    public boolean canJump = false;

    /**
     * Set once the splash ad is requested, so later focus changes do not request it again.
     */
    private boolean adRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        StatService.start(this);

        List<String> permissions = new ArrayList<>();
        String[] permissionElement = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.GET_TASKS,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.CHANGE_NETWORK_STATE,
                Manifest.permission.BLUETOOTH
        };
        for (String permission : permissionElement) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
            }
        }

        // When at least one permission is missing, the full array is passed with request code 1,
        // the code that onRequestPermissionsResult matches.
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionElement, 1);
        }

        mSplashContainer = findViewById(R.id.splash_container);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (1 == requestCode) {
            for (int item : grantResults) {
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (adRequested) {
            return;
        }
        adRequested = true;
        // The callback's reason is not read, so every way the ad ends leads to the same event and
        // next() call.
        AdHelper.feedSplashAd(this,AdConfig.ad,mSplashContainer,AD_TIME_OUT,reason -> {
            CollectionHelper.event(this,"splashAdShow");
          next();
        });
    }

    // Opens the main screen only once the ad is done and the activity is in the foreground
    private void next() {
        // Trace: if the ad ends while resumed, canJump is true and MainActivity starts at once. If
        // it ends while paused, canJump is false and is set true; the next onResume then sees
        // true, calls next() again and jumps.
        if (canJump) {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // canJump starts false and onPause clears it, so on resume it is only true if the ad ended
        // while paused, and this call delivers that deferred jump.
        if (canJump) {
            next();
        }
        // Setting it afterwards marks the activity as in the foreground, so an ad finishing from
        // now on jumps immediately.
        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    /**
     * Unlike next(), this also hides the logo and empties the ad container after starting
     * MainActivity.
     */
    private void goToMainActivity() {
        findViewById(R.id.app_logo).setVisibility(View.INVISIBLE);

        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();

        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
    }
}
