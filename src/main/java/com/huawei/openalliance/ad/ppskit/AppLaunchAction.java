package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.beans.metadata.ApkInfo;
import com.huawei.openalliance.ad.ppskit.beans.metadata.MetaData;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

/**
 * Launches the ad's installed app at its launcher activity.
 */
public class AppLaunchAction extends IntentStartAction {
    public AppLaunchAction(Context context, ContentRecord content) {
        super(context, content);
    }

    @Override
    protected String getName() {
        return "app";
    }

    @Override
    protected Intent buildIntent(MetaData metaData) {
        ApkInfo apkInfo = metaData.getApkInfo();
        if (apkInfo == null || TextUtils.isEmpty(apkInfo.getPackageName())) {
            return null;
        }
        return context.getPackageManager().getLaunchIntentForPackage(apkInfo.getPackageName());
    }
}
