/*
 * Sets up process-wide services when the Flutter application starts. The ad helper is initialised
 * first, then a WeChat API client is created and registered with the app ID, both at once and
 * again whenever WeChat sends its refresh broadcast. The collection helper is set up last.
 */
package com.cm.flutter_clge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.cm.flutter_clge.ad.AdHelper;
import com.cm.flutter_clge.collection.CollectionHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.flutter.app.FlutterApplication;

public class CgApplication extends FlutterApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        AdHelper.init(this);

        // AppID是APP在微信开放平台上的唯一标识符
        final IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // The receiver captures the same api instance, so a refresh broadcast re-registers the
        // client created above rather than a new one.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将APP注册到到微信
                api.registerApp("YOUR_WECHAT_APP_ID");
                Log.d("wxtest", "onReceive: register app");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

        CollectionHelper.init(this);
    }

}
