package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.Sha256Store;
import com.huawei.openalliance.ad.ppskit.db.bean.SdkCfgSha256Record;

import java.util.List;

/**
 * Keeps, per caller package, the SHA-256 of the SDK configuration last sent to it.
 */
public class AppInfoHandler extends BaseDao implements Sha256Store {
    private static final byte[] LOCK = new byte[0];

    private static AppInfoHandler instance;

    private AppInfoHandler(Context context) {
        super(context);
    }

    public static AppInfoHandler getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new AppInfoHandler(context);
            }
            return instance;
        }
    }

    /** The SHA-256 kept for the package; null when none is. */
    @Override
    public String getSha256(String pkgName) {
        List<SdkCfgSha256Record> records = query(SdkCfgSha256Record.class, null, DbWhereClause.SHA256_BY_PKG_WHERE,
                new String[] {pkgName}, null, null);
        return records.isEmpty() ? null : records.get(0).getSha256();
    }

    /** Keeps the record's SHA-256 for its package, replacing the one kept before. */
    @Override
    public void saveSha256(SdkCfgSha256Record record) {
        if (record == null || record.getPkgName() == null) {
            return;
        }
        synchronized (LOCK) {
            String[] args = new String[] {record.getPkgName()};
            delete(SdkCfgSha256Record.class, DbWhereClause.SHA256_BY_PKG_WHERE, args);
            insert(SdkCfgSha256Record.class, record.toContentValues(context));
        }
    }
}
