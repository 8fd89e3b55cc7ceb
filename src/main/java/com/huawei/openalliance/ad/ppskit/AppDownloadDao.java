/*
 * Keeps app download records keyed by package name, with insert, lookup, per-package delete and a
 * clear of all records.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.db.bean.AppDownloadRecord;

public interface AppDownloadDao {
    void clear();
    void deleteByPackage(String packageName);
    void insert(AppDownloadRecord record);
    AppDownloadRecord queryByPackage(String packageName);
}
