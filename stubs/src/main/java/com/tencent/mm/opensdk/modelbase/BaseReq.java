// Stand-in for the WeChat OpenSDK (a sign-in service, not rebuilt here): a request to WeChat.
package com.tencent.mm.opensdk.modelbase;

/**
 * Empty, unlike the real BaseReq with its transaction and openId.
 */
public abstract class BaseReq {
}
