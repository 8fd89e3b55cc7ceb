package com.huawei.hms.ads;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

/**
 * Presents one ad's content; keeps the ad's content record, which its event reports refer to.
 */
public abstract class BaseAdPresenter<V extends AdContent> {
    protected ContentRecord contentRecord;

    protected V adContent;

    public void setContentRecord(ContentRecord contentRecord) {
        this.contentRecord = contentRecord;
    }

    public void setAdContent(V adContent) {
        this.adContent = adContent;
    }
}
