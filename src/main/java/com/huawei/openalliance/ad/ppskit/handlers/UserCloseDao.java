/*
 * Records when users close content, in a database table, and reads them back by content id within
 * a time window. Old rows are pruned by a cutoff time. save always inserts, so repeated closes of
 * the same content add separate rows.
 */
package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.UserCloseStore;
import com.huawei.openalliance.ad.ppskit.db.bean.UserCloseRecord;

import java.util.List;

public class UserCloseDao extends BaseDao implements UserCloseStore {
    private UserCloseDao(Context ctx) {
        super(ctx);
    }

    public static UserCloseDao getInstance(Context context) {
        // Each call builds a new object; there is no shared instance.
        return new UserCloseDao(context);
    }

    @Override
    public List<UserCloseRecord> queryByTime(String contentId, long startTime,
                                             long endTime) {
        DbWhereClause whereClause = DbWhereClause.USER_CLOSE_QUERY_BY_TIME_WHERE;
        // The argument order must match the placeholders in the clause: content id, then start,
        // then end, with the times passed as decimal strings.
        String[] whereArgs = new String[]{contentId,
                String.valueOf(startTime), String.valueOf(endTime)};
        return query(UserCloseRecord.class, null, whereClause,
                whereArgs, null, null);
    }

    @Override
    public void deleteExpired(long expiredTime) {
        DbWhereClause whereClause = DbWhereClause.USER_CLOSE_DELETE_EXPIRE_WHERE;
        String[] whereArgs = new String[]{String.valueOf(expiredTime)};
        delete(UserCloseRecord.class, whereClause, whereArgs);
    }

    @Override
    public void save(UserCloseRecord userCloseRecord) {
        insert(UserCloseRecord.class, userCloseRecord.toContentValues(context));
    }

    @Override
    public void onError(String errorMsg) {
        // The message is only logged as a warning; nothing is thrown or retried.
        AdLogger.warn("UserCloseDao", "user close store error: %s", errorMsg);
    }

    @Override
    public void clearAll(String processName) {
        super.clearAll(processName);
        // A null clause and null args remove every row, after the parent's own clearing has run.
        delete(UserCloseRecord.class, (DbWhereClause) null, (String[]) null);
    }
}
