// Stand-in for the Pangle ad SDK (ad services are not rebuilt here): init only records the
// config; the ad manager makes placeholder ads (StandInAdNative).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public final class TTAdSdk {
    private static final String TAG = "TTAdSdk";

    public static TTAdManager init(Context context, TTAdConfig config) {
        Log.i(TAG, "init appId=" + config.appId + " appName=" + config.appName);
        return getAdManager();
    }

    /**
     * Only logs the app id; the real SDK applies the new config.
     */
    public static void updateAdConfig(TTAdConfig config) {
        Log.i(TAG, "updateAdConfig appId=" + config.appId);
    }

    public static TTAdManager getAdManager() {
        return StandInAdNative::new;
    }
}
