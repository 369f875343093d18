// Stand-in for the GDT ad SDK (ad services are not rebuilt here): loads answer later on the main
// looper with placeholder ads of the size asked for; render() calls back when the ad is shown.
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.AdPlaceholder;

public class NativeExpressAD2 {
    private final Context context;
    private final String posId;
    private final AdLoadListener listener;
    private int width;
    private int height;

    public NativeExpressAD2(Context context, String posId, AdLoadListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Always succeeds, even for count 0 (an empty list); the real SDK reports failures through
     * onNoAD.
     */
    public void loadAd(int count) {
        Log.i("NativeExpressAD2", "loadAd posId=" + posId);
        List<NativeExpressADData2> ads = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View view = AdPlaceholder.view(context, AdPlaceholder.GDT_COLOR, width, height);
            ads.add(new NativeExpressADData2() {
                private AdEventListener events;

                @Override
                public void setAdEventListener(AdEventListener listener) {
                    events = listener;
                }

                // The media listener is dropped, so no video events are ever sent.
                @Override
                public void setMediaListener(MediaEventListener listener) {
                }

                @Override
                public void render() {
                    // Exposure follows render at once, whether or not the view is on screen.
                    AdPlaceholder.later(() -> {
                        events.onRenderSuccess();
                        events.onExposed();
                    }, 0);
                }

                @Override
                public View getAdView() {
                    return view;
                }

                @Override
                public void destroy() {
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                }
            });
        }
        AdPlaceholder.later(() -> listener.onLoadSuccess(ads), 0);
    }

    public interface AdLoadListener {
        void onLoadSuccess(List<NativeExpressADData2> adList);

        void onNoAD(AdError error);
    }
}
