/*
 * Hosts the Flutter UI and bridges it to native callbacks through the MethodChannelAction plugin.
 * Flutter calls that are still waiting for an answer sit in that class's static result fields.
 * This activity completes them when a WeChat intent, an activity result or a permission result
 * arrives. It also pauses and resumes the plugin's media player with the activity lifecycle.
 */
package com.cm.flutter_clge;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.cm.flutter_clge.ad.AdHelper;
import com.cm.flutter_clge.plugin.MethodChannelAction;
import com.cm.flutter_clge.plugin.MyViewFlutterPlugin;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

public class MainActivity extends FlutterActivity {

    private MethodChannelAction plugin;

    @Override
    public void onCreate(Bundle state, PersistableBundle persistentState) {
        super.onCreate(state, persistentState);
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);

        // The same instance is added to the engine and handed to MyViewFlutterPlugin, so both
        // share its player and page state.
        plugin = new MethodChannelAction(this);
        flutterEngine.getPlugins().add(plugin);
        MyViewFlutterPlugin.registerWith(flutterEngine,plugin);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        // The WeChat code arrives as the "wxcode" extra, and the pending result is cleared after
        // answering so a later intent cannot complete it twice.
        String code = intent.getStringExtra("wxcode");
        if (MethodChannelAction.result != null) {
            MethodChannelAction.result.success(code);
            MethodChannelAction.result = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // plugin is only assigned in configureFlutterEngine, so this relies on that having run
        // first; music plays only while isInFlutterHomePage is set.
        if (plugin.mediaPlayer != null && plugin.isInFlutterHomePage){
            plugin.mediaPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (plugin.mediaPlayer != null && plugin.isInFlutterHomePage){
            plugin.mediaPlayer.pause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When rewardVideoDone returns false, any pending result is answered with "failed"
        // instead.
        if (!AdHelper.rewardVideoDone(MethodChannelAction.result,resultCode)) {
            if (MethodChannelAction.result != null)
                MethodChannelAction.result.success("failed");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (MethodChannelAction.PERMISSION_RESULT_CODE == requestCode) {
            // grant becomes true if any entry is granted, so an empty grantResults array reports
            // false.
            boolean grant = false;
            for (int item : grantResults) {
                if (item == PackageManager.PERMISSION_GRANTED) grant = true;
            }
            if (MethodChannelAction.permissionResult != null) {
                MethodChannelAction.permissionResult.success(grant);
            }
        }
    }
}
