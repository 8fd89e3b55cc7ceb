// Stand-in for the dynamic-feature IFeatureLocalInstall: told when an install begins, how each module
// ended (0 installed, else an error), and when it ends.
package com.huawei.android.feature.install.localinstall;

public interface IFeatureLocalInstall {
    void onInstallFeatureBegin();

    void onInstallProgressUpdate(String moduleName, int result);

    void onInstallFeatureEnd();
}
