// Stand-in for the mobile-services SDK's feature-install error: an error code.
package com.huawei.hms.feature.model;

public class FeatureInstallException extends Exception {
    private final int errorCode;

    public FeatureInstallException(int errorCode) {
        super("feature install error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
