// Stand-in for com.alipay.mobile.h5container.api.H5SimplePlugin (the Nebula H5 container of the
// Alipay SDK, an engine that is not rebuilt): a plugin that handles page bridge calls; by default
// it takes none.
package com.alipay.mobile.h5container.api;

public abstract class H5SimplePlugin {
    public void onPrepare(H5EventFilter filter) {
    }

    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        return false;
    }

    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        return false;
    }
}
