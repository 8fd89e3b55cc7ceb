/*
 * Stores service cards in a SQLite table and reads them back through two joined queries. Writes go
 * through toContentValues, which encrypts the token, URL and card payload, and reads go through
 * fromCursor, which decrypts them. The database handle, the lock and the table name are inherited,
 * and initialize sets the name. queryCards builds either a plain project join or a downloaded-card
 * join that filters on the condition table's schedule, validity, display limits, service, card
 * type and city; it binds the project ids as arguments and maps every row. batchUpdateDisplayInfo
 * records a display for a set of cards in one UPDATE while holding the lock.
 */
package com.huawei.wallet.common.servicecard.common.storage.servicecard;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.wallet.common.servicecard.ServiceCardUtil;
import com.huawei.wallet.common.servicecard.common.storage.ServiceCardBaseTableOperator;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.CloseUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.Lock;

public class ServiceCardTableOperator extends ServiceCardBaseTableOperator<ServiceCardDBInfo> {
    public static final String LEFT_OUTER_JOIN = " LEFT OUTER JOIN ";

    public static final String TABLE_LINK = " USING ";

    public static final String TAG = "ServiceCardTableOperator";

    public static final String TAG_CHECK_DESC = "ServiceCardTableOperator-CheckDesc";

    /**
     * Returns the create statement only for the name service_card, and null for any other name,
     * including null or blank. serviceCardId is the primary key, so at most one row exists per
     * card id.
     */
    public static String getCreateTableSql(String entryName) {
        if (StringUtil.isEmpty(entryName, true)) {
            return null;
        }
        if (entryName.equals("service_card")) {
            StringBuilder str = new StringBuilder(512);
            str.append("create table if not exists ");
            str.append("service_card(");
            str.append("serviceCardId");
            str.append(" text primary key not null, ");
            str.append("lastUpdateTime");
            str.append(" text, ");
            str.append("passNumber");
            str.append(" text, ");
            str.append("passToken");
            str.append(" text, ");
            str.append("passType");
            str.append(" text, ");
            str.append("webServiceURL");
            str.append(" text, ");
            str.append("serviceCard");
            str.append(" text, ");
            str.append("lastDisplayTime");
            str.append(" text, ");
            str.append("displayCount");
            str.append(" integer, ");
            str.append("ruleResult");
            str.append(" integer ");
            str.append(")");
            return str.toString();
        }
        return null;
    }

    /**
     * Follows the same name rule as the create statement: only service_card yields SQL, and any
     * other name yields null.
     */
    public static String getDropTableSql(String entryName) {
        if (StringUtil.isEmpty(entryName, true)) {
            return null;
        }
        if (entryName.equals("service_card")) {
            return "DROP TABLE IF EXISTS service_card";
        }
        return null;
    }

    public ServiceCardTableOperator(Lock readLock, Lock writeLock) {
        super(readLock, writeLock);
    }

    /**
     * Update rows are matched on the serviceCardId column, with the value taken from the item
     * being written.
     */
    @Override
    public String getUpdateCondition(ServiceCardDBInfo item, String[] key, String[] value) {
        return buildWhereClause("serviceCardId", item.getServiceCardId(), key, value);
    }

    /**
     * Deletes by equality on the serviceCardId column through the inherited condition delete.
     */
    public void deleteByServiceCardId(String serviceCardId) {
        this.deleteByConditions(new String[]{"serviceCardId"}, new String[]{serviceCardId}, null, false);
    }

    /**
     * Returns false without running anything when the list is null or empty, or when the lock or
     * database is missing. It also returns false when building or running the statement throws;
     * true means the single UPDATE ran. The non-empty check matters because buildBatchUpdateSql
     * would otherwise produce an empty IN list.
     */
    public boolean batchUpdateDisplayInfo(List<ServiceCardDBInfo> infoList) {
        if (ListUtils.isEmpty(infoList)) {
            LogC.error("ServiceCardTableOperator", "batchUpdateDisplayInfo, dbInfos is null", false);
            return false;
        } else if (this.lock == null) {
            LogC.error("ServiceCardTableOperator", "batchUpdateDisplayInfo, lock is null", false);
            return false;
        } else if (this.database == null) {
            LogC.error("ServiceCardTableOperator", "batchUpdateDisplayInfo , sqldb is null", false);
            return false;
        } else {
            try {
                // Holds the inherited lock around building and running the UPDATE. The finally
                // block releases it on every exit, including the false return from the catch.
                this.lock.lock();
                String execSql = buildBatchUpdateSql(infoList);
                this.database.execSQL(execSql);
            } catch (Exception e) {
                LogC.error("ServiceCardTableOperator", "batchUpdateDisplayInfo have some exception", false);
                return false;
            } finally {
                this.lock.unlock();
            }
            return true;
        }
    }

    @Override
    public ServiceCardDBInfo fromCursor(Cursor cursor) {
        ServiceCardDBInfo displayInfo = new ServiceCardDBInfo();
        displayInfo.setServiceCardId(cursor.getString(cursor.getColumnIndex("serviceCardId")));
        displayInfo.setPassType(cursor.getString(cursor.getColumnIndex("passType")));
        displayInfo.setPassToken(CommonAegisAESManager.getInstance().decryptAegisPersistentString(cursor.getString(cursor.getColumnIndex("passToken"))));
        displayInfo.setPassNumber(cursor.getString(cursor.getColumnIndex("passNumber")));
        displayInfo.setWebServiceURL(CommonAegisAESManager.getInstance().decryptAegisPersistentString(cursor.getString(cursor.getColumnIndex("webServiceURL"))));
        String decodParam = CommonAegisAESManager.getInstance().decryptAegisPersistentString(cursor.getString(cursor.getColumnIndex("serviceCard")));
        // Passes both the decrypted value and the raw column, so a failed decryption can be told
        // apart from a column that was empty to begin with.
        checkDecrypt(decodParam, cursor.getString(cursor.getColumnIndex("serviceCard")));
        displayInfo.setServiceCard(decodParam);
        displayInfo.setLastUpdateTime(cursor.getString(cursor.getColumnIndex("lastUpdateTime")));
        displayInfo.setLastDisplayTime(cursor.getString(cursor.getColumnIndex("lastDisplayTime")));
        displayInfo.setDisplayCount(cursor.getInt(cursor.getColumnIndex("displayCount")));
        displayInfo.setRuleResult(cursor.getInt(cursor.getColumnIndex("ruleResult")));
        return displayInfo;
    }

    // Logs when the stored service card could not be decrypted
    public final void checkDecrypt(String decodParam, String decsParam) {
        // Nothing is logged when decryption produced text. An empty result is logged at info when
        // the stored value was empty too, and otherwise at warn with only the stored length, so
        // the payload itself never reaches the log.
        if (TextUtils.isEmpty(decodParam)) {
            if (TextUtils.isEmpty(decsParam)) {
                LogC.info("ServiceCardTableOperator-CheckDesc", "servicecard decrypt : decsParam is null...", false);
                return;
            }
            LogC.warn("ServiceCardTableOperator-CheckDesc", "servicecard decrypt : decsParam size = " + decsParam.length(), false);
        }
    }

    @Override
    public String getLogTag() {
        return "ServiceCardTableOperator";
    }

    @Override
    public void initialize() {
        // Points the inherited table name at service_card.
        this.tableName = "service_card";
    }

    /**
     * Passes true as checkWeekDay, which here keeps only cards whose stored payload is not null,
     * and applies the scope filters.
     */
    public List<ServiceCardDBInfo> queryDownloadedCards(List<String> projectIds, String columnId, boolean isASC, HashMap<String, Object> scope) {
        return queryCards(projectIds, columnId, isASC, true, false, scope);
    }

    /**
     * Passes false as checkWeekDay, which keeps only cards whose stored payload is null, and
     * passes no scope.
     */
    public List<ServiceCardDBInfo> queryProjectCards(List<String> projectIds, String columnId, boolean isASC) {
        return queryCards(projectIds, columnId, isASC, false, true, null);
    }

    /**
     * Returns an empty list when the database or lock is missing, when no row matches, or when the
     * query throws before any row is read. A RuntimeException in the middle of iteration leaves
     * the rows already mapped in the returned list. The cursor is closed on every path.
     */
    public final List<ServiceCardDBInfo> queryCards(List<String> projectIds, String columnId, boolean isASC, boolean checkWeekDay, boolean projectOnly, HashMap<String, Object> scope) {
        List<ServiceCardDBInfo> list = new ArrayList<>();
        if (this.database == null) {
            LogC.error("ServiceCardTableOperator", "getAllItems , sqldb is null", false);
            return list;
        } else if (this.lock == null) {
            return list;
        } else {
            Cursor cursor = null;
            try {
                String sql;
                String serviceName = ServiceCardUtil.getString("service", scope);
                String cardType = ServiceCardUtil.getString("cardType", scope);
                String cityCode = ServiceCardUtil.getString("cityCode", scope);
                boolean matchCardTypeMode = ServiceCardUtil.getBoolean("matchCardTypeMode", scope);
                // The scope values are read in both branches, but only the downloaded query uses
                // them.
                if (projectOnly) {
                    sql = buildProjectQuerySql(projectIds, columnId, isASC, checkWeekDay);
                } else {
                    sql = buildDownloadedQuerySql(projectIds, columnId, isASC, checkWeekDay, serviceName, cardType, cityCode, matchCardTypeMode);
                }
                // The argument count matches the placeholders: both builders emit one ? per
                // project id and none when the list is null or empty, which is exactly when this
                // yields null.
                String[] selectionArgStrings = toStringArray(projectIds);
                cursor = this.database.rawQuery(sql, selectionArgStrings);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        list.add(fromCursor(cursor));
                    } while (cursor.moveToNext());
                } else {
                    LogC.error("ServiceCardTableOperator", "queryDownloadServiceCardScope cursor == null || !cursor.moveToFirst() for " + checkWeekDay, false);
                }
            } catch (RuntimeException e) {
                LogC.error("ServiceCardTableOperator", "queryMainSubTableData queryMainSubTableData ", false);
            } finally {
                CloseUtil.closeQuietly(cursor);
            }
            return list;
        }
    }

    /**
     * Copies the ids into an array in order. It returns null for a null or empty list, so rawQuery
     * receives no arguments.
     */
    public final String[] toStringArray(List<String> projectIds) {
        String[] selectionArgStrings = null;
        if (projectIds != null) {
            if (projectIds.size() > 0) {
                selectionArgStrings = new String[projectIds.size()];
                for (int i = 0; i < projectIds.size(); i++) {
                    selectionArgStrings[i] = projectIds.get(i);
                }
            }
        }
        return selectionArgStrings;
    }

    /**
     * Inner-joins service_card and service_card_project_group on serviceCardId, so a card linked
     * to several matching projects comes back once per link.
     */
    public final String buildProjectQuerySql(List<String> projectIds, String columnId, boolean isASC, boolean checkWeekDay) {
        StringBuilder str = new StringBuilder(64);
        str.append("SELECT ");
        str.append("service_card.*");
        str.append(" FROM ");
        str.append("service_card");
        str.append(",");
        str.append("service_card_project_group");
        str.append(" WHERE ");
        str.append("service_card").append(".").append("serviceCardId");
        str.append(" = ");
        str.append("service_card_project_group").append(".").append("serviceCardId");
        str.append(" AND ");
        str.append("service_card").append(".").append("serviceCard");
        if (checkWeekDay) {
            str.append(" IS NOT ");
        } else {
            str.append(" IS ");
        }
        // Appending a null Object writes the text null, which completes IS NULL or IS NOT NULL.
        str.append((Object) null);
        if (projectIds != null) {
            if (projectIds.size() > 0) {
                str.append(" AND ");
                str.append("projectId");
                // Emits one placeholder per id; for example, three ids give IN ( ? ,?  ,?  ).
                str.append(" IN ( ?");
                for (int i = 1; i < projectIds.size(); i++) {
                    str.append(" ,? ");
                }
                str.append(" )");
            }
        }
        // columnId is inserted verbatim as the sort expression, and an empty one leaves the row
        // order unspecified.
        if (!TextUtils.isEmpty(columnId)) {
            str.append(" order by ");
            str.append(columnId);
            if (isASC) {
                str.append(" ASC");
            } else {
                str.append(" DESC ");
            }
        }
        return str.toString();
    }

    /**
     * Starts from service_card_project_group and left-joins the card and condition rows on
     * serviceCardId. Project links without a card or condition row therefore still produce rows
     * for the WHERE clause to test.
     */
    public final String buildDownloadedQuerySql(List<String> projectIds, String columnId, boolean isASC, boolean checkWeekDay, String serviceName, String cardType, String cityCode, boolean matchCardTypeMode) {
        StringBuilder str = new StringBuilder(256);
        str.append("SELECT ");
        str.append("service_card.*");
        str.append(" FROM ");
        str.append("service_card_project_group");
        str.append(LEFT_OUTER_JOIN);
        str.append("service_card");
        str.append(TABLE_LINK);
        str.append("(").append("serviceCardId").append(")");
        str.append(LEFT_OUTER_JOIN);
        str.append("service_card_condition");
        str.append(TABLE_LINK);
        str.append("(").append("serviceCardId").append(")");
        str.append(" WHERE ");
        str.append("service_card").append(".").append("serviceCard");
        if (checkWeekDay) {
            str.append(" IS NOT ");
        } else {
            str.append(" IS ");
        }
        str.append((Object) null);
        if (projectIds != null) {
            if (projectIds.size() > 0) {
                str.append(" AND ");
                str.append("service_card_project_group").append(".").append("projectId");
                str.append(" IN ( ?");
                for (int i = 1; i < projectIds.size(); i++) {
                    str.append(" ,? ");
                }
                str.append(" )");
            }
        }
        // Cards without conditions, or whose schedule, validity and display limits match the current time
        str.append(" AND ( ");
        // AND binds tighter than OR, so a card with no condition row passes; otherwise every check
        // below must hold.
        str.append("service_card_condition").append(".").append("serviceCardId").append(" IS NULL ");
        str.append("OR ");
        // %w yields the weekday as 0 to 6 starting from Sunday, matched as a substring. For
        // example, with scheduledWeekDay 1,3,5 the card shows on Monday, Wednesday and Friday.
        str.append("( scheduledWeekDay IS NULL OR scheduledWeekDay LIKE '%").append("' || strftime('%w', 'now', 'localtime') || '%'").append(") ");
        // Both date bounds are exclusive epoch-second comparisons against local now.
        str.append(" AND  (validDate IS NULL OR strftime('%s', 'now', 'localtime') > strftime('%s', validDate))");
        str.append(" AND  (inValidDate IS NULL OR strftime('%s', 'now', 'localtime') < strftime('%s', inValidDate))");
        str.append(" AND  (scheduledDate IS NULL OR scheduledDate LIKE '%").append("' || strftime('%Y-%m-%d', 'now', 'localtime') || '%')");
        // scheduledPeriod is split at its first dash and compared as text, so 08:00:00-20:00:00
        // admits 12:30:00. Values need zero-padded HH:MM:SS for text order to match time order.
        str.append(" AND   (scheduledPeriod IS NULL OR (strftime('%H:%M:%S', 'now', 'localtime') BETWEEN substr(scheduledPeriod, '1', INSTR(scheduledPeriod, '-') - 1) AND substr(scheduledPeriod, INSTR(scheduledPeriod, '-') + 1) ) )");
        // The card is shown until displayCount reaches the limit; for example, with a limit of 3,
        // counts 0 to 2 pass.
        str.append(" AND  (displayCountLimit IS NULL OR displayCount IS NULL OR displayCount < displayCountLimit)");
        // Compares whole days: the gap between today's date and the last display's date must be
        // non-negative and outside 1 to intervalDays days. With intervalDays 3, a display today
        // (gap 0) passes, one 2 days ago (172800 s) is blocked, and one 4 days ago passes.
        str.append(" AND  (lastDisplayTime IS NULL OR intervalDays IS NULL OR (").append("strftime('%s', strftime('%Y-%m-%d', 'now', 'localtime') ) - strftime('%s', strftime('%Y-%m-%d', lastDisplayTime) ) >= 0 AND strftime('%s', strftime('%Y-%m-%d', 'now', 'localtime') ) - strftime('%s', strftime('%Y-%m-%d', lastDisplayTime) ) NOT BETWEEN 1 * 24 * 60 * 60 AND intervalDays * 24 * 60 * 60");
        str.append("))");
        str.append(" )");
        if (!TextUtils.isEmpty(serviceName)) {
            // Single quotes are doubled so the value stays a single SQL string literal.
            str.append(" AND service_card_condition.service").append(" = '" + serviceName.replace("'", "''") + "'");
        }
        if (!TextUtils.isEmpty(cardType)) {
            // In match mode the card type is used as the LIKE pattern as given; otherwise it may
            // match anywhere in the column. Rows with no cardType pass either way.
            if (matchCardTypeMode) {
                str.append(" AND (cardType IS NULL OR cardType LIKE '" + cardType.replace("'", "''") + "')");
            } else {
                str.append(" AND (cardType IS NULL OR cardType LIKE '%' || '" + cardType.replace("'", "''") + "' || '%')");
            }
        }
        if (!TextUtils.isEmpty(cityCode)) {
            str.append(" AND (cityCode IS NULL OR cityCode LIKE '%' || '" + cityCode.replace("'", "''") + "' || '%')");
        } else {
            // Without a city code, only cards with no city restriction are returned.
            str.append(" AND cityCode IS NULL");
        }
        if (!TextUtils.isEmpty(columnId)) {
            str.append(" order by ");
            str.append(columnId);
            if (isASC) {
                str.append(" ASC");
            } else {
                str.append(" DESC ");
            }
        }
        LogC.info(TAG, "getDownloadedSQL sql = " + str.toString(), false);
        return str.toString();
    }

    /**
     * Builds one UPDATE that adds one to displayCount and stamps lastDisplayTime with the current
     * local time for every listed id. Each id is quoted with inner quotes doubled, and a null id
     * becomes the text null; for example, ids a and b give IN ( 'a' , 'b' ).
     */
    public final String buildBatchUpdateSql(List<ServiceCardDBInfo> infoList) {
        StringBuilder sbStr = new StringBuilder();
        sbStr.append("UPDATE ");
        sbStr.append("service_card");
        sbStr.append(" SET ");
        sbStr.append("displayCount");
        sbStr.append(" = ");
        sbStr.append("displayCount");
        sbStr.append(" + 1");
        sbStr.append(" , ");
        sbStr.append("lastDisplayTime");
        sbStr.append(" = '" + DateUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "'");
        sbStr.append(" WHERE ");
        sbStr.append("serviceCardId");
        sbStr.append(" IN ( ");
        for (int i = 0; i < infoList.size(); i++) {
            if (i > 0) {
                sbStr.append(" , ");
            }
            sbStr.append("'");
            sbStr.append(String.valueOf(infoList.get(i).getServiceCardId()).replace("'", "''"));
            sbStr.append("'");
        }
        sbStr.append(" )");
        return sbStr.toString();
    }

    @Override
    public ContentValues toContentValues(ServiceCardDBInfo item) {
        ContentValues values = new ContentValues();
        values.put("serviceCardId", item.getServiceCardId());
        values.put("passType", item.getPassType());
        if (!TextUtils.isEmpty(item.getPassToken())) {
            values.put("passToken", CommonAegisAESManager.getInstance().encryptAegisPersistentString(item.getPassToken()));
        }
        values.put("passNumber", item.getPassNumber());
        if (!TextUtils.isEmpty(item.getWebServiceURL())) {
            values.put("webServiceURL", CommonAegisAESManager.getInstance().encryptAegisPersistentString(item.getWebServiceURL()));
        }
        if (!TextUtils.isEmpty(item.getServiceCard())) {
            String encryptStr = CommonAegisAESManager.getInstance().encryptAegisPersistentString(item.getServiceCard());
            // An empty encryption result only triggers a warning and is still put into the values.
            if (StringUtil.isEmpty(encryptStr, true)) {
                LogC.warn(TAG, "insert db data : encServiceCard is null !!!", false);
            }
            values.put("serviceCard", encryptStr);
        }
        values.put("lastUpdateTime", item.getLastUpdateTime());
        values.put("lastDisplayTime", item.getLastDisplayTime());
        values.put("displayCount", Integer.valueOf(item.getDisplayCount()));
        values.put("ruleResult", Integer.valueOf(item.getRuleResult()));
        return values;
    }
}
