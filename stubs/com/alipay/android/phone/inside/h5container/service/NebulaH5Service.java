// Stand-in for com.alipay.android.phone.inside.h5container.service.NebulaH5Service (the Alipay
// Inside SDK, a payment service that is not rebuilt): the Nebula H5 container service; no H5
// container runs here.
package com.alipay.android.phone.inside.h5container.service;

public class NebulaH5Service {
}
