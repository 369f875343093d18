// Stand-in for the Pangle ad SDK (ad services are not rebuilt here).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    /**
     * The real TTAdManager has more methods; only this one exists here.
     */
    TTAdNative createAdNative(Context context);
}
