/*
 * Install-specific callback: after the base class posts the unbind, it passes the session id and
 * state bundle to handleInstallResult through the static dispatcher, together with the task's
 * client and result holder.
 */
package com.huawei.hms.feature.dynamic;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hms.feature.tasks.FeatureTaskHolder;

class InstallFeatureCallback extends InstallCallback<Integer> {
    final InstallFeatureTask task;

    public InstallFeatureCallback(InstallFeatureTask task, FeatureInstallClient client, FeatureTaskHolder holder) {
        super(client, holder);
        this.task = task;
    }

    @Override
    public void onInstallFeature(int sessionId, Bundle state) throws RemoteException {
        super.onInstallFeature(sessionId, state);
        FeatureInstallClient.dispatchInstallResult(this.task.client, sessionId, state, this.task.resultHolder,
            this.task.features, this.task.languages);
    }
}
