/*
 * Base AIDL callback passed with every IDynamicCore request. Each override only posts an unbind of
 * the client's connector. Subclasses call super before completing their holder, so the service
 * binding is released after every reply.
 */
package com.huawei.hms.feature.dynamic;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.dynamiccore.aidl.IDynamicCoreCallback;
import com.huawei.hms.feature.tasks.FeatureTaskHolder;

/**
 * Implementation of Callback for FeatureInstallClient.
 *
 * @param <TResult> Result object for calling task's callback interface.
 */
public class InstallCallback<TResult> extends IDynamicCoreCallback.Stub {
    final FeatureTaskHolder<TResult> holder;

    private final FeatureInstallClient client;

    public InstallCallback(FeatureInstallClient client, FeatureTaskHolder<TResult> holder) {
        this.client = client;
        this.holder = holder;
    }

    @Override
    public void onInstallFeature(int sessionId, Bundle state) throws RemoteException {
        // Replies arrive on a binder thread, while unbind only posts to the connector's handler
        // thread. The actual unbindService therefore runs after any tasks already queued there.
        this.client.getRemoteConnector().unbind();
    }

    @Override
    public void onDelayedInstallFeature(Bundle bundle) throws RemoteException {
        this.client.getRemoteConnector().unbind();
    }

    @Override
    public void onDelayedUninstallFeature(Bundle bundle) throws RemoteException {
        this.client.getRemoteConnector().unbind();
    }

    @Override
    public void onAbortInstallFeature(int statusCode, Bundle bundle) throws RemoteException {
        this.client.getRemoteConnector().unbind();
    }

    @Override
    public void onGetInstallState(int statusCode, Bundle bundle) throws RemoteException {
        this.client.getRemoteConnector().unbind();
    }

    @Override
    public void onGetAllInstallStates(Bundle bundle) throws RemoteException {
        this.client.getRemoteConnector().unbind();
    }
}
