/*
 * Creates one RewardVideoAD whose listener drives the whole activity: loadAD starts loading,
 * onADLoad shows the video over this activity, onReward sets rewarded, and onADClose or onError
 * sets the result code and finishes. The listener and the rewarded field are the only shared
 * state, and rewarded is read once, when the ad closes. The caller tells success from failure by
 * the code alone; AdTest shows AdHelper.rewardVideoDone answering "ok" only for the two Ok codes.
 */
package com.cm.flutter_clge.ad.gdt;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.cm.flutter_clge.R;
import com.cm.flutter_clge.ad.AdConfig;
import com.cm.flutter_clge.ad.AdHelper;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * GDT's twin of RewardVideoActivity: loads one reward video, shows it as soon as it loads, and
 * finishes when the ad closes or fails. The result code tells the caller whether the reward was
 * earned.
 */
public class GDTRewardVideoActivity extends Activity {
    private static final String TAG = "GDTRewardVideoActivity";

    private RewardVideoAD mRewardVideoAD;
    /**
     * Set by onReward; a video closed before the reward was earned leaves it false.
     */
    private boolean rewarded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_video);
        Log.d(TAG, "GDTRewardVideoActivity onCreate: ");
        Log.d("flutter", "doInit: " + AdConfig.rewardVideoCodeIdGDT);
        mRewardVideoAD = new RewardVideoAD(this, AdConfig.rewardVideoCodeIdGDT, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Log.d(TAG, "Callback --> onADLoad");
                // Showing from the load callback means no tap is needed; mRewardVideoAD is
                // assigned before loadAD runs, so the field is already set when this fires.
                mRewardVideoAD.showAD(GDTRewardVideoActivity.this);
            }

            @Override
            public void onVideoCached() {
                Log.d(TAG, "Callback --> onVideoCached");
            }

            @Override
            public void onADShow() {
                Log.d(TAG, "Callback --> onADShow");
            }

            @Override
            public void onADExpose() {
                Log.d(TAG, "Callback --> onADExpose");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                Log.d(TAG, "Callback --> onReward");
                rewarded = true;
            }

            @Override
            public void onADClick() {
                Log.d(TAG, "Callback --> onADClick");
            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "Callback --> onVideoComplete");
            }

            @Override
            public void onADClose() {
                Log.d(TAG, "Callback --> onADClose");
                // A close after onReward gives GDTRewardVideoResultOk; a close before it, as when
                // Skip is tapped in AdTest, gives RewardVideoResultFailed.
                setResult(rewarded ? AdHelper.GDTRewardVideoResultOk : AdHelper.RewardVideoResultFailed);
                finish();
            }

            @Override
            public void onError(AdError adError) {
                Log.e(TAG, "Callback --> onError: " + adError.getErrorCode() + ", " + adError.getErrorMsg());
                // An error reports failure whether or not a reward was already recorded.
                setResult(AdHelper.RewardVideoResultFailed);
                finish();
            }
        });
        mRewardVideoAD.loadAD();
    }
}
