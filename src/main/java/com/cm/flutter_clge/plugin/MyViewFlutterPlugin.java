/*
 * Registers MyViewFactory in the engine's platform-view registry under AdConfig.flutterViewId,
 * passing the Dart messenger and the shared MethodChannelAction.
 */
package com.cm.flutter_clge.plugin;

import com.cm.flutter_clge.ad.AdConfig;

import io.flutter.embedding.engine.FlutterEngine;

public class MyViewFlutterPlugin {

    public static void registerWith(FlutterEngine flutterEngine, MethodChannelAction methodChannelAction) {
        flutterEngine.getPlatformViewsController().getRegistry().registerViewFactory(AdConfig.flutterViewId,
                new MyViewFactory(flutterEngine.getDartExecutor().getBinaryMessenger(),methodChannelAction));
    }
}
