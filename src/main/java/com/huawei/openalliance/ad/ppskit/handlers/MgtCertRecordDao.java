/*
 * Persists package-to-certificate records in a database table and answers whether a package is
 * listed with a given SHA-256 fingerprint. replaceContents wipes the table and reinserts the
 * supplied list, and checkIsIn queries the records for one package name and scans their certs.
 * newInstance returns a new object each time, but the static lock is shared, so non-empty
 * replacements from different instances do not interleave their delete and inserts.
 */
package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.beans.inner.MgtApkInfo;
import com.huawei.openalliance.ad.ppskit.db.bean.MgtCertRecord;
import com.huawei.openalliance.ad.ppskit.MgtCertStore;
import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.utils.CollectionUtils;
import com.huawei.openalliance.ad.ppskit.utils.StringUtils2;

import java.util.List;
import java.util.Locale;

public class MgtCertRecordDao extends BaseDao implements MgtCertStore {
    private static final int MAX_COUNT = 1000;

    private static final String TAG = "MgtCertRecordDao";

    private static final byte[] lock = new byte[0];


    public static MgtCertRecordDao newInstance(Context context) {
        return new MgtCertRecordDao(context);
    }

    public MgtCertRecordDao(Context context) {
        super(context);
    }

    /**
     * Converts the record to content values using the DAO's context and inserts it as one row.
     */
    private void insertRecord(MgtCertRecord certRecord) {
        insert(MgtCertRecord.class, certRecord.toContentValues(context));
    }

    @Override
    public void replaceContents(List<MgtApkInfo> contents) {
        AdLogger.info(TAG, "insertContents");
        // A null or empty list clears the table outright.
        if (CollectionUtils.isEmpty(contents)) {
            AdLogger.info(TAG, "insertContents, apkInfos is null, delete all");
            delete(MgtCertRecord.class, (DbWhereClause) null, (String[]) null);
            return;
        }
        synchronized (lock) {
            // Delete and reinsert happen under the static lock so another replacement cannot
            // insert rows between them.
            delete(MgtCertRecord.class, (DbWhereClause) null, (String[]) null);
            for (MgtApkInfo content : contents) {
                // Entries with no package name or no certs are skipped, so the table holds only
                // the remaining complete entries.
                if (content == null || StringUtils2.isEmpty(content.getPackageName())
                        || CollectionUtils.isEmpty(content.getCerts())) {
                    continue;
                }
                insertRecord(new MgtCertRecord(content.getPackageName(), content.getCerts()));
            }
        }
    }

    @Override
    public List<MgtCertRecord> queryCerts() {
        return query(MgtCertRecord.class,
                (String[]) null, (DbWhereClause) null, (String[]) null, (String) null, (String) null);
    }

    @Override
    public boolean checkIsIn(String pkgName, String sha256) {
        if (AdLogger.isDebugEnabled()) {
            AdLogger.debug(TAG, "checkIsIn");
        }
        // An empty fingerprint returns false before any query.
        if (TextUtils.isEmpty(sha256)) {
            AdLogger.infoFormat(TAG, "checkIsIn, package:%s certs is null", pkgName);
            return false;
        }
        List<MgtCertRecord> mgtCerts = query(MgtCertRecord.class,
                null, DbWhereClause.MGT_QUERY_BY_CERT_LIST, new String[] {pkgName},
                null, null);
        if (CollectionUtils.isEmpty(mgtCerts)) {
            if (AdLogger.isDebugEnabled()) {
                AdLogger.debugFormat(TAG, "packageName: %s not in mgtApks", pkgName);
            }
            return false;
        }
        if (AdLogger.isDebugEnabled()) {
            for (MgtCertRecord item : mgtCerts) {
                if (AdLogger.isDebugEnabled()) {
                    AdLogger.debugFormat(TAG, "MgtCertRecord item= %s", item.toString());
                }
            }
        }

        for (MgtCertRecord item : mgtCerts) {
            if (item.getCerts() == null) {
                continue;
            }
            // The fingerprint is tried in all-lowercase and all-uppercase form using the default
            // locale; for example, Ab12 is checked as ab12 and as AB12, and the first record that
            // contains either returns true.
            if (item.getCerts().contains(sha256.toLowerCase(Locale.getDefault()))
                    || item.getCerts().contains(sha256.toUpperCase(Locale.getDefault()))) {
                return true;
            }
        }

        return false;
    }

}
