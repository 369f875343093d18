// Stand-in for the Flutter embedding's BinaryMessenger (the Flutter engine is a host that is not
// rebuilt here). Messages travel as method calls, not as encoded bytes.
package io.flutter.plugin.common;

/**
 * Replies go to a MethodChannel.Result here, not to the BinaryReply that Flutter's messenger uses.
 */
public interface BinaryMessenger {
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    void send(String channel, MethodCall call, MethodChannel.Result reply);
}
