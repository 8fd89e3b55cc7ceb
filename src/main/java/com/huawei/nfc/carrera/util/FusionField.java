/*
 * Fixed string constants for the wallet app: a token, its package name, APK file name and app
 * name.
 */
package com.huawei.nfc.carrera.util;

/**
 * Wallet package constants.
 */
public class FusionField {
    public static final String FUSION_TOKEN = "c5b3d4";
    public static final String PACKAGE_NAME = "com.huawei.wallet";
    public static final String APK_FILE_NAME = "HwWallet.apk";
    public static final String APP_NAME = "HwWallet";
}
