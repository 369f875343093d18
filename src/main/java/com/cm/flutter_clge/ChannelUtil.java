/*
 * Looks up the app's own ApplicationInfo with its meta-data and returns the "CHANNEL" string,
 * which the tests read back as "official".
 */
package com.cm.flutter_clge;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the app's channel name from the meta-data "CHANNEL" that the manifest declares.
 */
public class ChannelUtil {
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found yields null instead of an exception.
            return null;
        }
    }
}
