package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.beans.metadata.ApkInfo;
import com.huawei.openalliance.ad.ppskit.beans.metadata.MetaData;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

/**
 * Starts the activity the ad names by package and class.
 */
public class ComponentAction extends IntentStartAction {
    public ComponentAction(Context context, ContentRecord content) {
        super(context, content);
    }

    @Override
    protected String getName() {
        return "app";
    }

    @Override
    protected Intent buildIntent(MetaData metaData) {
        ApkInfo apkInfo = metaData.getApkInfo();
        if (apkInfo == null || TextUtils.isEmpty(apkInfo.getPackageName()) || TextUtils.isEmpty(apkInfo.getClassName())) {
            return null;
        }
        return new Intent().setClassName(apkInfo.getPackageName(), apkInfo.getClassName());
    }
}
