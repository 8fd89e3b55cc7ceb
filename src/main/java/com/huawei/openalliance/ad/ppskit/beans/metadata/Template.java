package com.huawei.openalliance.ad.ppskit.beans.metadata;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

/**
 * An ad template the ad server hands out with its contents: its id and its body.
 */
@DataKeep
public class Template {
    private String templateId;

    private String templateData;

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateData() {
        return templateData;
    }
}
