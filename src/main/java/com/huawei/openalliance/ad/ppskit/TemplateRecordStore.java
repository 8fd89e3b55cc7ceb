/*
 * Saves and looks up template records through a DAO obtained in the constructor. A null or empty
 * id returns null without reaching the DAO. Saving turns each template into a record with
 * ContentRecordFactory and stores only the records that are not null.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.openalliance.ad.ppskit.beans.metadata.Template;
import com.huawei.openalliance.ad.ppskit.db.bean.TemplateRecord;

import java.util.List;

public class TemplateRecordStore implements TemplateStore {

    private static final String TAG = "wl";

    private Context context;

    private TemplateDao templateDao;

    @Override
    public TemplateRecord queryTemplate(String templateId) {
        if (TextUtils.isEmpty(templateId)) {
            return null;
        } else {
            return this.templateDao.queryById(templateId);
        }
    }

    @Override
    public void saveTemplates(List<Template> templates) {
        if (templates == null || templates.isEmpty()) {
            Log.i(TAG, "templates is empty, don't need to save");
            return;
        }

        // Records are saved one at a time, in list order.
        for (Template template : templates) {
            TemplateRecord record = ContentRecordFactory.createTemplateRecord(template);
            if (record != null) {
                this.templateDao.save(record);
            }
        }
    }

    public TemplateRecordStore(Context context) {
        // Only the application context is kept, while the DAO is given the context exactly as it
        // was passed in.
        this.context = context.getApplicationContext();
        this.templateDao = com.huawei.openalliance.ad.ppskit.handlers.TemplateDao.getInstance(context);
    }
}
