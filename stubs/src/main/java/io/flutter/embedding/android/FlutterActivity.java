// Stand-in for the Flutter embedding's FlutterActivity (the Flutter engine is a host that is not
// rebuilt here): makes the engine, lets the activity configure it, and shows a plain content view
// in which platform views appear.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        setContentView(content);
        // A new engine is made on every onCreate and is never destroyed, unlike the real activity,
        // which destroys it in onDestroy.
        flutterEngine = new FlutterEngine(this);
        flutterEngine.getPlatformViewsController().attach(this, content);
        configureFlutterEngine(flutterEngine);
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    /**
     * Public here (protected in the real embedding) so that the stand-in's Dart side can be reached.
     */
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
