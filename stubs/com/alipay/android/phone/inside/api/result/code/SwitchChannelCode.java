// Stand-in for com.alipay.android.phone.inside.api.result.code.SwitchChannelCode (the Alipay Inside
// SDK, a payment service that is not rebuilt): the result codes of switching the pay channel.
package com.alipay.android.phone.inside.api.result.code;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class SwitchChannelCode extends ResultCode {
    public static final SwitchChannelCode SUCCESS = new SwitchChannelCode("SUCCESS");

    public static final SwitchChannelCode FAILED = new SwitchChannelCode("FAILED");

    private SwitchChannelCode(String value) {
        super(value, value);
    }
}
