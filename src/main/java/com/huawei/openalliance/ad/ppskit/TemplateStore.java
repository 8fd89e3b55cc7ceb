/*
 * Store contract that saves a list of Template metadata and looks up one TemplateRecord by a
 * String bundle.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.beans.metadata.Template;
import com.huawei.openalliance.ad.ppskit.db.bean.TemplateRecord;

import java.util.List;

public interface TemplateStore {
    public void saveTemplates(List<Template> templates);
    public TemplateRecord queryTemplate(String bundle);
}
