// Stand-in for the mobile-services SDK's dynamic feature install manager.
package com.huawei.hms.feature.install;

import android.app.Activity;
import android.content.IntentSender;

import com.huawei.hms.feature.listener.InstallStateListener;
import com.huawei.hms.feature.model.FeatureInstallRequest;
import com.huawei.hms.feature.model.InstallState;
import com.huawei.hms.feature.tasks.FeatureTask;

import java.util.Set;

public interface FeatureInstallManager {
    FeatureTask<Integer> installFeature(FeatureInstallRequest request);

    Set<String> getAllInstalledModules();

    void registerInstallListener(InstallStateListener listener);

    void unregisterInstallListener(InstallStateListener listener);

    boolean triggerUserConfirm(InstallState state, Activity activity, int requestCode)
            throws IntentSender.SendIntentException;
}
