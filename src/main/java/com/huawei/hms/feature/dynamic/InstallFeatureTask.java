/*
 * Runs the install request on the connector's thread. It joins the feature and language bundles
 * into one list and calls IDynamicCore.installFeature with an InstallFeatureCallback that later
 * completes resultHolder.
 */
package com.huawei.hms.feature.dynamic;

import android.os.RemoteException;

import com.huawei.dynamiccore.aidl.IDynamicCore;
import com.huawei.hms.feature.tasks.FeatureTaskHolder;
import com.huawei.hms.feature.utils.Logger;

import java.util.ArrayList;
import java.util.Collection;

class InstallFeatureTask extends FeatureTaskRunnable {
    final FeatureTaskHolder resultHolder;

    final Collection features;

    final Collection languages;

    final FeatureInstallClient client;

    public InstallFeatureTask(FeatureInstallClient client, FeatureTaskHolder holder, Collection featureNames,
        Collection languages, FeatureTaskHolder resultHolder) {
        super(holder);
        this.client = client;
        this.features = featureNames;
        this.languages = languages;
        this.resultHolder = resultHolder;
    }

    public void execute() {
        ArrayList bundles = FeatureInstallClient.featureBundles(this.features);
        // Language bundles are appended after the feature bundles, so the service receives one
        // list with features first.
        bundles.addAll(FeatureInstallClient.languageBundles(this.languages));

        try {
            Logger.i(FeatureInstallClient.getTag(), "installFeature...." + this.features);
            ((IDynamicCore)FeatureInstallClient.getRemoteConnector(this.client).getService()).installFeature(FeatureInstallClient.getPackageName(this.client),
                bundles, FeatureInstallClient.getVersionBundle(), new InstallFeatureCallback(this, this.client, this.resultHolder));
        } catch (RemoteException e) {
            // A RemoteException from the call fails resultHolder with a wrapping RuntimeException.
            // Any other exception reaches FeatureTaskRunnable.run, which fails the base holder
            // instead.
            this.resultHolder.notifyFailure(new RuntimeException(e));
        }

    }
}
