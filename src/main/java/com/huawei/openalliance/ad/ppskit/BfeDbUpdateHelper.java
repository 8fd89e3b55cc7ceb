/*
 * Registers the record types of the bfe database and exposes their table definitions keyed by
 * class simple name.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.db.bean.AdSampleRecord;
import com.huawei.openalliance.ad.ppskit.db.bean.BaseDbRecord;

import java.util.HashMap;
import java.util.Map;

public final class BfeDbUpdateHelper extends BaseDbUpdateHelper {

    private static final String TAG = "BFEDbUpdateHelper";

    public BfeDbUpdateHelper(BfeDbHelper dbHelper) {
        super(dbHelper);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void registerRecords() {
        // Both lists get a record, because getRecordMap requires them to be the same length.
        records.add(new AdSampleRecord());
        this.recordList.add(new AdSampleRecord());
    }

    public Map<String, String> getRecordMap() {
        // Returns null if nothing is registered or the lists differ in length; after
        // registerRecords, both hold one entry and the map has the single key "AdSampleRecord".
        if (this.recordList.size() <= 0 || this.recordList.size() != this.records.size()) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (BaseDbRecord baseDbRecord : this.recordList) {
            map.put(baseDbRecord.getClass().getSimpleName(), baseDbRecord.getTableInfo());
        }
        return map;
    }
}
