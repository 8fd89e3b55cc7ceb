/*
 * Reads and writes OaidRecord objects under a string key.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.beans.metadata.OaidRecord;

public interface OaidStore {

    OaidRecord getOaidRecord(String key);

    void saveOaidRecord(String key, OaidRecord oaidRecord);
}
