/*
 * Builds each feed ad platform view by passing the context, Flutter's view id, and the messenger
 * and MethodChannelAction kept from construction to AdHelper.getFeedAdView.
 */
package com.cm.flutter_clge.plugin;

import android.content.Context;

import com.cm.flutter_clge.ad.AdHelper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Creates the feed ad views that Dart asks for under "com.cg/textView", for the platform in
 * AdConfig.ad. The creation arguments are not used, so no codec is given.
 */
public class MyViewFactory extends PlatformViewFactory {
    private final BinaryMessenger messenger;
    private final MethodChannelAction methodChannelAction;

    public MyViewFactory(BinaryMessenger messenger, MethodChannelAction methodChannelAction) {
        super(null);
        this.messenger = messenger;
        this.methodChannelAction = methodChannelAction;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // A new view is built on every call; the view id is passed through unchanged, and args is
        // never read.
        return AdHelper.getFeedAdView(context, messenger, viewId, methodChannelAction);
    }
}
