package com.huawei.openalliance.ad.ppskit;

/**
 * 安装接口
 */
public interface PackageInstallListener {

    /**
     * 安装提交广播
     */
    String INSTALL_COMMIT_ACTION =
            "com.huawei.hms.ppskit.install.ACTION_INSTALL_COMMIT";

    /**
     * 安装应用包
     *
     * @param pkgName   包名
     * @param callback  安装结果回调
     */
    void installPackage(String pkgName, String path, String entryList, PackageActionCallback callback);
}
