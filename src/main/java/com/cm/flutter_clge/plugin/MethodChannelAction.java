/*
 * Answers Flutter calls on the "cc.clge/flutter" method channel by switching on the method name.
 * The calls cover ad configuration and rewarded video through AdConfig and AdHelper, analytics
 * events, device and phone info, two MediaPlayers (looping network audio and one-shot asset
 * sounds), a browser chooser, WeChat login and runtime permission checks. Most calls reply at
 * once. requestRewardAd and WXLogin store their Result in the static result field for a later
 * reply, and a requestPermission that has to show the system dialog stores it in permissionResult.
 * The channel is bound in onAttachedToEngine, and detaching releases both players.
 */
package com.cm.flutter_clge.plugin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.baidu.mobstat.StatService;
import com.cm.flutter_clge.ChannelUtil;
import com.cm.flutter_clge.MainActivity;
import com.cm.flutter_clge.ad.AdConfig;
import com.cm.flutter_clge.ad.AdHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MethodChannelAction implements MethodChannel.MethodCallHandler, FlutterPlugin {
    private static final String METHOD_CHANNEL = "cc.clge/flutter";
    private static final String EVENT_CHANNEL = "cc.test/flow";
    /**
     * Request code passed to ActivityCompat.requestPermissions, so the activity's permission
     * callback can match the reply to this request.
     */
    public static int PERMISSION_RESULT_CODE = 1;
    /**
     * Static, so each attach replaces it with the newest engine's channel.
     */
    private static MethodChannel methodChannel;
    private final MainActivity mainActivity;
    /**
     * Pending reply for requestRewardAd and WXLogin. It is public and static, so it can be
     * completed without an instance, and it is cleared on detach.
     */
    public static MethodChannel.Result result;
    /**
     * Pending reply for requestPermission while the system dialog is shown; it is set back to null
     * when the permission was already granted.
     */
    public static MethodChannel.Result permissionResult;
    public MediaPlayer mediaPlayer;
    public MediaPlayer mediaPlayerPick;
    public boolean isInFlutterHomePage = true;
    /**
     * Read-once value: feedAdHeight returns it and then resets it to 0.
     */
    public float feedHeight = 0;

    public MethodChannelAction(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }


    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Method names with no case reach default, which throws instead of replying.
        switch (call.method) {
            case "feedAdHeight": {
                // For example, with feedHeight 120 the first call returns 120.0 and resets the
                // field, so the next call returns 0.0 until it is set again.
                result.success(feedHeight);
                if (feedHeight != 0) {
                    feedHeight = 0;
                }
                break;
            }
            case "androidIds": {
                String android_id = "unknown";
                try {
                    // On any failure android_id keeps "unknown".
                    android_id = Settings.Secure.getString(mainActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (Exception ignored) {

                }
                String imei = "unknown";
                try {
                    TelephonyManager phoneMgr = (TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
                    // getDeviceId throws SecurityException without READ_PHONE_STATE and for
                    // ordinary apps on Android 10 and later, which leaves imei as "unknown".
                    imei = phoneMgr.getDeviceId();
                } catch (Exception ignored) {

                }

                Log.d("flutter", "onMethodCall: " + imei);
                Map<String, String> idsMap = new HashMap<>();
                idsMap.put("imei", imei);
                idsMap.put("androidId", android_id);
                result.success(idsMap);
                break;
            }
            case "switchAd":
                result.success("ok");
                break;
            case "sendToAndroid": {
                String config = call.argument("data");
                // resetConfig decides whether the ad SDK is initialized again, and the config is
                // saved in either case.
                if (AdConfig.resetConfig(mainActivity, config)) {
                    AdHelper.doInit(mainActivity);
                }
                AdConfig.saveConfig(mainActivity, config);
                result.success("ok");
                break;
            }
            case "requestRewardAd":

                Log.d("cc", "in request Ad");
                // No reply is sent here; the Result waits in the static result field until the
                // video outcome is known.
                AdHelper.startRewardVideo(mainActivity);
                MethodChannelAction.result = result;
                break;
            case "cEvent": {
                String key = call.argument("key");
                Map<String, Object> value = call.argument("value");
                // Baidu gets the key as both event id and label, and Umeng gets it too, but
                // TalkingData is not called here, unlike CollectionHelper.event.
                StatService.onEvent(mainActivity, key, key);
                MobclickAgent.onEvent(mainActivity, key);
                result.success("ok");
                break;
            }
            case "phoneInfo": {
                // Numeric API level as a string, for example "30".
                String osVersion = "" + Build.VERSION.SDK_INT;
                String phoneBrand = Build.BRAND;
                String phoneModel = Build.MODEL;
                String deviceType = Build.TYPE;
                Map<String, String> map = new HashMap<>();
                map.put("os_version", osVersion);
                map.put("phone_model", phoneModel);
                map.put("phone_brand", phoneBrand);
                map.put("device_type", deviceType);
                result.success(map);
                break;
            }
            // audio playback
            case "playAudio": {
                String url = call.argument("url");
                Log.d("flutter", "onMethodCall: " + url);

                try {
                    // The previous player is released first, so at most one looping track plays.
                    if (this.mediaPlayer != null) {
                        this.mediaPlayer.release();
                        this.mediaPlayer = null;
                    }
                    this.mediaPlayer = new MediaPlayer();
                    this.mediaPlayer.setLooping(true);
                    this.mediaPlayer.setDataSource(url);
                    // prepareAsync returns at once, and the listener below starts playback and
                    // replies with the duration in milliseconds only after preparation.
                    this.mediaPlayer.prepareAsync();
                    this.mediaPlayer.setOnPreparedListener(mediaPlayer -> {
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                        }
                        result.success(mediaPlayer.getDuration());
                    });
                } catch (IOException e) {
                    // Failures reply with the string "error" rather than result.error, so the Dart
                    // side gets a String where it would otherwise get an int.
                    result.success("error");
                    e.printStackTrace();
                }
                break;
            }

            case "playAudioPick": {
                String url = call.argument("url");
                try {
                    if (this.mediaPlayerPick != null) {
                        this.mediaPlayerPick.release();
                        this.mediaPlayerPick = null;
                    }
                    this.mediaPlayerPick = new MediaPlayer();
                    // The url is a path inside the APK assets. openFd fails with an IOException
                    // for compressed assets, which yields the "error" reply.
                    AssetFileDescriptor fileDescriptor = mainActivity.getResources().getAssets().openFd(url);
                    this.mediaPlayerPick.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    // MediaPlayer keeps its own copy of the descriptor, so it can be closed as
                    // soon as setDataSource returns.
                    fileDescriptor.close();
                    // Synchronous prepare, so the duration can be replied right after start.
                    this.mediaPlayerPick.prepare();
                    this.mediaPlayerPick.start();
                    result.success(this.mediaPlayerPick.getDuration());
                } catch (IOException e) {
                    result.success("error");
                    e.printStackTrace();
                }
                break;
            }
            case "stopAudio": {
                // Stops and releases only a playing player, so a paused player stays allocated and
                // can still be resumed.
                if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.stop();
                    this.mediaPlayer.release();
                    this.mediaPlayer = null;
                }
                result.success("ok");
                break;
            }
            case "pauseAudio": {
                if (this.mediaPlayer != null) {
                    // With no player these calls do nothing, but they still reply "ok".
                    this.mediaPlayer.pause();
                }
                result.success("ok");
                break;
            }
            case "resumeAudio": {
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.start();
                }
                result.success("ok");
                break;
            }
            case "startExplorer": {
                String url = call.argument("url");
                Uri apkUri = Uri.parse(url);
                Log.d("flutter", "apk uri: " + apkUri.toString());
                // Any URL the caller passes is opened through a chooser, not only APK links.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(apkUri);
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mainActivity.startActivity(Intent.createChooser(browserIntent, "请选择浏览器"));
                result.success("ok");
                break;
            }
            // 微信授权
            case "WXLogin": {
                Log.d("wxtest", "onCreate: send req");
                // The login reply is not sent here; the Result is kept in the static result field
                // for the WeChat auth response.
                IWXAPI wxapi = WXAPIFactory.createWXAPI(mainActivity, "YOUR_WECHAT_APP_ID", false);
                this.result = result;
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact";
                req.state = "none";
                wxapi.sendReq(req);
                Log.d("wxtest", "onCreate: send done");
                break;
            }
            case "requestPermission": {
                MethodChannelAction.permissionResult = result;
                String permission = call.argument("type");
                // A missing "type" argument gets an error reply.
                if (permission == null) {
                    result.error("-1", "permission is null", permission);
                    break;
                }
                boolean hasPermission = true;
                // Before API 23 permissions are granted at install time, so the answer is true
                // without a check.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    result.success(hasPermission);
                    break;

                } else {
                    switch (permission) {
                        case "PermissionType.STORAGE": {
                            hasPermission = checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            break;
                        }
                        case "PermissionType.PHONE": {
                            hasPermission = checkPermission(Manifest.permission.READ_PHONE_STATE);
                            break;
                        }
                        // An unrecognized type counts as not granted and requests nothing; like a
                        // denied check, it leaves the reply to permissionResult.
                        default: {
                            hasPermission = false;
                            break;
                        }
                    }
                    // When not granted, checkPermission has already shown the system dialog, and
                    // the reply comes later through permissionResult.
                    if (!hasPermission) {
                        break;
                    } else {
                        // Already granted: the pending field is cleared before replying, so the
                        // permission callback cannot answer the same call a second time.
                        MethodChannelAction.permissionResult = null;
                        result.success(true);
                        break;
                    }

                }
            }
            case "flutterInHomePage": {
                // The "in" argument must be a non-null bool; null would throw NullPointerException
                // when unboxed into the field.
                this.isInFlutterHomePage = call.argument("in");
                result.success("ok");
                break;
            }
            case "channel": {
                result.success(ChannelUtil.getChannel(mainActivity));
                break;
            }
            default: {
                throw new RuntimeException("no method");
            }
        }
    }

    /**
     * Checks the permission for this package through PackageManager. If it is not granted, it
     * starts the system request with PERMISSION_RESULT_CODE and returns false; it returns true
     * only when the permission is already granted.
     */
    private boolean checkPermission(String permission) {
        int permissionState = mainActivity.getPackageManager().checkPermission(permission, mainActivity.getPackageName());
        boolean granted = permissionState == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            ActivityCompat.requestPermissions(mainActivity, new String[]{permission}, PERMISSION_RESULT_CODE);
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // Uses the binding's application context and messenger to set up the channel.
        this.onAttachedToEngine(flutterPluginBinding.getApplicationContext(), flutterPluginBinding.getBinaryMessenger());
    }

    public void onAttachedToEngine(
            Context applicationContext, BinaryMessenger messenger) {
        // Each attach creates a new channel and overwrites the static field.
        methodChannel = new MethodChannel(messenger, METHOD_CHANNEL);
        // 将Flutter端和Android端进行关联
        methodChannel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        // Drops any pending reward or login reply and releases both players.
        MethodChannelAction.result = null;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
        if (this.mediaPlayerPick != null) {
            this.mediaPlayerPick.release();
        }
    }
}
