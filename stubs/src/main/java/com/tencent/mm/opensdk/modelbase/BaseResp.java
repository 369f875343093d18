// Stand-in for the WeChat OpenSDK (a sign-in service, not rebuilt here): WeChat's answer.
package com.tencent.mm.opensdk.modelbase;

/**
 * Empty here; the real BaseResp carries errCode and errStr.
 */
public abstract class BaseResp {
}
