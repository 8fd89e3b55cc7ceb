package com.huawei.wallet.util;

/**
 * Wallet Whitelist Data Utility Class
 */
public class HWWebViewUrlWhiteListConstant {
    /**
     * My certificate, my brilliant, my seal, my traffic, four major cards
     */
    public static final String COMMON_BUSINESS_MODULE = "HiWallet_CommonBusiness";

    /**
     * Scan the third-party card module in the scanning whitelist
     */
    public static final String SCAN_COMMON_QR_MODULE = "HiWallet_ScanCommonQrCode";

    /**
     * Scanning industry scanning whitelist module
     */
    public static final String SCAN_INDUSTRY_QR_MODULE = "WalletBase_ScanIndustryQrCode";

    /**
     * ad whitelist module
     */
    public static final String AD_MODULE = "HiWallet_Ad";

    /**
     * Express Card Pass Whitelist Module
     */
    public static final String NFC_DIRECT_MODULE = "HiWallet_NfcDirect";

}
