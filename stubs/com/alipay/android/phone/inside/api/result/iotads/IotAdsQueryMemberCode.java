// Stand-in for com.alipay.android.phone.inside.api.result.iotads.IotAdsQueryMemberCode (the Alipay
// Inside SDK, a payment service that is not rebuilt): the result codes of the IoT ads member query.
package com.alipay.android.phone.inside.api.result.iotads;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class IotAdsQueryMemberCode extends ResultCode {
    public static final IotAdsQueryMemberCode IS_MEMBER = new IotAdsQueryMemberCode("IS_MEMBER");

    public static final IotAdsQueryMemberCode NOT_MEMBER = new IotAdsQueryMemberCode("NOT_MEMBER");

    public static final IotAdsQueryMemberCode UNKNOWN = new IotAdsQueryMemberCode("UNKNOWN");

    private IotAdsQueryMemberCode(String value) {
        super(value, value);
    }
}
