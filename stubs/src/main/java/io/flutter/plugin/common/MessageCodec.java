// Stand-in for the Flutter embedding's MessageCodec (the Flutter engine is a host that is not
// rebuilt here): only the type, since the stand-in passes no encoded messages.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
