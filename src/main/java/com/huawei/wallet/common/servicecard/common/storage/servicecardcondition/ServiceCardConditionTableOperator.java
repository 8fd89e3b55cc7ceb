/*
 * Maps ServiceCardConditionDBInfo objects to and from rows of service_card_condition and supplies
 * that table's create and drop SQL. Writes go through toContentValues, reads through fromCursor,
 * and both use the same sixteen ConfigInfo column names, so a column added to one must be added to
 * the other and to createTableSql. Locking, the where-clause builder and the delete helper come
 * from ServiceCardBaseTableOperator, which receives the two locks in the constructor. initialize
 * selects the table name that the inherited operations use.
 */
package com.huawei.wallet.common.servicecard.common.storage.servicecardcondition;

import android.content.ContentValues;
import android.database.Cursor;

import com.huawei.wallet.common.servicecard.common.storage.ServiceCardBaseTableOperator;
import com.huawei.wallet.utils.StringUtil;

import java.util.concurrent.locks.Lock;

public class ServiceCardConditionTableOperator extends
        ServiceCardBaseTableOperator<ServiceCardConditionDBInfo> {

    /**
     * Log tag handed to the base class through getLogTag.
     */
    public static final String TAG = "ServiceCardConditionTableOperator";

    /**
     * 构造方法
     *
     * @param tableWriteLock 表写锁
     * @param tableReadLock  表读锁
     */
    public ServiceCardConditionTableOperator(Lock tableWriteLock, Lock tableReadLock) {
        // Both locks go to the base class; this class keeps no lock of its own.
        super(tableWriteLock, tableReadLock);
    }

    /**
     * Builds SQL only when the name is exactly service_card_condition; any other name, and the
     * empty case caught first, returns null. A null result therefore means the name is not this
     * table's. For the matching name the result begins "create table if not exists
     * service_card_condition(projectId text, projectName text, serviceCardId text, rankingNo
     * integer, ..." and ends "PRIMARY KEY(serviceCardId))".
     */
    public static String createTableSql(String tableName) {
        // The empty check runs before equals so that equals is never reached on a blank name.
        if (StringUtil.isEmpty(tableName, true)) {
            return null;
        }

        if (tableName.equals(ServiceCardConditionDBInfo.ConfigInfo.TABLE_NAME)) {
            // 512 is only the initial buffer capacity; StringBuilder grows it if the statement
            // gets longer.
            StringBuilder strBuilder = new StringBuilder(512);
            // Column order here need not match the field order, because rows are read by column
            // name. rankingNo, scheduledWeekDay, intervalDays and displayCountLimit are the four
            // integer columns. The single-column primary key keeps one row per serviceCardId.
            strBuilder.append("create table if not exists ")
                .append(ServiceCardConditionDBInfo.ConfigInfo.TABLE_NAME)
                .append("(")
                .append(ServiceCardConditionDBInfo.ConfigInfo.PROJECT_ID)
                .append(" text, ")
                .append(ServiceCardConditionDBInfo.ConfigInfo.PROJECT_NAME)
                .append(" text, ")
                .append(ServiceCardConditionDBInfo.ConfigInfo.SERVICE_CARD_ID)
                .append(" text, ")
                .append(ServiceCardConditionDBInfo.ConfigInfo.RANKING_NO)
                .append(" integer, ")
                .append(ServiceCardConditionDBInfo.ConfigInfo.SCHEDULED_PERIOD)
                .append(" text, ")
                .append(ServiceCardConditionDBInfo.ConfigInfo.SCHEDULED_WEEK_DAY)
                .append(" integer, ")
                .append(ServiceCardConditionDBInfo.ConfigInfo.SCHEDULED_DATE)
                .append(" text, ")
                .append(ServiceCardConditionDBInfo.ConfigInfo.INTERVAL_DAYS)
                .append(" integer, ")
                .append(ServiceCardConditionDBInfo.ConfigInfo.DISPLAY_COUNT_LIMIT)
                .append(" integer, ")
                .append(ServiceCardConditionDBInfo.ConfigInfo.INVALID_DATE)
                .append(" text, ")
                .append(ServiceCardConditionDBInfo.ConfigInfo.VALID_DATE)
                .append(" text, ")
                .append(ServiceCardConditionDBInfo.ConfigInfo.SERVICE)
                .append(" text, ")
                .append(ServiceCardConditionDBInfo.ConfigInfo.CARD_TYPE)
                .append(" text, ")
                .append(ServiceCardConditionDBInfo.ConfigInfo.CITY_CODE)
                .append(" text, ")
                .append(ServiceCardConditionDBInfo.ConfigInfo.CARD_CONDITIONS)
                .append(" text, ")
                .append(ServiceCardConditionDBInfo.ConfigInfo.RESERVE_CONDITIONS)
                .append(" text, ")
                .append("PRIMARY KEY(").append(ServiceCardConditionDBInfo.ConfigInfo.SERVICE_CARD_ID).append(")")
                .append(")");
            return strBuilder.toString();
        }
        return null;
    }

    /**
     * Uses the same exact-name rule as createTableSql. IF EXISTS makes the statement a no-op when
     * the table is absent.
     */
    public static String dropTableSql(String tableName) {
        if (StringUtil.isEmpty(tableName, true)) {
            return null;
        }
        if (tableName.equals(ServiceCardConditionDBInfo.ConfigInfo.TABLE_NAME)) {
            return "DROP TABLE IF EXISTS " + ServiceCardConditionDBInfo.ConfigInfo.TABLE_NAME;
        }
        return null;
    }


    @Override
    public void initialize() {
        // Points the inherited tableName at service_card_condition; no other code in this class
        // sets it.
        this.tableName = ServiceCardConditionDBInfo.ConfigInfo.TABLE_NAME;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }



    /**
     * Deletes by one column/value pair, serviceCardId. Because that column is the primary key, at
     * most one row can match. The trailing null and false are passed to the base method unchanged.
     */
    public void deleteByServiceCardId(String serviceCardId) {
        deleteByConditions(new String[] {ServiceCardConditionDBInfo.ConfigInfo.SERVICE_CARD_ID},
                new String[] {serviceCardId}, null, false);
    }


    /**
     * 将ServiceCardConditionDBInfo实例转化成content value
     */
    @Override
    public ContentValues toContentValues(ServiceCardConditionDBInfo condition) {
        // Writes all sixteen columns, each one as a String, including the integer-declared ones;
        // SQLite's affinity converts numeric text there. A null getter result puts a null value,
        // which is stored as SQL NULL.
        ContentValues value = new ContentValues();
        value.put(ServiceCardConditionDBInfo.ConfigInfo.SERVICE_CARD_ID, condition.getServiceCardId());
        value.put(ServiceCardConditionDBInfo.ConfigInfo.PROJECT_ID, condition.getProjectId());
        value.put(ServiceCardConditionDBInfo.ConfigInfo.PROJECT_NAME, condition.getProjectName());
        value.put(ServiceCardConditionDBInfo.ConfigInfo.RANKING_NO, condition.getRankingNo());
        value.put(ServiceCardConditionDBInfo.ConfigInfo.SCHEDULED_PERIOD, condition.getScheduledPeriod());
        value.put(ServiceCardConditionDBInfo.ConfigInfo.SCHEDULED_WEEK_DAY, condition.getScheduledWeekDay());
        value.put(ServiceCardConditionDBInfo.ConfigInfo.SCHEDULED_DATE, condition.getScheduledDate());
        value.put(ServiceCardConditionDBInfo.ConfigInfo.INTERVAL_DAYS, condition.getIntervalDays());
        value.put(ServiceCardConditionDBInfo.ConfigInfo.DISPLAY_COUNT_LIMIT, condition.getDisplayCountLimit());
        value.put(ServiceCardConditionDBInfo.ConfigInfo.INVALID_DATE, condition.getInvalidDate());
        value.put(ServiceCardConditionDBInfo.ConfigInfo.VALID_DATE, condition.getValidDate());
        value.put(ServiceCardConditionDBInfo.ConfigInfo.SERVICE, condition.getService());
        value.put(ServiceCardConditionDBInfo.ConfigInfo.CARD_TYPE, condition.getCardType());
        value.put(ServiceCardConditionDBInfo.ConfigInfo.CITY_CODE, condition.getCityCode());
        value.put(ServiceCardConditionDBInfo.ConfigInfo.CARD_CONDITIONS, condition.getCardConditions());
        value.put(ServiceCardConditionDBInfo.ConfigInfo.RESERVE_CONDITIONS, condition.getReserveConditions());
        return value;
    }

    /**
     * SQL的where语句，这里更新的条件用 serviceCardId做索引
     */
    @Override
    public String getUpdateCondition(ServiceCardConditionDBInfo condition, String[] serviceCardIds, String[] dataSources) {
        // Keys the update on this row's own serviceCardId and passes the caller's id and
        // data-source arrays along; a null condition throws NullPointerException here.
        return buildWhereClause(ServiceCardConditionDBInfo.ConfigInfo.SERVICE_CARD_ID, condition.getServiceCardId(), serviceCardIds, dataSources);
    }

    /**
     * 将Cursor实例转化为ServiceCardConditionDBInfo实例
     */
    @Override
    public ServiceCardConditionDBInfo fromCursor(Cursor cursor) {
        // Reads the row the cursor is already positioned on; the cursor is neither moved nor
        // closed. getColumnIndex returns -1 for a column the query did not select, so the cursor
        // must include all sixteen columns. Integer columns are read with getString, which yields
        // their text form.
        ServiceCardConditionDBInfo condition = new ServiceCardConditionDBInfo();
        condition.setServiceCardId(cursor.getString(cursor.getColumnIndex(ServiceCardConditionDBInfo.ConfigInfo.SERVICE_CARD_ID)));
        condition.setProjectId(cursor.getString(cursor.getColumnIndex(ServiceCardConditionDBInfo.ConfigInfo.PROJECT_ID)));
        condition.setProjectName(cursor.getString(cursor.getColumnIndex(ServiceCardConditionDBInfo.ConfigInfo.PROJECT_NAME)));
        condition.setRankingNo(cursor.getString(cursor.getColumnIndex(ServiceCardConditionDBInfo.ConfigInfo.RANKING_NO)));
        condition.setScheduledPeriod(cursor.getString(cursor.getColumnIndex(ServiceCardConditionDBInfo.ConfigInfo.SCHEDULED_PERIOD)));
        condition.setScheduledWeekDay(cursor.getString(cursor.getColumnIndex(ServiceCardConditionDBInfo.ConfigInfo.SCHEDULED_WEEK_DAY)));
        condition.setScheduledDate(cursor.getString(cursor.getColumnIndex(ServiceCardConditionDBInfo.ConfigInfo.SCHEDULED_DATE)));
        condition.setIntervalDays(cursor.getString(cursor.getColumnIndex(ServiceCardConditionDBInfo.ConfigInfo.INTERVAL_DAYS)));
        condition.setDisplayCountLimit(cursor.getString(cursor.getColumnIndex(ServiceCardConditionDBInfo.ConfigInfo.DISPLAY_COUNT_LIMIT)));
        condition.setInvalidDate(cursor.getString(cursor.getColumnIndex(ServiceCardConditionDBInfo.ConfigInfo.INVALID_DATE)));
        condition.setValidDate(cursor.getString(cursor.getColumnIndex(ServiceCardConditionDBInfo.ConfigInfo.VALID_DATE)));
        condition.setService(cursor.getString(cursor.getColumnIndex(ServiceCardConditionDBInfo.ConfigInfo.SERVICE)));
        condition.setCardType(cursor.getString(cursor.getColumnIndex(ServiceCardConditionDBInfo.ConfigInfo.CARD_TYPE)));
        condition.setCityCode(cursor.getString(cursor.getColumnIndex(ServiceCardConditionDBInfo.ConfigInfo.CITY_CODE)));
        condition.setCardConditions(cursor.getString(cursor.getColumnIndex(ServiceCardConditionDBInfo.ConfigInfo.CARD_CONDITIONS)));
        condition.setReserveConditions(cursor.getString(cursor.getColumnIndex(ServiceCardConditionDBInfo.ConfigInfo.RESERVE_CONDITIONS)));
        return condition;
    }

}
