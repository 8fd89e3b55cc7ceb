package com.huawei.wallet.idcard.server.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

/**
 * Result of the ID card download (bind) request.
 */
public class DownloadIdCardResponse extends CardServerBaseResponse {
    private String downloadResult;

    private String downloadReserved;

    public String getDownloadResult() {
        return downloadResult;
    }

    public void setDownloadResult(String downloadResult) {
        this.downloadResult = downloadResult;
    }

    public String getDownloadReserved() {
        return downloadReserved;
    }

    public void setDownloadReserved(String downloadReserved) {
        this.downloadReserved = downloadReserved;
    }
}
