/*
 * Shows one native express ad from the com.qq.e SDK inside a Flutter platform view. The
 * constructor makes a transparent container with a minimum size and requests one ad, with this
 * object as the load listener. onLoadSuccess passes the list to renderAd, which attaches event
 * listeners to the first ad and calls render. On render success the ad view goes into the
 * container, and 200 ms later its height, converted to dp, is written to plugin.feedHeight, which
 * the plugin also holds. A closed ad is removed and destroyed, and dispose destroys the current
 * ad.
 */
package com.cm.flutter_clge.ad.gdt;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.cm.flutter_clge.ad.AdConfig;
import com.cm.flutter_clge.plugin.MethodChannelAction;
import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.MediaEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.comm.util.AdError;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.List;

public class GDTFeedAdView implements NativeExpressAD2.AdLoadListener, PlatformView, MethodChannel.MethodCallHandler {

    private final Context context;
    private final MethodChannelAction plugin;
    private NativeExpressAD2 mNativeExpressAD2;
    // 广告位的容器
    private FrameLayout mAdContainer;
    // 显示广告的对象
    private NativeExpressADData2 mNativeExpressADData2;

    public GDTFeedAdView(Context context, BinaryMessenger messenger, int id, MethodChannelAction plugin) {
        Log.d("flutter", "doInit: 当前的gdt feedid是: " + AdConfig.feedAdCodeIdGDT);
        // Passing this registers onLoadSuccess and onNoAD as the load callbacks.
        mNativeExpressAD2 = new NativeExpressAD2(context, AdConfig.feedAdCodeIdGDT, this);
        this.context = context;
        mAdContainer = new FrameLayout(context);
        // A minimum of 400 by 100 pixels gives the view a size before any ad arrives. The
        // background is fully transparent.
        mAdContainer.setMinimumWidth(400);
        mAdContainer.setForegroundGravity(Gravity.CENTER);
        mAdContainer.setMinimumHeight(100);
        mAdContainer.setBackgroundColor(Color.TRANSPARENT);
        this.plugin=plugin;
        loadAd();
    }

    private void loadAd() {
        try {
            // Asks for a width of 300 and loads a single ad.
            mNativeExpressAD2.setAdSize(300, 0);
            mNativeExpressAD2.loadAd(1);
            destroyAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告加载成功后开始渲染
     */
    @Override
    public void onLoadSuccess(List<NativeExpressADData2> adList) {
        renderAd(adList);
    }

    // 把像素值换算成 dp
    private int getDpFromPixels(int pixels) {
        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        Log.d("flutter", "getDpFromPixels: " + metrics.densityDpi);
        // 160 dpi is the dp baseline: at 480 dpi the ratio is 3.0, so 600 pixels become 200 dp,
        // with any fraction cut off by the int cast.
        float ratio = metrics.densityDpi / 160f;
        return (int) (pixels / ratio);
    }

    /**
     * 渲染加载到的第一条广告
     **/
    private void renderAd(List<NativeExpressADData2> adList) {
        // An empty list does nothing, leaving whatever the container already shows.
        if (adList.size() > 0) {
            mAdContainer.removeAllViews();

            // Only the first ad is used; it is kept in the field so the render, close and destroy
            // paths all work on the same object.
            mNativeExpressADData2 = adList.get(0);
            mNativeExpressADData2.setAdEventListener(new AdEventListener() {
                @Override
                public void onRenderSuccess() {
                    mAdContainer.removeAllViews();
                    View adView = mNativeExpressADData2.getAdView();
                    Log.d("flutter", "onRenderSuccess: " + adView.getWidth() + adView.getHeight());
                    if (adView != null) {
                        mAdContainer.addView(adView);
                    }
                    // 等布局完成后再读取广告的尺寸
                    Handler handler=new Handler();
                    // The Handler is tied to the calling thread's Looper; a view read before
                    // layout reports 0 from getHeight.
                    handler.postDelayed(()->{
                        int height = getDpFromPixels(adView.getHeight());
                        Log.d("flutter", "onRenderSuccess: "+getDpFromPixels(adView.getWidth())+height);

                        // No padding is added here, unlike the byte feed view; for example, 300
                        // pixels at 480 dpi store 100.
                        plugin.feedHeight=height;
                    },200);
                }

                @Override
                public void onAdClosed() {
                    // Closing empties the container and releases the ad's resources.
                    mAdContainer.removeAllViews();
                    mNativeExpressADData2.destroy();
                }

                @Override
                public void onRenderFail() {

                }

                @Override
                public void onClick() {

                }

                @Override
                public void onExposed() {

                }
            });

            mNativeExpressADData2.setMediaListener(new MediaEventListener() {
                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onVideoError() {

                }

                @Override
                public void onVideoResume() {

                }

                @Override
                public void onVideoCache() {

                }
            });
            // 调用render方法后sdk才会开始展示广告
            mNativeExpressADData2.render();


        }
    }

    @Override
    public void onNoAD(AdError error) {
        // The error code and message are only logged, through logMessage.
        String log = String.format("onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg());
        logMessage(context, log);
    }

    protected void onDestroy() {
        // Delegates to destroyAd, the same release that dispose performs.
        destroyAd();
    }

    /**
     * 当广告所在的Activity/Fragment在回收时候，需要调用ad.destroy方法来释放内存
     */
    private void destroyAd() {
        // Does nothing before any ad has loaded, while the field is still null.
        if (mNativeExpressADData2 != null) {
            Log.d("cc", "destroyAD");
            mNativeExpressADData2.destroy();
        }
    }

    /**
     * Writes msg to the debug log under the FeedAdView tag; the context argument is not used.
     */
    private void logMessage(Context context, String msg) {
        Log.d("FeedAdView", "logMessage: " + msg);
    }

    @Override
    public View getView() {
        return mAdContainer;
    }

    @Override
    public void dispose() {
        destroyAd();
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {

    }
}
