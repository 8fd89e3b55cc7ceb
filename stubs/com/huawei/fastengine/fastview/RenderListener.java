/*
 * Stand-in for the quick app engine's card render listener.
 */
package com.huawei.fastengine.fastview;

import android.view.View;

public interface RenderListener {
    void onViewCreated(FastViewInstance instance, View view);

    void onRenderSuccess(FastViewInstance instance);

    void onRefreshSuccess(FastViewInstance instance);

    void onException(FastViewInstance instance, String errorCode, String message);

    void onRoute(FastViewInstance instance, String route);
}
