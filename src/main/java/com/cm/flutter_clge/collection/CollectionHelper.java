/*
 * Loads three analytics keys from a JSON file named "config" in the app's external files directory
 * and starts the Umeng, TalkingData and Baidu Mobile Stats SDKs with them, each tagged with the
 * channel from ChannelUtil. Call init once before event, which sends one event key to all three
 * SDKs.
 */
package com.cm.flutter_clge.collection;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.cm.flutter_clge.ChannelUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionHelper {
    static public void init(Context context) {
        String umengKey = "";
        String tdKey = "";
        String baiduKey = "";
        File externalFilesDir = context.getExternalFilesDir(null);
        File file = new File(externalFilesDir, "config");
        StringBuilder sb = new StringBuilder();
        // A missing or unreadable file is swallowed here and leaves sb empty or partly filled, so
        // the JSON parse below fails and the fixed keys are used.
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = br.readLine()) != null) {
                // readLine drops line terminators, so the lines are joined with no separator;
                // multi-line JSON still parses this way.
                sb.append(line);
            }
        } catch (IOException ignored) {
        }
        try {
            // new JSONObject("") throws JSONException, so an empty or absent file also ends in the
            // catch below.
            JSONObject jsonObject = new JSONObject(sb.toString());
            umengKey = jsonObject.getString("umengKey");
            tdKey = jsonObject.getString("tdKey");
            baiduKey = jsonObject.getString("baiduKey");
        } catch (JSONException ignored) {
            // A parse error or any one of the three keys being absent replaces all three keys,
            // including ones already read.
            umengKey = "YOUR_UMENG_APP_KEY";
            tdKey = "YOUR_TALKINGDATA_APP_ID";
            baiduKey = "YOUR_BAIDU_APP_KEY";
        }
        UMConfigure.init(context,
                umengKey,
                ChannelUtil.getChannel(context), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        TCAgent.init(context.getApplicationContext(),tdKey,ChannelUtil.getChannel(context));
        /* 设置AppKey*/
        StatService.setAppKey(baiduKey);
        /* 设置渠道 */
        StatService.setAppChannel(context, ChannelUtil.getChannel(context), true);
        StatService.setAuthorizedState(context, false);
    }
    /**
     * Umeng and TalkingData get the key as a plain event, and Baidu gets it with the label
     * "success".
     */
    static public void event(Context context, String key) {
        MobclickAgent.onEvent(context,key);
        TCAgent.onEvent(context,key);
        StatService.onEvent(context, key, "success");
    }

}
