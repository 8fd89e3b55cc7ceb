package com.huawei.hms.hbm.sdk;

import com.huawei.hms.hbm.api.bean.HbmCode;

/**
 * Outcome of an HbmSdkService call: the code it ended with and, on success, its result.
 */
public class HbmResult<T> {
    private HbmCode hbmCode;
    private T result;

    public static <T> HbmResult<T> create() {
        return new HbmResult<>();
    }

    public static <T> HbmResult<T> create(HbmCode hbmCode) {
        HbmResult<T> hbmResult = new HbmResult<>();
        hbmResult.hbmCode = hbmCode;
        return hbmResult;
    }

    public static <T> HbmResult<T> create(HbmCode hbmCode, T result) {
        HbmResult<T> hbmResult = create(hbmCode);
        hbmResult.result = result;
        return hbmResult;
    }

    public HbmCode getHbmCode() {
        return hbmCode;
    }

    public void setCode(HbmCode hbmCode) {
        this.hbmCode = hbmCode;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
