/*
 * Saves SDK config SHA-256 records and reads a stored value back by hash string.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.db.bean.SdkCfgSha256Record;

public interface Sha256Store {

    String getSha256(String hash);

    void saveSha256(SdkCfgSha256Record record);
}
