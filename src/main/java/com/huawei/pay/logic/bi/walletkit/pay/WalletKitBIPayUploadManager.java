/*
 * Wraps the static reporting helpers for one context and one optional extra-info string.
 * reportEvent must run before getEventNumber returns anything but null, because only reportEvent
 * sets the event number.
 */
package com.huawei.pay.logic.bi.walletkit.pay;

import android.content.Context;

public class WalletKitBIPayUploadManager {
    public String eventNumber;
    public Context context;
    /**
     * Passed on as the packageName argument of uploadMarketingEvent; it is null when the
     * one-argument constructor is used.
     */
    public String extraInfo;

    public WalletKitBIPayUploadManager(Context context) {
        this.context = context;
    }

    public WalletKitBIPayUploadManager(Context context, String extraInfo) {
        this.context = context;
        this.extraInfo = extraInfo;
    }

    public String getEventNumber() {
        return this.eventNumber;
    }

    public void upload(String type, String productName, String action, String reason) {
        WalletKitBIPayUtils.uploadMarketingEvent(this.context, productName, type, action, this.extraInfo, reason);
    }

    public void reportEvent(String eventType) {
        // Each call makes a new event number and replaces the previous one.
        this.eventNumber = WalletKitBIPayUtils.generateEventNumber();
        WalletKitBIPayUtils.uploadEvent(this.context, this.eventNumber, eventType);
    }
}
