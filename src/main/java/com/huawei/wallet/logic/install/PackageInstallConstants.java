/*
 * Shared install constants: target package names, the install type (new or upgrade), a cancel
 * error code, and status codes for the stages of an install.
 */
package com.huawei.wallet.logic.install;

public class PackageInstallConstants {
    public static final int ERROR_INSTALL_CANCELLED = -2001;
    public static final String GAMEBOX_PACKAGE = "com.huawei.gamebox";
    public static final String HONOR_STUDY_PACKAGE = "com.gearedu.honorstudy.huawei";
    public static final int INSTALL_TYPE_NEW = 1;
    public static final int INSTALL_TYPE_UPGRADE = 2;
    /**
     * The status codes run from 20001 to 20004 in the order start, progress, done, failed.
     */
    public static final int STATUS_INSTALL_DONE = 20003;
    public static final int STATUS_INSTALL_FAILED = 20004;
    public static final int STATUS_INSTALL_PROGRESS = 20002;
    public static final int STATUS_INSTALL_START = 20001;
    public static final String THEME_MANAGER_PACKAGE = "com.huawei.android.thememanager";
}
