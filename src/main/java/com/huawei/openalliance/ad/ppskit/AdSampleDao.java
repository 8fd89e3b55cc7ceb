/*
 * Persists ad sample records; insert returns a long, and deleteById, insert and saveAll take the
 * concrete AdSampleRecord subclass to act on.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.db.bean.AdSampleRecord;

import java.util.List;

public interface AdSampleDao {
    void deleteById(Class<? extends AdSampleRecord> clazz, long id);
    List<AdSampleRecord> queryByKey(String key);
    AdSampleRecord queryLatest();
    void saveAll(Class<? extends AdSampleRecord> clazz, List<AdSampleRecord> samples);
    long insert(Class<? extends AdSampleRecord> clazz, AdSampleRecord sample);
}
