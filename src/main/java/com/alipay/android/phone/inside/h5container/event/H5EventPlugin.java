/*
 * Adapts an InsideH5EventHandler to the H5 plugin API. onPrepare passes the handler's action to
 * filter.a. For events whose action matches, handleEvent wraps the params and bridge context in an
 * InsideH5Event and hands it to the handler, while interceptEvent returns the handler's
 * interceptEvent result. Events that do not match go to the superclass.
 */
package com.alipay.android.phone.inside.h5container.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

/**
 * EventPlugin, forwards the handler's action to the handler
 */
public class H5EventPlugin extends H5SimplePlugin {
    private InsideH5EventHandler handler;

    public H5EventPlugin(InsideH5EventHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);

        // An empty or null action is skipped, so nothing is passed to the filter for it.
        if (!TextUtils.isEmpty(this.handler.getAction())) {
            filter.a(this.handler.getAction());
        }
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        // Matching compares the handler's action with event.b(); the null check covers a missing
        // handler.
        if (this.handler != null && this.handler.getAction().equals(event.b())) {
            JSONObject params = event.h();

            InsideH5Event h5Event = new InsideH5Event(params, bridgeContext, event.d());
            return this.handler.interceptEvent();
        } else {
            return super.interceptEvent(event, bridgeContext);
        }
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        if (this.handler != null && this.handler.getAction().equals(event.b())) {
            JSONObject params = event.h();

            InsideH5Event h5Event = new InsideH5Event(params, bridgeContext, event.d());
            // The handler's return value becomes this plugin's result for the event.
            return this.handler.handleEvent(h5Event);
        } else {
            return super.handleEvent(event, bridgeContext);
        }
    }
}
