// Stand-in for com.alipay.mobile.h5container.api.H5PluginManager (the Nebula H5 container of the
// Alipay SDK, an engine that is not rebuilt): the plugins of a page: a adds one, b removes one.
package com.alipay.mobile.h5container.api;

public interface H5PluginManager {
    boolean a(H5SimplePlugin plugin);

    boolean b(H5SimplePlugin plugin);
}
