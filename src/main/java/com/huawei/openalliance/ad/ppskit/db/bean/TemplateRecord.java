package com.huawei.openalliance.ad.ppskit.db.bean;

/**
 * A stored ad template.
 */
public class TemplateRecord extends BaseDbRecord {
    private String templateId;

    private String templateData;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateData() {
        return templateData;
    }

    public void setTemplateData(String templateData) {
        this.templateData = templateData;
    }
}
