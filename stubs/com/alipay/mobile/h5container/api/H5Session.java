// Stand-in for com.alipay.mobile.h5container.api.H5Session (the Nebula H5 container of the Alipay
// SDK, an engine that is not rebuilt): a session of pages.
package com.alipay.mobile.h5container.api;

public interface H5Session extends H5CoreNode {
}
