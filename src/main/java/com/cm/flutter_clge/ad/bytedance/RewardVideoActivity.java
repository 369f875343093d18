/*
 * Runs a full-screen reward video from the openadsdk library as its own activity. onCreate creates
 * the ad client, starts one load with the reward code from AdConfig and shows a hint toast. When
 * the ad object arrives, an interaction listener is attached and the ad is shown at once. The
 * listener records a skip in the skipped flag, and the close callback turns that flag into the
 * activity result before finishing. A load error finishes the activity without setting any result.
 */
package com.cm.flutter_clge.ad.bytedance;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cm.flutter_clge.R;
import com.cm.flutter_clge.ad.AdConfig;
import com.cm.flutter_clge.ad.AdHelper;

/**
 * Loads one reward video, shows it as soon as it loads, and finishes when the ad closes or fails
 * to load. The result code tells the caller whether the user skipped.
 */
public class RewardVideoActivity extends Activity {
    private String mVerticalCodeId;
    private String mHorizontalCodeId;
    private TTAdNative mTTAdNative;
    /**
     * Starts false and is not changed in this class, so loadAd builds the slot without an express
     * size.
     */
    private boolean mIsExpress = false; //表示激励视频是模板渲染还是原生渲染
    /**
     * Becomes false when the ad object arrives and true once its video has been cached.
     */
    private boolean mIsLoaded = false; //视频是否 已加载到本地
    private static final String TAG = "RewardVideoActivity";

    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Set only by onSkippedVideo and read by onAdClose; it is never reset, and each instance loads
     * a single ad from onCreate.
     */
    private boolean skipped = false;
    private boolean mHasShowDownloadActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_video);
        Log.d(TAG, "RewardVideoActivity onCreate: ");
        mTTAdNative = AdHelper.getTTManager().createAdNative(getApplicationContext());
        // Loading starts as soon as the layout is set; the toast appears while the request is in
        // flight.
        loadAd(AdConfig.rewardAdCodeIdTT, 1);
        Toast.makeText(this, "观看视频即可获得翻倍奖励", Toast.LENGTH_SHORT).show();
    }

    private void loadAd(String codeId, int orientation) {
        Log.d("flutter", "doInit: " + codeId);
        AdSlot adSlot;
        // Express rendering needs an accepted view size, here 500 by 500; the plain slot carries
        // only the code id.
        if (mIsExpress) {
            //个性化模板广告需要设置期望个性化模板广告的大小
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setExpressViewAcceptedSize(500, 500) //期望个性化模板广告view的size
                    .build();

        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .build();
        }
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "Callback --> onError: " + code + ", " + message);
                logMessage(RewardVideoActivity.this, message);
                // No setResult call comes before this finish, so the caller receives the Activity
                // default result, RESULT_CANCELED.
                RewardVideoActivity.this.finish();
            }

            @Override
            public void onRewardVideoCached() {
                Log.e(TAG, "Callback --> onRewardVideoCached");
                mIsLoaded = true;
                logMessage(RewardVideoActivity.this, "Callback --> rewardVideoAd video cached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e(TAG, "Callback --> onRewardVideoAdLoad");
                logMessage(RewardVideoActivity.this, "rewardVideoAd loaded 广告类型：" + getAdType(ad.getRewardVideoAdType()));
                mIsLoaded = false;
                mttRewardVideoAd = ad;
                // The listener is set before showRewardVideoAd so that the skip and close
                // callbacks reach this activity.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "Callback --> rewardVideoAd show");
                        logMessage(RewardVideoActivity.this, "rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "Callback --> rewardVideoAd bar click");
                        logMessage(RewardVideoActivity.this, "rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Callback --> rewardVideoAd close");
                        logMessage(RewardVideoActivity.this, "rewardVideoAd close");
                        // The result is RewardVideoResultFailed only when onSkippedVideo fired
                        // before the close, and TTRewardVideoResultOk otherwise. Callers tell the
                        // two cases apart by this code alone.
                        if (skipped) {
                            setResult(AdHelper.RewardVideoResultFailed);
                        } else {
                            setResult(AdHelper.TTRewardVideoResultOk);
                        }
                        RewardVideoActivity.this.finish();
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> rewardVideoAd complete");
                        logMessage(RewardVideoActivity.this, "rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e(TAG, "Callback --> rewardVideoAd error");
                        logMessage(RewardVideoActivity.this, "rewardVideoAd error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // Verification details are only logged; the result code depends on the
                        // skipped flag alone.
                        String msg = "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                        Log.e(TAG, "Callback --> " + msg);
                        logMessage(RewardVideoActivity.this, msg);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e(TAG, "Callback --> rewardVideoAd has onSkippedVideo");
                        logMessage(RewardVideoActivity.this, "rewardVideoAd has onSkippedVideo");
                        // Recorded here because onAdClose, which fires later, chooses the result
                        // from this flag.
                        skipped = true;
                    }
                });

                // Shown straight from the load callback rather than after onRewardVideoCached,
                // under the custom scene with the scenes_test label.
                mttRewardVideoAd.showRewardVideoAd(RewardVideoActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");

            }

        });

    }

    /**
     * Writes msg to the debug log under the RewardVideoActivity tag; the context argument is not
     * used.
     */
    private void logMessage(Context context,String msg) {
        Log.d("RewardVideoActivity", "logMessage: "+msg);
    }

    /**
     * 获取广告类型的描述
     */
    private String getAdType(int type) {
        // Used only to label the load log: 0, 1 and 2 get a description, and any other value, such
        // as 5, falls to the unknown text with the number appended.
        switch (type) {
            case 0:
                return "普通激励视频，type=" + type;

            case 1:
                return "Playable激励视频，type=" + type;

            case 2:
                return "纯Playable，type=" + type;

            default:
                return "未知类型+type=" + type;
        }
    }


}
