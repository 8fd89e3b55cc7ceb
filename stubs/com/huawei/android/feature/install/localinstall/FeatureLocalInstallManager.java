// Stand-in for the dynamic-feature FeatureLocalInstallManager: a plain device cannot install feature
// modules into an app, so none is installed and every install ends with an error (-1).
package com.huawei.android.feature.install.localinstall;

import android.content.Context;

import com.huawei.android.feature.install.InstallRequest;

import java.util.Collections;
import java.util.Set;

public class FeatureLocalInstallManager {
    private static final int ERROR_NOT_SUPPORTED = -1;

    public FeatureLocalInstallManager(Context context) {
    }

    public static long getInstalledModuleVersionCode(String moduleName) {
        return 0L;
    }

    public Set<String> getInstallModules() {
        return Collections.emptySet();
    }

    public void startInstall(InstallRequest request, IFeatureLocalInstall callback) {
        refuse(request, callback);
    }

    public void startInstallBackup(InstallRequest request, IFeatureLocalInstall callback) {
        refuse(request, callback);
    }

    public void startInstallForce(FeatureLocalInstallRequest request, IFeatureLocalInstall callback) {
        callback.onInstallFeatureBegin();
        callback.onInstallProgressUpdate(request.moduleName, ERROR_NOT_SUPPORTED);
        callback.onInstallFeatureEnd();
    }

    private static void refuse(InstallRequest request, IFeatureLocalInstall callback) {
        callback.onInstallFeatureBegin();
        for (FeatureLocalInstallRequest module : request.getModules()) {
            callback.onInstallProgressUpdate(module.moduleName, ERROR_NOT_SUPPORTED);
        }
        callback.onInstallFeatureEnd();
    }
}
