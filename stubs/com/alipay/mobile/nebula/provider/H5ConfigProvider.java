// Stand-in for com.alipay.mobile.nebula.provider.H5ConfigProvider (the Nebula H5 container of the
// Alipay SDK, an engine that is not rebuilt): the container's configuration.
package com.alipay.mobile.nebula.provider;

public interface H5ConfigProvider {
    String getConfigWithProcessCache(String key);
}
