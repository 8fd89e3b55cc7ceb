// Stand-in for the messaging kit's HbmCode bean: a result code (0 is success) and a detail code.
package com.huawei.hms.hbm.api.bean;

public class HbmCode {
    private final int code;
    private final int detailCode;

    private HbmCode(int code, int detailCode) {
        this.code = code;
        this.detailCode = detailCode;
    }

    public static HbmCode create(int code, int detailCode) {
        return new HbmCode(code, detailCode);
    }

    public static HbmCode success() {
        return new HbmCode(0, 0);
    }

    public int getCode() {
        return code;
    }

    public int getDetailCode() {
        return detailCode;
    }
}
