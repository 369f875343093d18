// Stand-in for the Flutter embedding's FlutterApplication (the Flutter engine is a host that is not
// rebuilt here): a plain Application.
package io.flutter.app;

import android.app.Application;

/**
 * Has no onCreate, so nothing starts the Flutter loader as the real one does.
 */
public class FlutterApplication extends Application {
}
