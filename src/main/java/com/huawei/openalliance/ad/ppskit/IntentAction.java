package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.beans.metadata.MetaData;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

/**
 * Starts the intent the ad gives as an intent URI.
 */
public class IntentAction extends IntentStartAction {
    public IntentAction(Context context, ContentRecord content) {
        super(context, content);
    }

    @Override
    protected String getName() {
        return "app";
    }

    @Override
    protected Intent buildIntent(MetaData metaData) throws java.net.URISyntaxException {
        String intentUri = metaData.getIntentUri();
        if (TextUtils.isEmpty(intentUri)) {
            return null;
        }
        Intent intent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
        intent.setSelector(null);
        intent.setComponent(null);
        return intent;
    }
}
