/*
 * Maps pass notification rows to and from PassNotificationDBInfo on top of BaseTableOperator,
 * which supplies the sqldb handle and the generic getAllItems query. setTableName binds the
 * operator to pass_notification_record, while getItem and getContentValuesByObj convert between
 * cursor, entity and ContentValues using the shared column constants. Lookups by pass type or pass
 * number go through getAllItems. The timestamp-range query and the purge of old rows run their own
 * SQL directly against sqldb.
 */
package com.huawei.wallet.base.pass.storage.db.notification;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.wallet.base.pass.storage.db.BaseTableOperator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：推送通知消息数据库表操作类
 */
public class PassNotificationTableOperator extends
        BaseTableOperator<PassNotificationDBInfo> {
    /**
     * Tag for the LogC error messages written by this class.
     */
    private static final String logTag = PassNotificationTableOperator.class
            .getSimpleName();
    /**
     * TableName == pass_notification_record
     */
    @Override
    public void setTableName() {
        // Sets the inherited tableName to the same constant the create SQL uses, so inherited
        // queries target this table.
        tableName = PassNotificationTableConfig.PASS_NOTIFICATION_TABLE_NAME;
    }

    /**
     * 根据cursor光标读取数据到PassNotificationDBInfo对象
     *
     * @param cursor
     *            光标的读取对象
     * @return PassNotificationDBInfo对象
     */
    @Override
    protected PassNotificationDBInfo getItem(Cursor cursor) {
        // Reads only the current row; the caller positions the cursor. getColumnIndex returns -1
        // for an absent column, so the cursor must include every column read here.
        PassNotificationDBInfo dbInfo = new PassNotificationDBInfo();
        String passTypeId = cursor
                .getString(cursor.getColumnIndex(PassNotificationConfigInfo.PASSTYPE));
        String passNo = cursor.getString(cursor
                .getColumnIndex(PassNotificationConfigInfo.PASSNO));
        String pushToken = cursor.getString(cursor.getColumnIndex(PassNotificationConfigInfo.PUSHTOKEN));
        long timeStamp = cursor.getLong(cursor.getColumnIndex(PassNotificationConfigInfo.TIMESTAMP));
        int notifyId = cursor.getInt(cursor.getColumnIndex(PassNotificationConfigInfo.NOTIFYID));
        dbInfo.setPassType(passTypeId);
        dbInfo.setPassNo(passNo);
        dbInfo.setPushToken(pushToken);
        dbInfo.setTimeStamp(timeStamp);
        dbInfo.setNotifyId(notifyId);
        return dbInfo;
    }

    /**
     * PassNotificationDBInfo对象转contentValues对象
     *
     * @param builderNotificationDBInfo
     *            PassNotificationDBInfo对象
     * @return SQLite可读的contentValues对象
     */
    @Override
    public ContentValues
    getContentValuesByObj(final PassNotificationDBInfo builderNotificationDBInfo) {
        // All five columns are put, so timeStamp and notifyId are written even when left at their
        // default of 0.
        ContentValues values = new ContentValues();
        values.put(PassNotificationConfigInfo.PASSTYPE, builderNotificationDBInfo.getPassType());
        values.put(PassNotificationConfigInfo.PASSNO, builderNotificationDBInfo.getPassNo());
        values.put(PassNotificationConfigInfo.PUSHTOKEN, builderNotificationDBInfo.getPushToken());
        values.put(PassNotificationConfigInfo.TIMESTAMP, builderNotificationDBInfo.getTimeStamp());
        values.put(PassNotificationConfigInfo.NOTIFYID, builderNotificationDBInfo.getNotifyId());
        return values;
    }

    /**
     * 移除指定时间戳之前的数据
     */
    public void deleteNotificationEarlierThanTimeStamp(final long timeStamp) {
        // The cutoff is inclusive: with timeStamp 1000, rows stamped 1000 and earlier are removed.
        // The value is a long, so the concatenated SQL gets only digits and an optional minus
        // sign.
        final String delSql = "DELETE " + " FROM " + PassNotificationTableConfig.PASS_NOTIFICATION_TABLE_NAME
                + " WHERE " + PassNotificationConfigInfo.TIMESTAMP
                + " <= " + String.valueOf(timeStamp);
        sqldb.execSQL(delSql);
    }

    /**
     * 通过passTypeId获取消息数据
     */
    public List<PassNotificationDBInfo> getNotificationByPassTypeId(
            final String passTypeId) {
        // Exact match on passTypeId with no ordering; what comes back for no matches is decided by
        // getAllItems.
        return getAllItems(new String[]{PassNotificationConfigInfo.PASSTYPE}, new String[]{passTypeId},
                null, false);
    }

    /**
     * 通过passNo返回该卡片的所有消息
     *
     * @return List<PassNotificationDBInfo>
     */
    public List<PassNotificationDBInfo> getNotificationByPassNumber(
            final String passNo) {
        // Same lookup as the one above, keyed on passNo instead.
        return getAllItems(new String[]{PassNotificationConfigInfo.PASSNO}, new String[]{passNo},
                null, false);
    }

	/**
	 * 通过passTypeId 和时间戳返回消息列表
	 *
	 * @param passTypeId
	 *            可为空
	 * @param startTime
	 *            必选 gt
	 * @param endTime
	 *            必选 lt
	 * @return List<PassNotificationDBInfo>
	 */
    public List<PassNotificationDBInfo> getNotificationByPassTypeIdAndTimeStamp(final String passTypeId,
                                                                                final long startTime, final long endTime) {
        // A bound of zero or below is logged and yields null rather than an empty list.
        if (startTime <= 0 || endTime <= 0) {
            LogC.e(logTag, "getNotificationByPassTypeIdAndTimeStamp startTime = " + startTime + "   endTime = "
                    + endTime, false);

            return null;
        }

        Cursor cursor = null;
        final StringBuilder sqlSB = new StringBuilder(64);
        // Both comparisons are inclusive, so a row stamped exactly startTime or exactly endTime is
        // returned.
        sqlSB.append("SELECT * FROM ").append(PassNotificationTableConfig.PASS_NOTIFICATION_TABLE_NAME)
                .append(" WHERE ")
                .append(PassNotificationConfigInfo.TIMESTAMP).append(" <= ?")
                .append(" AND ").append(PassNotificationConfigInfo.TIMESTAMP).append(" >= ?");
        List<PassNotificationDBInfo> notificationInfos = null;
        String[] values;
        if (!TextUtils.isEmpty(passTypeId)) {
            sqlSB.append(" AND passTypeId = ?");
            // Arguments bind in placeholder order, endTime first: startTime 100, endTime 200 and
            // passTypeId "a" give {"200", "100", "a"}.
            values = new String[]{endTime + "", startTime + "",
                    passTypeId};
        } else {
            // With no pass type, the extra filter is left out and only the time range applies.
            values = new String[]{endTime + "", startTime + ""};
        }

        // Appended after the optional filter so that ORDER BY ends the statement.
        sqlSB.append(" order by passTypeId");
        try {
            cursor = sqldb.rawQuery(sqlSB.toString(), values);
            // A null cursor or a result with no rows returns null, not an empty list; the finally
            // block still closes any cursor that was opened.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            notificationInfos = new ArrayList<>();
            do {
                notificationInfos.add(getItem(cursor));
            } while (cursor.moveToNext());
        } catch (RuntimeException e) {
            // The runtime error is only logged. The method then returns null if the failure came
            // before the list was created, otherwise the rows read so far.
            LogC.e(logTag, "PassNotificationTableOperator database error ! ", 907118122,
                    LogErrorConstant.getLocalAndErrMap(
                    "getNotificationByPassTypeIdAndTimeStamp", "runtime exception"), true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return notificationInfos;
    }

    @Override
    public String getDetailUpdateKeyBySql(final PassNotificationDBInfo notD, final String[] keys,
                                          final String[] exceptionkeys) {
        // Returns null on every call; this table supplies no update key clause.
        return null;
    }
}
