package com.huawei.wallet.kit.aidl.request;

/**
 * A kit's request to install the app market from a downloaded package, read with Gson.
 */
public class KitInstallAppMarketRequest {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }
}
