package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.ContentDao;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

/**
 * Stores the records of v3 contents, which do not go into the batch the processors save: a new
 * record replaces the stored copy of the same content in its slot.
 */
public class ContentRecordDispatcher {
    private final ContentDao contentDao;

    public ContentRecordDispatcher(Context context) {
        this.contentDao = ContentRecordDbHandler.getInstance(context);
    }

    public void dispatch(ContentRecord record, String slotId, String contentId) {
        if (record == null) {
            return;
        }
        contentDao.deleteBySlotAndContent(slotId, contentId);
        contentDao.insert(record);
    }
}
