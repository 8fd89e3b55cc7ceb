// Stand-in for com.alipay.android.phone.inside.commonbiz.ids.InsideChannel (the Alipay Inside SDK,
// a payment service that is not rebuilt): the host channels of the Inside SDK.
package com.alipay.android.phone.inside.commonbiz.ids;

public enum InsideChannel {
    Tao
}
