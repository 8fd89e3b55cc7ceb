package com.huawei.wallet.digitalkey.hce.entity;

/**
 * JSON reply of the digital key SDK's getData: data holds the GET DATA values as JSON text.
 */
public class GetDataResp {
    private String data;

    public String getData() {
        return data;
    }
}
