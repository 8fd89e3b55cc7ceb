package com.huawei.openalliance.ad.ppskit.inter.data;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

/**
 * An ad handed to a UI engine view: its stored record, the app it promotes, how the user may
 * interact with it (0: no download button) and the package that asked for it.
 */
public class AdData {
    private final ContentRecord contentRecord;

    private final String callerPackageName;

    private final int interactionType;

    public AdData(ContentRecord contentRecord, String callerPackageName, int interactionType) {
        this.contentRecord = contentRecord;
        this.callerPackageName = callerPackageName;
        this.interactionType = interactionType;
    }

    public ContentRecord getContentRecord() {
        return contentRecord;
    }

    public AppInfo getAppInfo() {
        return contentRecord == null ? null : contentRecord.getAppInfo();
    }

    public int getInteractionType() {
        return interactionType;
    }

    public String getCallerPackageName() {
        return callerPackageName;
    }
}
