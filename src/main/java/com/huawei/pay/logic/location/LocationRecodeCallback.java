/*
 * Result codes and the callback used to deliver a recode outcome together with code, country and
 * location strings.
 */
package com.huawei.pay.logic.location;

public interface LocationRecodeCallback {
    int RECODE_SUCCESS = 0;
    int RECODE_FAIL = -1;
    int RECODE_TIMEOUT = -2;
    int RECODE_NO_PERMISSION = -1;

    void recodeResult(int Result, String code, String country, String location);
}
