// Stand-in for the GDT ad SDK (ad services are not rebuilt here): the video loads later on the
// main looper; shown, it plays to its end (reward, complete, close) or is skipped (close).
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import standin.AdPlaceholder;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Log.i("RewardVideoAD", "loadAD posId=" + posId);
        // Never calls onError; the real SDK reports load failures there.
        AdPlaceholder.later(() -> {
            listener.onADLoad();
            listener.onVideoCached();
        }, 0);
    }

    public void showAD(Activity activity) {
        AdPlaceholder.playRewardVideo(activity, AdPlaceholder.GDT_COLOR, () -> {
            // The reward map is always empty.
            listener.onReward(new HashMap<>());
            listener.onVideoComplete();
            listener.onADClose();
        }, listener::onADClose);
        listener.onADShow();
        listener.onADExpose();
    }
}
