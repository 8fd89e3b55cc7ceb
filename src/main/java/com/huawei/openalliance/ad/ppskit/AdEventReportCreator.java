package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.beans.inner.AdEventReport;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

/**
 * Builds the event report of a stored ad, carrying the ids that name the ad and its show.
 */
public final class AdEventReportCreator {
    private AdEventReportCreator() {
    }

    /** A report of the record's ad; an empty report for a null record. */
    public static AdEventReport createReport(ContentRecord record) {
        AdEventReport report = new AdEventReport();
        if (record == null) {
            return report;
        }
        report.setContentId(record.getContentId());
        report.setSlotId(record.getSlotId());
        report.setTemplateId(record.getTemplateId());
        report.setShowId(record.getShowId());
        report.setUserId(record.getUserId());
        report.setRequestId(record.getRequestId());
        report.setCustomData(record.getCustomData());
        report.setAdType(record.getAdType());
        return report;
    }
}
