package com.huawei.nfc.carrera.logic.filedownload.unionpay;

public class UnionpayComponent {
    private String apkFilePath;
    private String apkPath;
    private String downloadPath;

    public String getApkFilePath() {
        return apkFilePath;
    }

    public String getApkPath() {
        return apkPath;
    }

    public String getDownloadPath() {
        return downloadPath;
    }
}
