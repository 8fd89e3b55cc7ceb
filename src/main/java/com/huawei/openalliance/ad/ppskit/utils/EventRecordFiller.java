package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.db.bean.EventRecord;

/**
 * Completes a reported event with what its ad's record and caller say.
 */
public class EventRecordFiller {
    private final Context context;

    public EventRecordFiller(Context context) {
        this.context = context;
    }

    /** Fills in the package and content the event left out, and takes the ad type of the record. */
    public void fill(EventRecord event, ContentRecord record, String packageName, String sdkVersion) {
        if (event == null) {
            return;
        }
        if (TextUtils.isEmpty(event.getPackageName())) {
            event.setPackageName(packageName);
        }
        if (record != null) {
            if (TextUtils.isEmpty(event.getContentId())) {
                event.setContentId(record.getContentId());
            }
            event.setAdType(record.getAdType());
        }
    }
}
