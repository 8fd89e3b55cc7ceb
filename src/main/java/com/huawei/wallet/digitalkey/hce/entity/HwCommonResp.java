package com.huawei.wallet.digitalkey.hce.entity;

/**
 * Common JSON reply of the digital key SDK calls; resultCode 0 is success.
 */
public class HwCommonResp {
    private int resultCode;

    public int getResultCode() {
        return resultCode;
    }
}
