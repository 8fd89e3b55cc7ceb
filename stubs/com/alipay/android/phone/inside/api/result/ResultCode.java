// Stand-in for com.alipay.android.phone.inside.api.result.ResultCode (the Alipay Inside SDK, a
// payment service that is not rebuilt): a result code of an Inside action.
package com.alipay.android.phone.inside.api.result;

public class ResultCode {
    private final String value;
    private final String memo;

    public ResultCode(String value, String memo) {
        this.value = value;
        this.memo = memo;
    }

    public String getValue() {
        return value;
    }

    public String getMemo() {
        return memo;
    }
}
