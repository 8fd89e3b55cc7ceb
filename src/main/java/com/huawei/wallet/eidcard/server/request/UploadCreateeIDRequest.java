package com.huawei.wallet.eidcard.server.request;

/**
 * Uploads the outcome of an eID creation to the pass server, with the eID QR code on success.
 */
public class UploadCreateeIDRequest {
    private String eIDOpenResult;

    private String createeIDQrCode;

    public String geteIDOpenResult() {
        return eIDOpenResult;
    }

    public void seteIDOpenResult(String eIDOpenResult) {
        this.eIDOpenResult = eIDOpenResult;
    }

    public String getCreateeIDQrCode() {
        return createeIDQrCode;
    }

    public void setCreateeIDQrCode(String createeIDQrCode) {
        this.createeIDQrCode = createeIDQrCode;
    }
}
