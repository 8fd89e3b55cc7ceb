/*
 * Tries to open the app named in the content record's APK metadata and hands it redirection
 * parameters built from that APK info and the record. If the launch succeeds, the action is named
 * "app", a report is sent when the action is deferred, and the chain stops here with true.
 * Otherwise, including when the metadata or APK info is missing, the decision passes to the next
 * action in the chain.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.beans.metadata.ApkInfo;
import com.huawei.openalliance.ad.ppskit.beans.metadata.MetaData;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.utils.PackageUtil3;

public class AppEnterAction extends ChainedAction {

    private static final String TAG = "AppEnterAction";

    public AppEnterAction(Context context, ContentRecord contentRecord) {
        super(context, contentRecord);
    }

    @Override
    public boolean isSatisfied() {
        AdLogger.info(TAG, "handle app enter action");
        MetaData metaData = content.getMetaData();
        if (metaData != null) {
            ApkInfo apkInfo = metaData.getApkInfo();
            if (apkInfo != null) {
                String pkgName = apkInfo.getPackageName();
                RedirectionMatchParam.Builder builder = new RedirectionMatchParam.Builder();
                builder.fillFromApkInfo(apkInfo)
                    .fillFromRecord(content);

                // try to open the target app
                if (PackageUtil3.launchApp(context, pkgName, builder.build())) {
                    setActionName("app");
                    // The report is sent only for deferred actions, and only after a successful
                    // launch.
                    if (deferred) {
                        ActionReporter.report(context, content, 1);
                    }
                    return true;
                }
            }
        }

        // Reached when there is no metadata, no APK info, or the launch fails.
        return isNextSatisfied();
    }

}
