/*
 * Install status codes: 1 means success, -2001 means install failed.
 */
package com.huawei.wallet.ui.qrcode.scankit;

public class PackageInstallConstants {
    public static final int STATUS_SUCCESS = 1;
    public static final int ERROR_INSTALL_FAILED = -2001;
}
