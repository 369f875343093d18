// Stand-in for the Pangle ad SDK (ad services are not rebuilt here): every load answers later on
// the main looper with placeholder ads. A splash ends by itself; an express ad calls back its size
// on render(); a reward video plays to its end or is skipped.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import standin.AdPlaceholder;

class StandInAdNative implements TTAdNative {
    private static final String TAG = "TTAdNative";
    private final Context context;

    StandInAdNative(Context context) {
        this.context = context;
    }

    @Override
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeOut) {
        Log.i(TAG, "loadSplashAd codeId=" + adSlot.codeId);
        View view = AdPlaceholder.view(context, AdPlaceholder.PANGLE_COLOR, 0, 0);
        AdPlaceholder.later(() -> listener.onSplashAdLoad(new TTSplashAd() {
            @Override
            public View getSplashView() {
                return view;
            }

            @Override
            public int getInteractionType() {
                // A fixed type, where the real SDK reports the ad's own interaction type.
                return 3;
            }

            @Override
            public void setSplashInteractionListener(AdInteractionListener interaction) {
                AdPlaceholder.later(() -> interaction.onAdShow(view, getInteractionType()), 0);
                AdPlaceholder.later(interaction::onAdTimeOver, AdPlaceholder.SPLASH_MILLIS);
            }

            // The listener is dropped, so no download events ever arrive, unlike real download
            // ads.
            @Override
            public void setDownloadListener(TTAppDownloadListener downloadListener) {
            }
        }), 0);
    }

    @Override
    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        Log.i(TAG, "loadNativeExpressAd codeId=" + adSlot.codeId);
        float width = adSlot.expressViewAcceptedWidth;
        float height = AdPlaceholder.height(width, adSlot.expressViewAcceptedHeight);
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < adSlot.adCount; i++) {
            ads.add(new TTNativeExpressAd() {
                private ExpressAdInteractionListener interaction;
                private View view;

                @Override
                public void setExpressInteractionListener(ExpressAdInteractionListener interaction) {
                    this.interaction = interaction;
                }

                @Override
                public void render() {
                    view = AdPlaceholder.view(context, AdPlaceholder.PANGLE_COLOR, width, height);
                    AdPlaceholder.later(() -> interaction.onRenderSuccess(view, width, height), 0);
                }

                @Override
                public void destroy() {
                    if (view != null && view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                }
            });
        }
        AdPlaceholder.later(() -> listener.onNativeExpressAdLoad(ads), 0);
    }

    @Override
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        Log.i(TAG, "loadRewardVideoAd codeId=" + adSlot.codeId);
        TTRewardVideoAd ad = new TTRewardVideoAd() {
            private RewardAdInteractionListener interaction;

            @Override
            public int getRewardVideoAdType() {
                return 0;
            }

            @Override
            public void setRewardAdInteractionListener(RewardAdInteractionListener interaction) {
                this.interaction = interaction;
            }

            @Override
            public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes ritScenes, String scenes) {
                AdPlaceholder.playRewardVideo(activity, AdPlaceholder.PANGLE_COLOR, () -> {
                    interaction.onVideoComplete();
                    interaction.onRewardVerify(true, 1, "reward", 0, "");
                    interaction.onAdClose();
                }, () -> {
                    interaction.onSkippedVideo();
                    interaction.onAdClose();
                });
                interaction.onAdShow();
            }
        };
        AdPlaceholder.later(() -> {
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
        }, 0);
    }
}
