/*
 * Exact string values for a field's target type: URL, APP, FASTAPP or APPGalery_PKG.
 */
package com.huawei.wallet.passcommon.base.passcomponent.constants;

public class PassDataFieldInfoTypeConstants {
    public static final String appGalleryPkgType = "APPGalery_PKG";
    public static final String urlType = "URL";
    public static final String appType = "APP";
    public static final String fastAppType = "FASTAPP";
}
