// Stand-in for com.alipay.mobile.nebula.provider.H5PreRpcProvider (the Nebula H5 container of the
// Alipay SDK, an engine that is not rebuilt): answers RPCs from a pre-fetch cache.
package com.alipay.mobile.nebula.provider;

public interface H5PreRpcProvider {
}
