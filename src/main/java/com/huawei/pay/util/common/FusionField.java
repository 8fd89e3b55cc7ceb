/*
 * Holds fixed text constants: an app name, its APK file name, its package name and a code string.
 */
package com.huawei.pay.util.common;

public class FusionField {

    public static final String APP_NAME = "HwWallet";

    public static final String FUSION_CODE = "c5e384";

    public static final String WALLET_APK_NAME = "HwWallet.apk";

    public static final String WALLET_PACKAGE_NAME = "com.huawei.wallet";
}
