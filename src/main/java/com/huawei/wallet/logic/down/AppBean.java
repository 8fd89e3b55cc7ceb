package com.huawei.wallet.logic.down;

/**
 * An app downloaded by AppDownManager: its package and the APK's path.
 */
public class AppBean {
    private final String packageName;

    private final String filePath;

    public AppBean(String packageName, String filePath) {
        this.packageName = packageName;
        this.filePath = filePath;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getFilePath() {
        return filePath;
    }
}
