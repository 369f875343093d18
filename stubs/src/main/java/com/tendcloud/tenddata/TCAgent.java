// Stand-in for the TalkingData analytics SDK (no registry serves it): records what it is given in
// the app's log; nothing is sent.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
    public static void init(Context context, String appId, String channelId) {
        Log.i("TCAgent", "init appkey=" + appId + " channel=" + channelId);
    }

    public static void onEvent(Context context, String eventId) {
        Log.i("TCAgent", "onEvent id=" + eventId);
    }
}
