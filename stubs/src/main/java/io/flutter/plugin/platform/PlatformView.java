// Stand-in for the Flutter embedding's PlatformView (the Flutter engine is a host that is not
// rebuilt here).
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
