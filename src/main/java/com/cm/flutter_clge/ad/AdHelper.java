/*
 * Connects the stored ad configuration to the TT and GDT SDKs for the Flutter side. init loads the
 * persisted config through AdConfig.resetConfig, then doInit initialises whichever SDK AdConfig.ad
 * names, and sInit records that the TT SDK is set up so getTTManager can be used. Feed views and
 * the reward video activity are picked from AdConfig.ad at call time. Splash ads take the platform
 * as an argument and report their end through SplashCallback. rewardVideoDone turns activity
 * result codes into a reply on a Flutter MethodChannel.
 */
package com.cm.flutter_clge.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.cm.flutter_clge.R;
import com.cm.flutter_clge.ad.bytedance.FeedAdView;
import com.cm.flutter_clge.ad.bytedance.RewardVideoActivity;
import com.cm.flutter_clge.ad.gdt.GDTFeedAdView;
import com.cm.flutter_clge.ad.gdt.GDTRewardVideoActivity;
import com.cm.flutter_clge.plugin.MethodChannelAction;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

public class AdHelper {
    /**
     * Platform names compared with AdConfig.ad and with the splash argument. KS matches none of
     * the branches in this class.
     */
    public static final String AdViewTypeKS = "KS";
    public static final String AdViewTypeTT = "TT";
    public static final String AdViewTypeGDT = "GDT";

    /**
     * Result codes read by rewardVideoDone. Only the two OK codes produce a reply.
     */
    public static final int RewardVideoResultFailed = -1;
    public static final int TTRewardVideoResultOk = 1;
    public static final int GDTRewardVideoResultOk = 2;


    private static final String TAG = "AdHelper";

    /**
     * Becomes true after the first TTAdSdk.init and stays true. doInit uses it to choose between
     * init and updateAdConfig, and getTTManager uses it as a guard.
     */
    private static boolean sInit;

    public static TTAdManager getTTManager() {
        // Throws until doInit has run at least once while ad was TT, so createTTSplash needs that
        // order.
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }


    public static void init(Context context) {
        Log.d("flutter", "doInit: 默认的adtype "+AdConfig.ad);
        // Passing null makes resetConfig reload the saved file. Its return value is ignored
        // because doInit runs either way.
        AdConfig.resetConfig(context, null);
        doInit(context);
    }

    /**
     * Can be called again after a config change. The TT SDK is initialised once and afterwards
     * only receives the new config, while GDT initWith runs on every call.
     */
    public static void doInit(Context context) {

        Log.d("flutter", "doInit: 当前的appkey是: "+AdConfig.appkeyTt);
        //配置广告 SDK 的初始化
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(AdConfig.appkeyTt)
                .appName(context.getResources().getString(R.string.app_name))
                .useTextureView(true) //使用 TextureView 控件播放视频,默认为 SurfaceView,当有 SurfaceView 冲突的场景，可以使用 TextureView
                .allowShowNotify(true) //是否允许 sdk 展示通知栏提示
                .debug(true) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(true)//是否支持多进程，true 支持
                .needClearTaskReset()
                .build();

        Log.d("flutter", "doInit: 当前的gdt appkey是: "+AdConfig.appkeyGDT);
        // The TT config is built on every call but used only on the TT branch. For any other ad
        // value, neither SDK is touched.
        if (AdConfig.ad.equals(AdViewTypeGDT)) {
            GDTADManager.getInstance().initWith(context, AdConfig.appkeyGDT);
        } else if (AdConfig.ad.equals(AdViewTypeTT)) {
            if (!sInit) {
                //推荐放到 Application 的 onCreate() 中执行
                TTAdSdk.init(context, config);
                sInit = true;
            } else {
                TTAdSdk.updateAdConfig(config);
            }
        }
    }

    /**
     * Picks the view type from AdConfig.ad when the view is created, so a later config change
     * affects only views created afterwards. KS and unknown values return null.
     */
    public static PlatformView getFeedAdView(Context context, BinaryMessenger messenger, int viewId, MethodChannelAction channelAction) {
        switch (AdConfig.ad) {
            case AdViewTypeTT:
                return new FeedAdView(context, messenger, viewId, channelAction);
            case AdViewTypeGDT:
                return new GDTFeedAdView(context, messenger, viewId, channelAction);
            default:
                break;
        }
        return null;
    }

    /**
     * Launches the platform's reward activity with request code 0, so its outcome comes back
     * through the calling activity's onActivityResult.
     */
    public static void startRewardVideo(Activity activity) {
        Intent intent = null;
        if (AdConfig.ad.equals(AdViewTypeGDT)) {
            intent = new Intent(activity, GDTRewardVideoActivity.class);
        } else if (AdConfig.ad.equals(AdViewTypeTT)) {
            intent = new Intent(activity, RewardVideoActivity.class);
        }
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Answers result with ok for either platform's success code and returns true. For -1 or any
     * other code it returns false and leaves result unanswered, so the caller must reply itself.
     */
    public static boolean rewardVideoDone(MethodChannel.Result result, int result_code) {
        switch (result_code) {
            case TTRewardVideoResultOk:
                result.success("ok");
                return true;
            case GDTRewardVideoResultOk:
                result.success("ok");
                return true;
            case RewardVideoResultFailed:
            default:
                return false;
        }
    }

    /**
     * The platform comes from the ad argument, not AdConfig.ad. For any value other than GDT or
     * TT, nothing loads and callback is not called.
     */
    public static void feedSplashAd(Activity activity, String ad, FrameLayout frameLayout, int timeout, SplashCallback callback) {
        if (ad.equals(AdViewTypeGDT)) { // TT GDT
            createGDTSplash(activity, AdConfig.splashCodeIdGDT, frameLayout, timeout, callback);
        } else if (ad.equals(AdViewTypeTT)) {
            createTTSplash(activity, AdConfig.splashCodeIdTT, frameLayout, timeout, callback);
        }
    }


    /**
     * Clears the container, then SplashAD fetches into it with fetchDelay passed to the SDK.
     * callback gets 0 when the ad was clicked before dismissal, and 1 when it was dismissed
     * without a click or no ad was available.
     */
    private static void createGDTSplash(Activity activity, String codeId, FrameLayout container, int fetchDelay, SplashCallback callback) {
        Log.d(TAG, "showSplashInThisActivity");
        container.removeAllViews();
        //是否点击过广告。
        final boolean[] clicked = {false};

        // clicked is a one-element array because the anonymous listener can only capture
        // effectively final locals, yet it must record the click for onADDismissed to read.
        new SplashAD(activity, codeId,// 广点通：开屏广告位ID
                new SplashADListener() {
                    @Override
                    public void onADDismissed() { //广告消失时跳转出应用
                        Log.d(TAG, "onADDismissed");
                        //没有点击会执行此程序进入应用
                        if (clicked[0]) {
                            // 如果点击了应该记录一下
                            callback.done(0);// 0 表示点击了
                        } else {
                            // 否则继续
                            callback.done(1);// 1 表示没点击
                        }
                    }

                    // 广告加载失败时跳转入应用
                    @Override
                    public void onNoAD(AdError adError) {
                        Log.d(TAG, "onNoAD");
                        callback.done(1);
                    }

                    @Override
                    public void onADPresent() {
                        Log.d(TAG, "onADPresent");
                    }

                    //广告被点击时
                    @Override
                    public void onADClicked() {
                        clicked[0] = true;
                        Log.d(TAG, "onADClicked");
                    }

                    @Override
                    public void onADTick(long l) {

                    }

                    @Override
                    public void onADExposure() {
                        Log.d(TAG, "onADExposure");
                    }

                    @Override
                    public void onADLoaded(long expireTimestamp) {
                        Log.d(TAG, "onADLoaded");
                    }
                }, fetchDelay).fetchAndShowIn(container);
    }


    /**
     * Converts pixels to density-independent pixels, rounded to nearest. For example, 100 px at
     * density 2.75 gives 36.36 + 0.5 = 36.86, which truncates to 36.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    //穿山甲 开屏广告
    private static void createTTSplash(Activity activity, String codeId,
                                       FrameLayout splashContainer, int timeout, SplashCallback callback) {
        // The measured sizes are 0 if the container has not been measured yet. The express size
        // uses the full display size in pixels instead.
        int imgWidth = splashContainer.getMeasuredWidth();
        int imgHeight = splashContainer.getMeasuredHeight();
        int widthPixels = activity.getWindowManager().getDefaultDisplay().getWidth();
        int heightPixels = activity.getWindowManager().getDefaultDisplay().getHeight();
        Log.d("flutter", String.format("createTTSplash: 1 %d, 2 %d, 3 %d, 4 %d, 5 %d, 6 %d,", imgWidth,imgHeight, imgWidth,imgHeight,widthPixels,heightPixels));
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(widthPixels, heightPixels)
                .setImageAcceptedSize(imgWidth, imgHeight)
                .build();

        // Requires the TT SDK to be initialised; timeout goes to loadSplashAd in milliseconds.
        AdHelper.getTTManager().createAdNative(activity).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d(TAG, String.valueOf(s));
                callback.done(1);
            }

            @Override
            public void onTimeout() {
                Log.d(TAG, "开屏广告加载超时");
                callback.done(1);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                Log.d(TAG, "开屏广告请求成功");
                if (ttSplashAd == null) {
                    return;
                }
                //获取SplashView
                View view = ttSplashAd.getSplashView();
                // A missing view or a finishing activity reports 1 at once. Otherwise the splash
                // view replaces whatever the container held. The interaction listener below is
                // attached in both cases.
                if (view == null || splashContainer == null || activity.isFinishing()) {
                    callback.done(1);// 错误
                } else {
                    splashContainer.removeAllViews();
                    splashContainer.addView(view);
                }
                //设置广告互动监听回调
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                    // Clicks are only logged, so the TT path reports 1 for skip and time-over and
                    // never the 0 that the GDT path uses for a click.
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        Log.d(TAG, "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        callback.done(1);// 1 表示没点击
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        callback.done(1);// 1 表示没点击
                    }
                });
                // The download listener is attached only for interaction type 4. Its callbacks do
                // nothing except set hasShow on the first active download.
                if (ttSplashAd.getInteractionType() == 4) {
                    ttSplashAd.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, timeout);
    }

}
