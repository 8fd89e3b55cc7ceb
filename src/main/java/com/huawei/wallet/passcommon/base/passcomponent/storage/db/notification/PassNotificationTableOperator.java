/*
 * Reads and writes pass_notification_record rows on top of BaseTableOperator, whose database
 * handle, tableName and queryItems helper are used here without being declared in this class.
 * initialize points tableName at this table. Rows go in through toContentValues and come back
 * through readItem. The custom queries filter by pass number, by pass type, or by a timestamp
 * window, and deleteExpired prunes rows by timestamp.
 */
package com.huawei.wallet.passcommon.base.passcomponent.storage.db.notification;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.BaseTableOperator;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知表的操作者
 */
public class PassNotificationTableOperator extends BaseTableOperator<PassNotificationDBInfo> {

    public static final String TAG = PassNotificationTableOperator.class.getSimpleName();

    /**
     * 删除过期数据
     *
     * @param overdueTime 过期时间
     */
    public void deleteExpired(long overdueTime) {
        // A long prints as plain decimal digits, so putting it into the statement unquoted still
        // gives a valid numeric comparison.
        String overdueTimeStr = String.valueOf(overdueTime);
        // The comparison includes the cutoff itself: with overdueTime 1000, rows stamped 999 and
        // 1000 are deleted and a row stamped 1001 stays.
        database.execSQL("DELETE  FROM " + PassNotificationTableConfig.TABLE_NAME + " WHERE " + PassNotificationConfigInfo.TIME_STAMP + " <= " + overdueTimeStr);
    }

    @Override
    public ContentValues toContentValues(PassNotificationDBInfo info) {
        // The keys match the columns created by PassNotificationTableConfig. The id column is
        // never written.
        ContentValues values = new ContentValues();
        values.put(PassNotificationConfigInfo.PASS_TYPE_ID, info.getPassTypeId());
        values.put(PassNotificationConfigInfo.PASS_NO, info.getPassNo());
        values.put(PassNotificationConfigInfo.PUSH_TOKEN, info.getPushToken());
        values.put(PassNotificationConfigInfo.TIME_STAMP, info.getTimeStamp());
        values.put(PassNotificationConfigInfo.NOTIFY_ID, info.getNotifyId());
        return values;
    }

    @Override
    public String buildKeySelection(PassNotificationDBInfo info, String[] selections, String[] selectionArgs) {
        // Returns null, so this table offers no key-based selection.
        return null;
    }

    @Override
    public PassNotificationDBInfo readItem(Cursor cursor) {
        // Columns are looked up by name, so their order in the result does not matter, but all
        // five must be present in the cursor.
        String passTypeId = cursor.getString(cursor.getColumnIndex(PassNotificationConfigInfo.PASS_TYPE_ID));
        String cardNo = cursor.getString(cursor.getColumnIndex(PassNotificationConfigInfo.PASS_NO));
        String pushToken = cursor.getString(cursor.getColumnIndex(PassNotificationConfigInfo.PUSH_TOKEN));
        long timeStamp = cursor.getLong(cursor.getColumnIndex(PassNotificationConfigInfo.TIME_STAMP));
        int notifyId = cursor.getInt(cursor.getColumnIndex(PassNotificationConfigInfo.NOTIFY_ID));
        PassNotificationDBInfo cardNotificationInfo = new PassNotificationDBInfo();
        cardNotificationInfo.setPassTypeId(passTypeId);
        cardNotificationInfo.setPassNo(cardNo);
        cardNotificationInfo.setPushToken(pushToken);
        cardNotificationInfo.setTimeStamp(timeStamp);
        cardNotificationInfo.setNotifyId(notifyId);
        return cardNotificationInfo;
    }

    // -----------------------------

    /**
     * 根据cardNo 获取消息通知
     *
     * @param cardNo 卡号
     * @return 消息通知
     */
    public List<PassNotificationDBInfo> queryByPassNo(String cardNo) {
        // A single equality filter on the passNo column, with no sort order and distinct off.
        return queryItems(new String[] {
            PassNotificationConfigInfo.PASS_NO
        }, new String[] {
            cardNo
        }, null, false);
    }

    /**
     * 根据passTypeId将通知拉取出来
     *
     * @param passTypeId 凭证类型
     * @return 通知列表
     */
    public List<PassNotificationDBInfo> queryByPassTypeId(String passTypeId) {
        // Same shape as queryByPassNo, filtering on the passTypeId column instead.
        return queryItems(new String[] {
            PassNotificationConfigInfo.PASS_TYPE_ID
        }, new String[] {
            passTypeId
        }, null, false);
    }

    /**
     * 根据passTypeId 和 最大和最小时间戳，查询多张凭证的基本信息
     *
     * @param passTypeId  passTypeId
     * @param minTimeStamp 最小时间戳
     * @param maxTimeStamp 最大时间戳
     * @return 多张凭证的基本信息
     */
    public List<PassNotificationDBInfo> queryByPassTypeIdAndTimeStamp(String passTypeId, long minTimeStamp, long maxTimeStamp) {
        // A bound of zero or below is logged and yields null without querying.
        if (minTimeStamp <= 0 || maxTimeStamp <= 0) {
            LogC.errorWithFlagRaw(TAG, "getNotificationByPassTypeIdAndTimeStamp" + " startTime = " + minTimeStamp + "   endTime = " + maxTimeStamp,
                false);
            return null;
        }
        Cursor c = null;
        try {
            // 1.构建sql语句
            StringBuilder sb = new StringBuilder(64);
            sb.append("SELECT * FROM ");
            sb.append(PassNotificationTableConfig.TABLE_NAME);
            sb.append(" WHERE ");
            // Both ends of the window are inclusive.
            sb.append(PassNotificationConfigInfo.TIME_STAMP).append(" <= ?");
            sb.append(" AND ");
            sb.append(PassNotificationConfigInfo.TIME_STAMP).append(" >= ?");
            List<PassNotificationDBInfo> itemList = null;

            // 2.构造SelectionArgs
            String[] selectionArgs;
            // A null or empty passTypeId leaves out the type filter, so every type within the
            // window matches.
            if (!TextUtils.isEmpty(passTypeId)) {
                sb.append(" AND ");
                sb.append(PassNotificationConfigInfo.PASS_TYPE_ID).append(" = ?");
                // The arguments follow the order of the placeholders, maximum first. With min 100
                // and max 200, the args are {"200","100"} and rows stamped 100 through 200 match.
                selectionArgs = new String[] {
                    "" + maxTimeStamp, "" + minTimeStamp, passTypeId
                };
            } else {
                selectionArgs = new String[] {
                    "" + maxTimeStamp, "" + minTimeStamp
                };
            }
            sb.append(" order by ");
            sb.append(PassNotificationConfigInfo.PASS_TYPE_ID);

            // 3. 执行查询
            try {
                // If minTimeStamp is greater than maxTimeStamp, no row can match and the result
                // stays null.
                c = database.rawQuery(sb.toString(), selectionArgs);
                if (c != null && c.moveToFirst()) {
                    // The list is created only once a first row exists, so an empty result returns
                    // null rather than an empty list.
                    itemList = new ArrayList<PassNotificationDBInfo>();
                    do {
                        itemList.add(readItem(c));
                    }
                    while (c.moveToNext());
                }
            }
            catch (RuntimeException ex) {
                // A RuntimeException is logged and swallowed, so the caller receives null or
                // nothing from the failed query.
                LogC.logMetadata(TAG, "PassNotificationTableOperator database error ! ", 907118122,
                    LogErrorConstant.buildErrorParams("getNotificationByPassTypeIdAndTimeStamp", "runtime exception"), true);
            }
            return itemList;
        }
        finally {
            // The cursor is closed in finally on every path, including after the early return
            // inside the try.
            if (c != null) {
                c.close();
            }
        }
    }

    @Override
    public void initialize() {
        tableName = PassNotificationTableConfig.TABLE_NAME;
    }
}
