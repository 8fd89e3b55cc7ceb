/*
 * Stores content template records per app id. Lookup uses app id, portrait tag and content id;
 * deletion uses app id and portrait tag.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentTemplateRecord;

public interface ContentTemplateDao {
    void updateTemplate(String appId, String cfgHash, String userToken, String templateId);
    ContentTemplateRecord queryTemplate(String appId, String portraitTag, String contentId);
    void insert(ContentTemplateRecord record);
    void deleteTemplate(String appId, String portraitTag);

}
