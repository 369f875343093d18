// Stand-in for the Pangle ad SDK (ad services are not rebuilt here).
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    enum RitScenes {
        /**
         * The real SDK defines more scenes than this one.
         */
        CUSTOMIZE_SCENES
    }
}
