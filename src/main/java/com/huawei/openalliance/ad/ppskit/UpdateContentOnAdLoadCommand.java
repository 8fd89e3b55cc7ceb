/*
 * Applies display state reported on ad load to a stored content record. It parses the JSON into
 * AdContentData, looks up the matching record, overwrites and saves three fields, then writes the
 * slot's display date. Each path that returns normally calls sendResult once, including when
 * parsing or lookup finds nothing.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.handlers.ContentRecordDbHandler;
import com.huawei.openalliance.ad.ppskit.handlers.ContentRecordHandler;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class UpdateContentOnAdLoadCommand extends BaseCmd {

    public UpdateContentOnAdLoadCommand() {
        super(CommandNames.updateContentOnAdLoad);
    }

    @Override
    public void handle(Context context, String routeTag, String packageName, String content,
            IPPSResultCallback callback) {
        AdContentData adContentData = JsonUtils.fromJson(content, AdContentData.class);
        // These names are passed with the record to updateFields and match the three setters
        // applied below.
        List<String> fields = new ArrayList<>();
        fields.add("priority");
        fields.add("lastShowTime");
        fields.add("displayCount");
        ContentRecord cr = null;
        ContentDao contentDao = null;
        if (adContentData == null) {
            sendResult(callback);
            return;
        }
        // Source type 3 is looked up through ContentRecordHandler, with the unique id as an extra
        // key. Any other type goes to ContentRecordDbHandler by slot and content id only. Both are
        // then used through the shared ContentDao type.
        if (adContentData.getSourceType() == 3) {
            contentDao = ContentRecordHandler.getInstance(context);
            cr = contentDao.queryContentRecord(routeTag, adContentData.getSlotId(),
                    adContentData.getUniqueId(), adContentData.getContentId());
        } else {
            contentDao = ContentRecordDbHandler.getInstance(context);
            cr = contentDao.queryContent(routeTag, adContentData.getSlotId(), adContentData.getContentId());
        }
        if (cr == null) {
            sendResult(callback);
            return;
        }
        cr.setPriority(adContentData.getPriority());
        cr.setLastShowTime(adContentData.getLastShowTime());
        cr.setDisplayCount(adContentData.getDisplayCount());
        contentDao.updateFields(cr, fields);
        // The slot id and display date come from the stored record, not from the parsed data.
        contentDao.updateDisplayDate(routeTag, cr.getSlotId(), cr.getDisplayDate());
        sendResult(callback);
    }

}
