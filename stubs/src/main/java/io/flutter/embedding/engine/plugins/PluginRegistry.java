// Stand-in for the Flutter embedding's plugin registry (the Flutter engine is a host that is not
// rebuilt here).
package io.flutter.embedding.engine.plugins;

/**
 * Only add is declared here, while Flutter's registry also has get, has and remove.
 */
public interface PluginRegistry {
    void add(FlutterPlugin plugin);
}
