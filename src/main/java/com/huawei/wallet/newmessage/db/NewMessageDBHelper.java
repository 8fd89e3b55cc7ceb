/*
 * Stores message center rows in the message_center table through the shared BaseDBHelper, which
 * runs the SqlInfo objects built here. Inserts bind all 24 columns as parameters, while updates
 * are built as literal SQL text chosen by which fields of the row object are set. One shared
 * helper is handed out by getInstance until resetInstance clears it.
 */
package com.huawei.wallet.newmessage.db;

import android.content.Context;

import com.huawei.wallet.passcommon.base.geofence.db.BaseDBHelper;
import com.huawei.wallet.passcommon.base.geofence.db.SqlInfo;

import java.util.List;

public class NewMessageDBHelper extends BaseDBHelper<NewMessageCenterDBInfo>
{
    /**
     * Read and written only inside the synchronized getInstance and resetInstance.
     */
    public static NewMessageDBHelper instance;

    public NewMessageDBHelper(Context paramContext)
    {
        // Uses the database manager of NewMessageDatabase, so this helper and that database share
        // one connection owner.
        super(NewMessageDatabase.getInstance(paramContext).getDbManager());
    }

    public static String getCreateTableSql()
    {
        // completeTimes, completeClickTimes, frequency, categoryStatus and channelType are
        // declared not null, so inserts must supply values for them.
        return "create table if not exists message_center (id integer primary key autoincrement not null,userId text, merchantId text, msgCategory integer, msgStyle integer,serviceType text, cardStyleId text, msgContent text, createTime text,updateTime text, boundaryTime text, status integer, actionRelatedId text,completeTimes integer not null, completeDays text, completeClickTimes integer not null,webServiceUrl text, webServiceParam text, frequency integer not null, lastExhibitTime text,templateId text, categoryStatus integer not null,category text, channelType integer not null)";
    }

    public static String getDropTableSql()
    {
        return "DROP TABLE IF EXISTS message_center";
    }

    public static synchronized NewMessageDBHelper getInstance(Context paramContext)
    {
        // Only the first caller's context is used until resetInstance runs.
        if (instance == null)
            instance = new NewMessageDBHelper(paramContext);
        return instance;
    }

    /** whereClause holds the WHERE keyword and any order/limit; null reads every row. */
    public List<NewMessageCenterDBInfo> query(String whereClause, String extraClause, String[] whereArgs)
    {
        return findAll(whereClause, extraClause, whereArgs);
    }

    public static synchronized void resetInstance()
    {
        // The next getInstance call builds a new helper.
        instance = null;
    }

    @Override
    public SqlInfo buildInsertSql(NewMessageCenterDBInfo paramNewMessageCenterDBInfo)
    {
        // Values are in the same order as the columns in the insert text; changing one list
        // without the other shifts every later column.
        Object[] arrayOfObject = new Object[24];
        arrayOfObject[0] = paramNewMessageCenterDBInfo.getId();
        arrayOfObject[1] = paramNewMessageCenterDBInfo.getUserId();
        arrayOfObject[2] = paramNewMessageCenterDBInfo.getMerchantId();
        arrayOfObject[3] = paramNewMessageCenterDBInfo.getMsgCategory();
        arrayOfObject[4] = paramNewMessageCenterDBInfo.getMsgStyle();
        arrayOfObject[5] = paramNewMessageCenterDBInfo.getServiceType();
        arrayOfObject[6] = paramNewMessageCenterDBInfo.getCardStyleId();
        arrayOfObject[7] = paramNewMessageCenterDBInfo.getMsgContent();
        arrayOfObject[8] = paramNewMessageCenterDBInfo.getCreateTime();
        arrayOfObject[9] = paramNewMessageCenterDBInfo.getUpdateTime();
        // String.valueOf turns a null time into the text null rather than SQL NULL.
        arrayOfObject[10] = String.valueOf(paramNewMessageCenterDBInfo.getBoundaryTime());
        arrayOfObject[11] = paramNewMessageCenterDBInfo.getStatus();
        arrayOfObject[12] = paramNewMessageCenterDBInfo.getCategoryStatus();
        arrayOfObject[13] = paramNewMessageCenterDBInfo.getActionRelatedId();
        // completeTimes, completeDays and completeClickTimes are always inserted as 0, empty and
        // 0, ignoring the row object.
        arrayOfObject[14] = Integer.valueOf(0);
        arrayOfObject[15] = "";
        arrayOfObject[16] = Integer.valueOf(0);
        arrayOfObject[17] = paramNewMessageCenterDBInfo.getWebServiceUrl();
        arrayOfObject[18] = paramNewMessageCenterDBInfo.getWebServiceParam();
        arrayOfObject[19] = paramNewMessageCenterDBInfo.getFrequency();
        arrayOfObject[20] = paramNewMessageCenterDBInfo.getLastExhibitTime();
        arrayOfObject[21] = paramNewMessageCenterDBInfo.getTemplateId();
        arrayOfObject[22] = paramNewMessageCenterDBInfo.getCategory();
        arrayOfObject[23] = paramNewMessageCenterDBInfo.getChannelType();
        // Twenty-four columns and twenty-four placeholders; both must match the array length.
        return new SqlInfo("insert into message_center (id, userId, merchantId, msgCategory,msgStyle, serviceType, cardStyleId, msgContent, createTime, updateTime, boundaryTime,status, categoryStatus, actionRelatedId, completeTimes, completeDays, completeClickTimes,webServiceUrl, webServiceParam, frequency, lastExhibitTime, templateId, category, channelType) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", arrayOfObject);
    }

    @Override
    public SqlInfo buildUpdateSql(NewMessageCenterDBInfo paramNewMessageCenterDBInfo)
    {
        // Values are already written into the SQL text, so no bind arguments are passed.
        return new SqlInfo(buildUpdateStatement(paramNewMessageCenterDBInfo), new Object[0]);
    }

    // Doubles single quotes so a value cannot end its SQL string literal; null stays null
    private static String escapeSql(String paramString)
    {
        // Example: O'Brien becomes O''Brien.
        return paramString == null ? null : paramString.replace("'", "''");
    }

    /**
     * Chooses one kind of update from the row's fields, in order: a status sync, a full-row
     * rewrite when userId is set, then status 4 by id, status reset, and category reset.
     */
    public final String buildUpdateStatement(NewMessageCenterDBInfo paramNewMessageCenterDBInfo)
    {
        StringBuilder localStringBuilder = new StringBuilder(64);
        localStringBuilder.append("update message_center set ");
        // "syncStatus" as content marks a status-only update
        if ("syncStatus".equals(paramNewMessageCenterDBInfo.getMsgContent()))
            return localStringBuilder.append(" status = " + paramNewMessageCenterDBInfo.getStatus() + " where id = " + paramNewMessageCenterDBInfo.getId()).toString();
        // Every column except id, category and channelType is rewritten; numbers are also quoted,
        // and SQLite's integer column affinity turns a quoted '3' back into 3, while a null object
        // prints as the text null.
        if (paramNewMessageCenterDBInfo.getUserId() != null)
        {
            int i = 0;
            // frequency is not null in the table, so a missing value is written as 0.
            if (paramNewMessageCenterDBInfo.getFrequency() != null)
                i = paramNewMessageCenterDBInfo.getFrequency().intValue();
            return localStringBuilder.append("userId = '" + escapeSql(paramNewMessageCenterDBInfo.getUserId()) + "', merchantId = '" + escapeSql(paramNewMessageCenterDBInfo.getMerchantId()) + "', msgCategory = '" + paramNewMessageCenterDBInfo.getMsgCategory() + "', msgStyle = '" + paramNewMessageCenterDBInfo.getMsgStyle() + "', serviceType = '" + escapeSql(paramNewMessageCenterDBInfo.getServiceType()) + "', cardStyleId = '" + escapeSql(paramNewMessageCenterDBInfo.getCardStyleId()) + "', msgContent = '" + escapeSql(paramNewMessageCenterDBInfo.getMsgContent()) + "', createTime = '" + escapeSql(paramNewMessageCenterDBInfo.getCreateTime()) + "', updateTime = '" + escapeSql(paramNewMessageCenterDBInfo.getUpdateTime()) + "', boundaryTime = '" + paramNewMessageCenterDBInfo.getBoundaryTime() + "', status = '" + paramNewMessageCenterDBInfo.getStatus() + "', categoryStatus = '" + paramNewMessageCenterDBInfo.getCategoryStatus() + "', actionRelatedId = '" + escapeSql(paramNewMessageCenterDBInfo.getActionRelatedId()) + "', completeTimes = '" + paramNewMessageCenterDBInfo.getCompleteTimes() + "', completeDays = '" + escapeSql(paramNewMessageCenterDBInfo.getCompleteDays()) + "', completeClickTimes = '" + paramNewMessageCenterDBInfo.getCompleteClickTimes() + "', webServiceUrl = '" + escapeSql(paramNewMessageCenterDBInfo.getWebServiceUrl()) + "', webServiceParam = '" + escapeSql(paramNewMessageCenterDBInfo.getWebServiceParam()) + "', frequency = '" + i + "', lastExhibitTime = '" + escapeSql(paramNewMessageCenterDBInfo.getLastExhibitTime()) + "', templateId = '" + escapeSql(paramNewMessageCenterDBInfo.getTemplateId()) + "' where id = '" + paramNewMessageCenterDBInfo.getId() + "'").toString();
        }
        // Each of the last three branches adds its own SET and WHERE, so callers set only one of
        // id, status and msgCategory; id 7 gives "update message_center set  status = 4 where id =
        // 7".
        if (paramNewMessageCenterDBInfo.getId() != null)
            localStringBuilder.append(" status = 4 where id = " + paramNewMessageCenterDBInfo.getId());
        if (paramNewMessageCenterDBInfo.getStatus() != null)
            localStringBuilder.append(" status = 1 where status = " + paramNewMessageCenterDBInfo.getStatus());
        if (paramNewMessageCenterDBInfo.getMsgCategory() != null)
        {
            localStringBuilder.append(" categoryStatus = '1' where ");
            // Category 5 resets rows of style 1 or 2 that are in status 3; any other category,
            // such as 2, resets the rows with msgCategory '2'.
            if (paramNewMessageCenterDBInfo.getMsgCategory().intValue() == 5)
                localStringBuilder.append(" (msgStyle = '1' or msgStyle = '2')and status = '3'");
            else
                localStringBuilder.append(" msgCategory = '" + paramNewMessageCenterDBInfo.getMsgCategory() + "'");
        }
        return localStringBuilder.toString();
    }

    @Override
    public Class<NewMessageCenterDBInfo> getEntityClass()
    {
        return NewMessageCenterDBInfo.class;
    }

    @Override
    public String getTableName()
    {
        // Same table name as NewMessageConstant.TABLE_NAME and the SQL above.
        return "message_center";
    }
}
