// Stand-in for com.alipay.mobile.h5container.api.H5CoreNode (the Nebula H5 container of the Alipay
// SDK, an engine that is not rebuilt): a node (page, session) of the container.
package com.alipay.mobile.h5container.api;

public interface H5CoreNode {
}
