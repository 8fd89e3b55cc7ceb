/*
 * Shared string constants for receipt scanning: three pass provider codes, a key for scan
 * parameters, and an intent action for scanning receipt QR codes.
 */
package com.huawei.wallet.pass.receipt.ui.receipt.receiptscan;

public class ReceiptScanConstant {
    public static final String PASS_PROVIDER_NUONUO_JSKP = "1";

    public static final String PASS_PROVIDER_NUONUO_NNFP = "2";

    public static final String PASS_PROVIDER_BAIWANG = "3";

    public static final String RECEIPT_SCAN_PARAMS = "ReceiptScanParamsInfo";

    public static final String ACTION_SCAN_RECEIPT_QRCODE =
            "com.huawei.wallet.action_scan_receipt_qrcode";
}
