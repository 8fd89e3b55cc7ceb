/*
 * Render listener attached to each FastViewInstance the cache manager builds, carrying the entry
 * type and operator id of that load. Every callback logs a message and records an event through
 * EpHealthCodeUtils. Only onRenderSuccess does more: it calls the supplied Callback with 0, which
 * in the manager leads to onViewLoaded promoting the rendered view into the cache and notifying
 * the waiting requester. Exceptions, routes and refreshes are recorded but change no cache state,
 * so a render that fails never notifies the requester through this listener.
 */
package com.huawei.wallet.passcommon.business.epidemicprevention;

import android.view.View;

import com.huawei.fastengine.fastview.FastViewInstance;
import com.huawei.fastengine.fastview.RenderListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;

public class FastViewRenderListener implements RenderListener {
    public static final String TAG = "FastViewRenderListener";

    public int entryType;

    public long operateId;

    public EpHealthCodeCacheManager.Callback callback;

    public FastViewRenderListener(int entryType, long operateId, EpHealthCodeCacheManager.Callback callback) {
        this.entryType = entryType;
        this.operateId = operateId;
        this.callback = callback;
    }

    @Override
    public void onViewCreated(FastViewInstance fastViewInstance, View view) {
        StringBuilder eventMsg = new StringBuilder();
        eventMsg.append("onViewCreated for ").append(this.entryType).append(" ").append(this.operateId);
        LogC.debug("FastViewRenderListener", eventMsg.toString());
        EpHealthCodeUtils.recordEventWithDefaultCode("listen_view_created", "cardRenderListener: " + eventMsg.toString());
    }

    @Override
    public void onRenderSuccess(FastViewInstance fastViewInstance) {
        StringBuilder eventMsg = new StringBuilder();
        eventMsg.append("mOperateId onRenderSuccess").append(this.entryType).append(" ").append(this.operateId);
        LogC.debug("FastViewRenderListener", eventMsg.toString());
        // A null callback skips only the notification; the event is still recorded below.
        if (this.callback != null) {
            StringBuilder log = new StringBuilder();
            log.append(this.entryType).append(" ").append(this.operateId).append(" onRenderSuccess callback");
            LogC.info("FastViewRenderListener", log.toString());
            this.callback.onResult(0);
        }
        EpHealthCodeUtils.recordEventWithDefaultCode("listen_render_success", "cardRenderListener: " + eventMsg.toString());
    }

    @Override
    public void onException(FastViewInstance fastViewInstance, String appName, String message) {
        // Logs and records fixed text only; appName and message are not included.
        LogC.debug("FastViewRenderListener", "onException: " + "fastViewInstance");
        EpHealthCodeUtils.recordEventWithDefaultCode("listen_exception", "cardRenderListener: " + "onException: " + "fastViewInstance");
    }

    @Override
    public void onRoute(FastViewInstance fastViewInstance, String route) {
        LogC.debug("FastViewRenderListener", "onRoute: " + "fastViewInstance");
        EpHealthCodeUtils.recordEventWithDefaultCode("listen_route", "cardRenderListener: " + "onRoute: " + "fastViewInstance");
    }

    @Override
    public void onRefreshSuccess(FastViewInstance fastViewInstance) {
        StringBuilder eventMsg = new StringBuilder();
        eventMsg.append("onRefreshSuccess").append(this.entryType).append(" ").append(this.operateId);
        LogC.debug("FastViewRenderListener", eventMsg.toString());
        EpHealthCodeUtils.recordEventWithDefaultCode("listen_refresh_success", "cardRenderListener: " + eventMsg.toString());
    }
}
