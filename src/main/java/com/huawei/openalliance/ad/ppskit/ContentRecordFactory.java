package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.beans.metadata.Content;
import com.huawei.openalliance.ad.ppskit.beans.metadata.Template;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.db.bean.TemplateRecord;

/**
 * Turns what the ad server sends into the records the kit stores.
 */
public final class ContentRecordFactory {
    private ContentRecordFactory() {
    }

    /**
     * A record of one content of a response; null for a missing content. The content's own slot
     * id wins over the requested one.
     */
    public static ContentRecord create(String requestId, String requestSlotId, String slotId, Content content,
            int adType, String cacheKey) {
        if (content == null) {
            return null;
        }
        ContentRecord record = new ContentRecord();
        record.setRequestId(requestId);
        record.setSlotId(slotId == null ? requestSlotId : slotId);
        record.setContentId(content.getContentId());
        record.setSourceId(content.getSourceId());
        record.setMetaDataJson(content.getMetaDataJson());
        record.setAdType(adType);
        record.setCacheKey(cacheKey);
        record.setStartTime(content.getStartTime());
        record.setEndTime(content.getEndTime());
        return record;
    }

    /** A record of a template; null for a template without an id. */
    public static TemplateRecord createTemplateRecord(Template template) {
        if (template == null || template.getTemplateId() == null) {
            return null;
        }
        TemplateRecord record = new TemplateRecord();
        record.setTemplateId(template.getTemplateId());
        record.setTemplateData(template.getTemplateData());
        return record;
    }
}
