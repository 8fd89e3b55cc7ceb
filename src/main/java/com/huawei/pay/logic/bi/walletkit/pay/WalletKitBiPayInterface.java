/*
 * Exposes reporting to page JavaScript, passing calls on to a WalletKitBIPayUploadManager. With no
 * manager, the methods only log, and getEventNumber returns null to the page.
 */
package com.huawei.pay.logic.bi.walletkit.pay;

import android.webkit.JavascriptInterface;

import com.huawei.wallet.commonbase.log.LogC;

public class WalletKitBiPayInterface {
    public static final String TAG = "WalletKitBiPayInterface";
    /**
     * Used as the event type when the page passes a null or empty type.
     */
    public String defaultEvent;
    public WalletKitBIPayUploadManager uploadManager;

    public WalletKitBiPayInterface(WalletKitBIPayUploadManager manager, String defaultEvent) {
        this.uploadManager = manager;
        this.defaultEvent = defaultEvent;
    }

    @JavascriptInterface
    public void upload(String productName, String action, String reason, String type) {
        if (this.uploadManager == null) {
            LogC.error(TAG, "upload mManager is null", false);
        } else {
            // The page's four strings go to the manager's upload in the order received.
            this.uploadManager.upload(productName, action, reason, type);
        }
    }

    @JavascriptInterface
    public String getEventNumber(String eventType) {
        if (this.uploadManager == null) {
            LogC.error(TAG, "mManager is null", false);
            return null;
        }
        // A null or empty type falls back to defaultEvent, so a number is still made and reported.
        if (eventType == null || eventType.length() <= 0) {
            this.uploadManager.reportEvent(this.defaultEvent);
        } else {
            this.uploadManager.reportEvent(eventType);
        }
        // This returns the number that reportEvent just made, so each page call gets a fresh
        // number that has already been reported.
        return this.uploadManager.getEventNumber();
    }
}
