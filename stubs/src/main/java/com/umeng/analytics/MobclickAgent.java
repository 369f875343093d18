// Stand-in for the Umeng analytics SDK (no registry serves it): records what it is given in the
// app's log; nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    /**
     * The real enum also has MANUAL and legacy modes.
     */
    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i("MobclickAgent", "setPageCollectionMode " + mode);
    }

    public static void onEvent(Context context, String eventID) {
        Log.i("MobclickAgent", "onEvent id=" + eventID);
    }
}
