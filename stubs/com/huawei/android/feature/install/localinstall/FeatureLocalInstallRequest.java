// Stand-in for the dynamic-feature FeatureLocalInstallRequest: a module to install from a local file,
// with the file's expected signature.
package com.huawei.android.feature.install.localinstall;

public class FeatureLocalInstallRequest {
    final String moduleName;
    final String filePath;
    final String signature;

    public FeatureLocalInstallRequest(String moduleName, String filePath, String signature) {
        this.moduleName = moduleName;
        this.filePath = filePath;
        this.signature = signature;
    }
}
