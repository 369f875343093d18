// Stand-in for the Flutter embedding's PlatformViewsController (the Flutter engine and its Dart
// side are a host that is not rebuilt here): keeps the registered factories, and
// createPlatformView plays Dart creating a view, which is shown in the activity's content view.
package io.flutter.plugin.platform;

import android.content.Context;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewsController {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private Context context;
    private ViewGroup container;

    public void attach(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public PlatformViewRegistry getRegistry() {
        return (viewTypeId, factory) -> factories.putIfAbsent(viewTypeId, factory) == null;
    }

    public PlatformView createPlatformView(String viewType, int viewId) {
        // An unregistered view type fails here with a NullPointerException, while Flutter's
        // controller throws an IllegalStateException that names the type.
        PlatformView view = factories.get(viewType).create(context, viewId, null);
        container.addView(view.getView());
        return view;
    }
}
