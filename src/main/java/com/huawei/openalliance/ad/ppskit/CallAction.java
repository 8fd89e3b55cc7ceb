package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.beans.metadata.MetaData;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

import java.util.Map;

/**
 * Opens the dialer on the ad's tel: click URL; the user places the call.
 */
public class CallAction extends IntentStartAction {
    private final Map<String, String> extras;

    public CallAction(Context context, ContentRecord content, Map<String, String> extras) {
        super(context, content);
        this.extras = extras;
    }

    @Override
    protected String getName() {
        return "call";
    }

    @Override
    protected Intent buildIntent(MetaData metaData) {
        String url = metaData.getClickUrl();
        if (TextUtils.isEmpty(url) || !url.startsWith("tel:")) {
            return null;
        }
        return new Intent(Intent.ACTION_DIAL, Uri.parse(url));
    }
}
