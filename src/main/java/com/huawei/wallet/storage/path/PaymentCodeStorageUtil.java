/*
 * Builds payment-code storage paths under "/paymentcode/" in the internal files directory only,
 * never on external storage.
 */
package com.huawei.wallet.storage.path;

import android.content.Context;

public class PaymentCodeStorageUtil extends StorageUtil {
    public static final String adOverseaSubdir = "adOversea";
    public static final String adSubdir = "ad";
    public static final String alipaySubdir = "alipay";
    public static final String paymentCodeDir = "/paymentcode/";

    /**
     * The trailing slash of paymentCodeDir lets subdirectory names append directly, giving for
     * example "<filesDir>/paymentcode/alipay".
     */
    public static String getPaymentCodeBasePath(Context context) {
        return getDataFilesDirPath(context, paymentCodeDir);
    }

    /**
     * With a null context the base path is empty, so this returns just "alipay".
     */
    public static String getAlipayPath(Context mContext) {
        return getPaymentCodeBasePath(mContext) + "alipay";
    }

    public static String getAdPath(Context mContext) {
        return getPaymentCodeBasePath(mContext) + "ad";
    }

    public static String getAdOverseaPath(Context mContext) {
        return getPaymentCodeBasePath(mContext) + "adOversea";
    }
}
