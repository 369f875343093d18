/*
 * Holds the active ad platform and, for the TT and GDT platforms, the app key plus splash, feed
 * and reward code ids, all as mutable static state that other classes read directly. saveConfig
 * writes a JSON string to a file named config in the app's external files directory. resetConfig
 * either parses a JSON string it is given or, when passed null, reads that file back, then
 * overwrites ad and the id set of the chosen platform. AdHelper.init calls it before it
 * initialises the SDKs from these fields.
 */
package com.cm.flutter_clge.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {
    public static final String flutterViewId="com.cg/textView";
    //全局总控广告平台
    public static String ad = "TT";
    //腾讯广告
    private final static String DEFAULE_GDTkey = "YOUR_GDT_APP_ID";
    private final static String DEFAULE_GDTsplash = "YOUR_GDT_SPLASH_CODE_ID";
    private final static String DEFAULE_GDTfeed = "YOUR_GDT_FEED_CODE_ID";
    private final static String DEFAULE_GDTvideo = "YOUR_GDT_REWARD_VIDEO_CODE_ID";
    /**
     * Current GDT ids. They start at the DEFAULE_ constants and are replaced by resetConfig when
     * the parsed adType is GDT and the config counts as changed.
     */
    public static String appkeyGDT = DEFAULE_GDTkey;
    public static String splashCodeIdGDT = DEFAULE_GDTsplash;
    public static String feedAdCodeIdGDT = DEFAULE_GDTfeed;
    public static String rewardVideoCodeIdGDT = DEFAULE_GDTvideo;

    //头条广告
    private final static String DEFAULE_ttkey = "YOUR_TT_APP_ID";
    private final static String DEFAULE_TTsplash = "YOUR_TT_SPLASH_CODE_ID";
    private final static String DEFAULE_TTfeed = "YOUR_TT_FEED_CODE_ID";
    private final static String DEFAULE_TTvideo = "YOUR_TT_REWARD_VIDEO_CODE_ID";
    /**
     * Current TT ids. They start at the DEFAULE_ constants and are replaced by resetConfig under
     * the same rules as the GDT set.
     */
    public static String appkeyTt = DEFAULE_ttkey;
    public static String splashCodeIdTT = DEFAULE_TTsplash;
    public static String feedAdCodeIdTT = DEFAULE_TTfeed;
    public static String rewardAdCodeIdTT = DEFAULE_TTvideo;


    /**
     * Overwrites the whole file with config. An IOException is swallowed, so the caller gets no
     * sign that a write failed.
     */
    public static void saveConfig(Context context, String config) {
        File externalFilesDir = context.getExternalFilesDir(null);
        File file = new File(externalFilesDir, "config");
        try (FileWriter fileWriter = new FileWriter(file)) {
            fileWriter.write(config);
        } catch (IOException ignored) {
        }
    }

    // 获取更新了什么数据
    public static boolean resetConfig(Context context, String config) {
        // 从本地文件读取时强制更新
        boolean fromFile = false;
        // A null config means reload from the file saveConfig wrote. Lines are concatenated
        // without separators, which does not affect JSON parsing.
        if (config == null) {
            File externalFilesDir = context.getExternalFilesDir(null);
            File file = new File(externalFilesDir, "config");
            StringBuilder sb = new StringBuilder();
            try {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
                while (true) {
                    // A read failure closes the reader before rethrowing. The outer catch then
                    // swallows an IOException, while any other throwable propagates to the caller.
                    try {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        sb.append(line);
                    } catch (Throwable error) {
                        try {
                            bufferedReader.close();
                        } catch (Throwable suppressed) {
                            error.addSuppressed(suppressed);
                        }
                        throw error;
                    }
                }
                bufferedReader.close();
            } catch (IOException ignored) {
            }
            config = sb.toString();
            // A missing or empty file reports a change without parsing, leaving every field at its
            // current value.
            if (TextUtils.isEmpty(config)) {
                return true;
            }
            fromFile = true;
        }
        try {
            JSONObject jsonObject = new JSONObject(config);
            String oldAd = AdConfig.ad;
            // ad is replaced before any other key is read, so a later JSONException leaves the new
            // adType paired with the old ids.
            ad = jsonObject.getString("adType");
            // Example: ad was TT, and a passed config has adType TT with the same APPKEY. Then
            // changed is false, and the method returns at the key check without reading the code
            // ids.
            boolean changed = fromFile || !ad.equals(oldAd);
            Log.d("flutter", "新 adtype: "+ad+", 旧 adtype:"+oldAd);
            if (ad.equals("TT")) {
                String appKey = jsonObject.getString("APPKEY");
                if (!changed && appKey.equals(AdConfig.appkeyTt)) {
                    return changed;
                }
                changed = true;
                appkeyTt = appKey;
                splashCodeIdTT = jsonObject.getString("SplashCodeId");
                feedAdCodeIdTT = jsonObject.getString("FeedAdCodeId");
                rewardAdCodeIdTT = jsonObject.getString("RewardAdCodeId");
            } else if (ad.equals("GDT")) {
                String appKey = jsonObject.getString("APPKEY");
                if (!changed && appKey.equals(AdConfig.appkeyGDT)) {
                    return changed;
                }
                changed = true;
                appkeyGDT = appKey;
                splashCodeIdGDT = jsonObject.getString("SplashCodeId");
                feedAdCodeIdGDT = jsonObject.getString("FeedAdCodeId");
                rewardVideoCodeIdGDT = jsonObject.getString("RewardAdCodeId");
            }
            // An adType other than TT or GDT still replaces ad, and it returns true only if it
            // differs from the old value.
            return changed;
        } catch (JSONException e) {
            // Malformed JSON or a missing key propagates as an unchecked exception rather than
            // producing a false result.
            throw new RuntimeException("ad sdk parse error, error msg:" + e.getMessage(), e);
        }
    }
}
