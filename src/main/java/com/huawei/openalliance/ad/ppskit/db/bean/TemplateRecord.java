package com.huawei.openalliance.ad.ppskit.db.bean;

/**
 * A stored ad template.
 */
public class TemplateRecord {
    private String templateId;

    public String getTemplateId() {
        return templateId;
    }
}
