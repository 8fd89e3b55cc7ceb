// Stand-in for the mobile-services SDK's generic feature-install error (the install service could
// not be reached).
package com.huawei.hms.feature.model;

public class CommonInstallException extends Exception {
    public CommonInstallException() {
        super("feature install service not available");
    }
}
