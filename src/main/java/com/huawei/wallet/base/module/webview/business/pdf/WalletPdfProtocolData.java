/*
 * Carries the PDF protocol page settings into the shared web view screen: whether the protocol was
 * already read, the countdown for an unread view, and the bridge object the page talks to.
 */
package com.huawei.wallet.base.module.webview.business.pdf;

import androidx.annotation.NonNull;

import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class WalletPdfProtocolData extends WalletWebViewIntentData {
    private static final long serialVersionUID = 5550758987194710079L;

    // 协议是否已读
    private boolean isRead = false;

    // 倒计时时长
    private int countdown;

    /**
     * Required: prepareData registers this object as the page's only added JavaScript interface.
     */
    @NonNull
    private AbsWalletPdfProtocolJsInterface pdfJsInterface;

    /**
     * isRead starts false and countdown at zero until set.
     */
    public WalletPdfProtocolData(@NonNull AbsWalletPdfProtocolJsInterface pdfJsInterface) {
        this.pdfJsInterface = pdfJsInterface;
    }

    public int getCountdown() {
        return countdown;
    }

    public boolean getIsRead() {
        return isRead;
    }

    @NonNull
    public AbsWalletPdfProtocolJsInterface getPdfJsInterface() {
        return pdfJsInterface;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setPdfJsInterface(@NonNull AbsWalletPdfProtocolJsInterface pdfJsInterface) {
        this.pdfJsInterface = pdfJsInterface;
    }
}
