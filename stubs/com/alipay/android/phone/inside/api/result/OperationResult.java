// Stand-in for com.alipay.android.phone.inside.api.result.OperationResult (the Alipay Inside SDK, a
// payment service that is not rebuilt): the result of an Inside action: its code and result text.
package com.alipay.android.phone.inside.api.result;

public class OperationResult<T extends ResultCode> {
    private T code;
    private final String actionName;
    private String result;

    public OperationResult(T code, String actionName) {
        this.code = code;
        this.actionName = actionName;
    }

    public T getCode() {
        return code;
    }

    public void setCode(T code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
