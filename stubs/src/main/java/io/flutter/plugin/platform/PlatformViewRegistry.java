// Stand-in for the Flutter embedding's PlatformViewRegistry (the Flutter engine is a host that is
// not rebuilt here).
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
