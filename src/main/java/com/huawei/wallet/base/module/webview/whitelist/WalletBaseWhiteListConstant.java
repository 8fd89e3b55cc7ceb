/*
 * Holds three white-list key strings, for the home banner ad, industry QR code scanning and
 * UnionPay.
 */
package com.huawei.wallet.base.module.webview.whitelist;

public class WalletBaseWhiteListConstant {
    public static final String HOME_BANNER_AD_KEY = "WalletBase_HomeBannerAd";
    public static final String SCAN_INDUSTRY_QR_CODE_KEY = "WalletBase_ScanIndustryQrCode";
    public static final String UNION_PAY_KEY = "WalletBase_UnionPay";
}
