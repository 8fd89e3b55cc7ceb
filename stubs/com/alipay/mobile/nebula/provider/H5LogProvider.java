// Stand-in for com.alipay.mobile.nebula.provider.H5LogProvider (the Nebula H5 container of the
// Alipay SDK, an engine that is not rebuilt): the container's page logging.
package com.alipay.mobile.nebula.provider;

public interface H5LogProvider {
    boolean isPageStarted(String pageId);

    void logAutoBehavorPageStart(String spm, String pageId);
}
