package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.db.bean.AiTagRecord;
import com.huawei.openalliance.ad.ppskit.db.bean.BaseDbRecord;
import com.huawei.openalliance.ad.ppskit.db.bean.EventMonitorRecord;
import com.huawei.openalliance.ad.ppskit.db.bean.MgtCertRecord;
import com.huawei.openalliance.ad.ppskit.db.bean.SdkCfgSha256Record;
import com.huawei.openalliance.ad.ppskit.db.bean.TemplateRecord;
import com.huawei.openalliance.ad.ppskit.db.bean.UserCloseRecord;

/**
 * The tables of the ads database.
 */
public final class AdsDbOperator extends BaseDbUpdateHelper {
    private static final String TAG = "AdsDbOperator";

    public AdsDbOperator(AdsDbHelper dbHelper) {
        super(dbHelper);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void registerRecords() {
        BaseDbRecord[] all = {new TemplateRecord(), new UserCloseRecord(), new MgtCertRecord(),
            new EventMonitorRecord(), new SdkCfgSha256Record(), new AiTagRecord()};
        for (BaseDbRecord record : all) {
            records.add(record);
            recordList.add(record);
        }
    }
}
