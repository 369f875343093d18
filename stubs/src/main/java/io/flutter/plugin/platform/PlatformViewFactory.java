// Stand-in for the Flutter embedding's PlatformViewFactory (the Flutter engine is a host that is
// not rebuilt here). The stand-in passes no creation arguments, so the codec is not kept.
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

public abstract class PlatformViewFactory {
    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
