// Stand-in for the GDT ad SDK (ad services are not rebuilt here).
package com.qq.e.ads.nativ.express2;

/**
 * Never called here, because setMediaListener drops it.
 */
public interface MediaEventListener {
    void onVideoCache();

    void onVideoStart();

    void onVideoResume();

    void onVideoPause();

    void onVideoComplete();

    void onVideoError();
}
