// Stand-in for the Pangle ad SDK (ad services are not rebuilt here).
package com.bytedance.sdk.openadsdk;

import java.util.List;

/**
 * Only three of the real interface's load calls exist; loadFullScreenVideoAd and others are
 * absent.
 */
public interface TTAdNative {
    void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeOut);

    void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener);

    void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener);

    interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
