/*
 * Extends the common-base QrCodeUtils and adds a process-wide flag that records whether the scan
 * kit has been initialized. The bitmap methods forward, by fully qualified name, to the parent's
 * static methods with the same signature. Callers set the flag with setScanKitInit or init and
 * read it with isScanKitInit or isInitialized.
 */
package com.huawei.wallet.utils;

import android.graphics.Bitmap;

import com.huawei.wallet.commonbase.log.LogC;

public class QrCodeUtils extends com.huawei.wallet.commonbase.utils.QrCodeUtils {
    public static final String TAG = "QrCodeUtils";
    /**
     * volatile, so a value written on one thread is seen by readers on other threads. It starts
     * false until a caller sets it.
     */
    public static volatile boolean isScanKitInitialized = false;

    public static boolean isScanKitInit() {
        LogC.debug(TAG, "isScanKitInit " + isScanKitInitialized, false);
        return isScanKitInitialized;
    }

    public static void setScanKitInit(boolean initialized) {
        isScanKitInitialized = initialized;
    }

    public static Bitmap createQrBitmapWithRatio(String url, int pixX, int pixY) {
        return com.huawei.wallet.commonbase.utils.QrCodeUtils.createQrBitmapWithRatio(url, pixX, pixY);
    }

    public static Bitmap createQrBitmapWithLogo(String url, int pixX, int pixY) {
        return com.huawei.wallet.commonbase.utils.QrCodeUtils.createQrBitmapWithLogo(url, pixX, pixY);
    }

    public static Bitmap addLogoToQrCode(Bitmap qrccode, Bitmap logo) {
        return com.huawei.wallet.commonbase.utils.QrCodeUtils.addLogoToQrCode(qrccode, logo);
    }

    public static Bitmap createQrBitmap(String url, int pixX, int pixY) {
        return com.huawei.wallet.commonbase.utils.QrCodeUtils.createQrBitmap(url, pixX, pixY);
    }

    // Other names under which callers use the scan kit flag and draw codes.
    public static boolean isInitialized() { return isScanKitInit(); }
    public static void init(boolean initialized) { setScanKitInit(initialized); }
    public static Bitmap createQRCodeTheme(String content, int width, int height) { return createQRCode(content, width, height); }
}
