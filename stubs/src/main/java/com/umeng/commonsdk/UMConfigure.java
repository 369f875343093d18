// Stand-in for the Umeng analytics SDK (no registry serves it): records what it is given in the
// app's log; nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init appkey=" + appkey + " channel=" + channel + " deviceType=" + deviceType);
    }
}
