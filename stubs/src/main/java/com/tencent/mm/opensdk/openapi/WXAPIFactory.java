// Stand-in for the WeChat OpenSDK (a sign-in service, not rebuilt here). Registration is only
// logged. A login request is answered as WeChat does: it opens the app's
// <package>.wxapi.WXEntryActivity with a new auth code and the request's state, and handleIntent
// there hands that answer to the handler.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

public class WXAPIFactory {
    private static final String TAG = "WXAPI";
    private static final String EXTRA_CODE = "stand_in_auth_code";
    private static final String EXTRA_STATE = "stand_in_auth_state";

    /**
     * appId and checkSignature are ignored.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.i(TAG, "registerApp appId=" + id);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Only login requests are answered; any other request, such as a share, gives
                // false.
                if (!(req instanceof SendAuth.Req)) {
                    return false;
                }
                Log.i(TAG, "sendReq SendAuth scope=" + ((SendAuth.Req) req).scope);
                // The code is a random UUID without its dashes (32 hex characters), not one issued
                // by WeChat.
                Intent answer = new Intent()
                        .setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
                        .putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""))
                        .putExtra(EXTRA_STATE, ((SendAuth.Req) req).state)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_CODE)) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.code = intent.getStringExtra(EXTRA_CODE);
                resp.state = intent.getStringExtra(EXTRA_STATE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
