package com.huawei.wallet.bankcard.zapper.model.http.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

/**
 * Asks the server to decode a scanned Zapper QR code.
 */
public class ZapperQrCodeDecodeRequest extends BaseLibCardServerBaseRequest {
    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}
