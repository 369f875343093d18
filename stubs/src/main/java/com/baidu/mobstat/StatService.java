// Stand-in for the Baidu Mobstat analytics SDK (no registry serves it): records what it is given
// in the app's log; nothing is sent.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    private static final String TAG = "StatService";

    public static void setAppKey(String appKey) {
        Log.i(TAG, "setAppKey appkey=" + appKey);
    }

    public static void setAppChannel(Context context, String appChannel, boolean saveChannelWithCode) {
        Log.i(TAG, "setAppChannel channel=" + appChannel);
    }

    public static void setAuthorizedState(Context context, boolean authorized) {
        Log.i(TAG, "setAuthorizedState " + authorized);
    }

    public static void start(Context context) {
        Log.i(TAG, "start");
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "onEvent id=" + eventId + " label=" + label);
    }
}
