/*
 * Shows one template feed ad from the openadsdk library inside a Flutter platform view. The
 * constructor builds a white, centered FrameLayout and starts the ad request at once. When an ad
 * loads, it gets interaction listeners and is rendered, and its view is placed in the container
 * only when rendering succeeds. On that success the rendered height plus the container padding is
 * written to plugin.feedHeight, which the plugin also holds. A method channel named after the view
 * id is opened, and dispose detaches it and destroys the loaded ad.
 */
package com.cm.flutter_clge.ad.bytedance;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cm.flutter_clge.ad.AdConfig;
import com.cm.flutter_clge.ad.AdHelper;
import com.cm.flutter_clge.plugin.MethodChannelAction;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.List;

public class FeedAdView implements PlatformView, MethodChannel.MethodCallHandler {
    Context context;
    private TTAdNative mTTAdNative;
    private final FrameLayout feedAdView;
    private final MethodChannelAction plugin;
    private final MethodChannel methodChannel;
    /**
     * The single ad taken from the load callback; it stays null until an ad loads, and dispose
     * destroys it only when it is set.
     */
    private TTNativeExpressAd mTTAd;

    public FeedAdView(Context context, BinaryMessenger messenger, int id, MethodChannelAction plugin) {
        this.context = context;
        mTTAdNative = AdHelper.getTTManager().createAdNative(context.getApplicationContext());
        feedAdView = new FrameLayout(context);
        FrameLayout.LayoutParams frameLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER);
        feedAdView.setLayoutParams(frameLP);
        feedAdView.setBackgroundColor(Color.WHITE);
        // Requests with the feed code from AdConfig; the view stays an empty white box until a
        // render succeeds.
        loadExpressAd(AdConfig.feedAdCodeIdTT);
        // Each platform view id gets its own channel; for example, id 3 listens on
        // com.cg/textView_3.
        methodChannel = new MethodChannel(messenger, "com.cg/textView_" + id);
        methodChannel.setMethodCallHandler(this);
        this.plugin = plugin;
    }

    @Override
    public View getView() {
        return feedAdView;
    }

    /**
     * 加载模板信息流广告
     *
     * @param codeId 广告位ID
     */
    private void loadExpressAd(String codeId) {
        Log.d("flutter", "doInit: 当前的tt feed ad: " + codeId);

        feedAdView.removeAllViews();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1) //请求一条广告
                .setExpressViewAcceptedSize(250, 0) //期望模板广告view的size
                .build();

        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                logMessage(context, "load error : " + code + ", " + message);
                // On a failed load the container is emptied, leaving only the white background.
                feedAdView.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is ignored, so mTTAd keeps its previous value and nothing
                // is rendered.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                // Listeners are bound before render() so that the render outcome reaches
                // onRenderSuccess or onRenderFail.
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                logMessage(context, "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                logMessage(context, "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                logMessage(context, msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                logMessage(context, "渲染成功");
                // Replaces any previous ad view with the rendered one, centered in the container.
                feedAdView.removeAllViews();
                FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // Applied to all four sides; for example, a rendered height of 180 gives
                // feedHeight 180 + 15 + 15 = 210.
                int padding = 15;
                lParams.gravity = (android.view.Gravity.CENTER);
                view.setLayoutParams(lParams);
                feedAdView.addView(view);
                feedAdView.setPadding(padding, padding, padding, padding);
                // 上下内边距共 30
                plugin.feedHeight = height + 30;
            }
        });
    }

    @Override
    public void dispose() {
        // Detaching the handler stops the channel from delivering calls to this disposed view; the
        // ad is destroyed only if one was loaded.
        methodChannel.setMethodCallHandler(null);
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {

    }

    /**
     * Writes msg to the debug log under the FeedAdView tag; the context argument is not used.
     */
    private void logMessage(Context context, String msg) {
        Log.d("FeedAdView", "logMessage: " + msg);
    }
}
