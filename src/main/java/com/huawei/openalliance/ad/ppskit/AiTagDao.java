/*
 * Stores AI tag records, returns tag strings filtered by status or by type, and deletes by row id.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.db.bean.AiTagRecord;

import java.util.List;

public interface AiTagDao {
    void deleteById(long id);
    void insert(AiTagRecord tag);
    List<String> queryTagsByStatus(int status);
    List<String> queryTagsByType(int type);
}
