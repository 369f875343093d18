/*
 * Reports a splash's end: 0 after a GDT click, otherwise 1.
 */
package com.cm.flutter_clge.ad;

public interface SplashCallback {
    void done(int reason);
}
