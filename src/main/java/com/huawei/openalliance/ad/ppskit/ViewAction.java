package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.beans.metadata.MetaData;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

/**
 * Opens the ad's click URL (http or https) in the browser.
 */
public class ViewAction extends IntentStartAction {
    public ViewAction(Context context, ContentRecord content) {
        super(context, content);
    }

    @Override
    protected String getName() {
        return "web";
    }

    @Override
    protected Intent buildIntent(MetaData metaData) {
        String url = metaData.getClickUrl();
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return null;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
