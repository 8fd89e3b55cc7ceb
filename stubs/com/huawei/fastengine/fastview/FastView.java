/*
 * Stand-in for the quick app engine's card view. The engine is not rebuilt here: rendering
 * reports the engine unavailable through the instance's render listener and shows nothing.
 */
package com.huawei.fastengine.fastview;

import android.content.Context;
import android.widget.FrameLayout;

public class FastView extends FrameLayout {
    public FastView(Context context) {
        super(context);
    }

    public void render(FastViewInstance instance, String data) {
        if (instance != null && instance.renderListener != null) {
            instance.renderListener.onException(instance, String.valueOf(FastSDKEngine.ENGINE_NOT_AVAILABLE),
                "quick app engine not available");
        }
    }
}
