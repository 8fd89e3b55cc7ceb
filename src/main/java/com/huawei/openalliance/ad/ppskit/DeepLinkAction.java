package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.beans.metadata.ApkInfo;
import com.huawei.openalliance.ad.ppskit.beans.metadata.MetaData;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

/**
 * Opens the ad's deep link, in the ad's app when it names one.
 */
public class DeepLinkAction extends IntentStartAction {
    public DeepLinkAction(Context context, ContentRecord content) {
        super(context, content);
    }

    @Override
    protected String getName() {
        return "app";
    }

    @Override
    protected Intent buildIntent(MetaData metaData) {
        String deepLink = metaData.getDeepLink();
        if (TextUtils.isEmpty(deepLink)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        ApkInfo apkInfo = metaData.getApkInfo();
        if (apkInfo != null && !TextUtils.isEmpty(apkInfo.getPackageName())) {
            intent.setPackage(apkInfo.getPackageName());
        }
        return intent;
    }
}
