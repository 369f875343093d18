// Stand-in for the GDT ad SDK (ad services are not rebuilt here): the splash loads later on
// the main looper, shows a placeholder in the container and is dismissed by itself after its time.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;

import standin.AdPlaceholder;

public class SplashAD {
    private final Context context;
    private final SplashADListener listener;

    /**
     * fetchDelay is ignored.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        Log.i("SplashAD", "posId=" + posId);
        this.context = context;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        AdPlaceholder.later(() -> {
            // A fixed expiry thirty minutes ahead; onADTick and onNoAD are never called.
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
            container.addView(AdPlaceholder.view(context, AdPlaceholder.GDT_COLOR, 0, 0), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listener.onADPresent();
            listener.onADExposure();
            AdPlaceholder.later(listener::onADDismissed, AdPlaceholder.SPLASH_MILLIS);
        }, 0);
    }
}
