/*
 * String type tags that a pass data field info can carry, compared as exact strings.
 */
package com.huawei.wallet.base.pass.constants;

public class PassDataFieldInfoTypeConstants {
    public static final String APP = "APP";
    public static final String APP_PKG = "APPGalery_PKG";
    public static final String FASTAPP = "FASTAPP";
    public static final String URL = "URL";
}
