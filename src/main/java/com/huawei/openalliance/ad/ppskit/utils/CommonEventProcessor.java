package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;
import android.os.Bundle;

import com.huawei.openalliance.ad.ppskit.ActionReporter;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

/**
 * Reports the common events of an ad view; they go through {@link ActionReporter}, which drops
 * them, as there is no ad server.
 */
public class CommonEventProcessor {
    private final Context context;

    public CommonEventProcessor(Context context) {
        this.context = context;
    }

    public void process(Bundle param, ContentRecord record) {
        ActionReporter.report(context, record, 0);
    }
}
