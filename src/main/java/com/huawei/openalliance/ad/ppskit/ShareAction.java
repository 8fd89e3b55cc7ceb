package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.beans.metadata.MetaData;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

import java.util.Map;

/**
 * Shares the ad's title and click URL through the system chooser.
 */
public class ShareAction extends IntentStartAction {
    private final Map<String, String> extras;

    public ShareAction(Context context, ContentRecord content, Map<String, String> extras) {
        super(context, content);
        this.extras = extras;
    }

    @Override
    protected String getName() {
        return "share";
    }

    @Override
    protected Intent buildIntent(MetaData metaData) {
        String url = metaData.getClickUrl();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, metaData.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, url);
        return Intent.createChooser(send, metaData.getTitle());
    }
}
