package com.huawei.wallet.base.module.webview.business.pdf;

/**
 * What the PDF protocol page reports back: when reading started and ended (milliseconds).
 */
public class WalletPdfProtocolCallback {
    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
