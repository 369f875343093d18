/*
 * onCreate passes its launching intent to the WeChat API with this activity as the event handler
 * and finishes at once; onResp acts only on SendAuth responses, and onReq ignores requests.
 */
package com.hbyaso.jjcg.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cm.flutter_clge.MainActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives WeChat's answer to a login request and hands its auth code to the running
 * MainActivity as the extra "wxcode", which answers the pending WXLogin call.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This app id is the same one registered with WeChat at start, as AppStartTest's WXAPI log
        // shows.
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are dropped, so only an auth response can reach MainActivity
        // from here.
        if (resp instanceof SendAuth.Resp) {
            Log.d("wxtest", "onResp: auth code received");
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("wxcode", ((SendAuth.Resp) resp).code);
            // Brings the existing MainActivity back to the top, so onNewIntent gets the code.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }
}
