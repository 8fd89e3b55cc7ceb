/*
 * Maps ProjectGroupDBInfo objects to and from rows of service_card_project_group, a link table
 * between groups, projects and service cards. The composite primary key (serviceCardId, projectId,
 * projectGroup) lets one card and project pair appear in several groups. toContentValues and
 * fromCursor share the six ConfigInfo column names. The three delete helpers each match a
 * different subset of that key.
 */
package com.huawei.wallet.common.servicecard.common.storage.servicecardproject;

import android.content.ContentValues;
import android.database.Cursor;

import com.huawei.wallet.common.servicecard.common.storage.ServiceCardBaseTableOperator;
import com.huawei.wallet.utils.StringUtil;

import java.util.concurrent.locks.Lock;

/**
 * Locking, the where-clause builder and deleteByConditions come from the generic base class.
 */
public class ProjectGroupTableOperator extends ServiceCardBaseTableOperator<ProjectGroupDBInfo> {

    public static final String TAG = "ProjectGroupTableOperator";

    /**
     * 构造方法
     *
     * @param tableWriteLock 表写锁
     * @param tableReadLock  表读锁
     */
    public ProjectGroupTableOperator(Lock tableWriteLock, Lock tableReadLock) {
        super(tableWriteLock, tableReadLock);
    }

    /**
     * Returns SQL only for the exact name service_card_project_group and null otherwise. ranking
     * is stored as float. status is declared with default 1, but toContentValues always puts
     * status, so rows written through this class take the object's int value instead, which is 0
     * unless it was set.
     */
    public static String createTableSql(String tableName) {
        if (StringUtil.isEmpty(tableName, true)) {
            return null;
        }

        if (tableName.equals(ProjectGroupDBInfo.ConfigInfo.TABLE_NAME)) {
            // 512 is only the initial capacity of the builder.
            StringBuilder strBuilder = new StringBuilder(512);
            strBuilder.append("create table if not exists ")
                    .append(ProjectGroupDBInfo.ConfigInfo.TABLE_NAME)
                    .append("(")
                    .append(ProjectGroupDBInfo.ConfigInfo.PROJECT_GROUP)
                    .append(" text, ")
                    .append(ProjectGroupDBInfo.ConfigInfo.PROJECT_ID)
                    .append(" text, ")
                    .append(ProjectGroupDBInfo.ConfigInfo.SERVICE_CARD_ID)
                    .append(" text, ")
                    .append(ProjectGroupDBInfo.ConfigInfo.LAST_UPDATE_TIME)
                    .append(" text, ")
                    .append(ProjectGroupDBInfo.ConfigInfo.RANKING)
                    .append(" float, ")
                    .append(ProjectGroupDBInfo.ConfigInfo.STATUS)
                    .append(" integer default 1, ")
                    .append("PRIMARY KEY(").append(ProjectGroupDBInfo.ConfigInfo.SERVICE_CARD_ID)
                    .append(", ").append(ProjectGroupDBInfo.ConfigInfo.PROJECT_ID)
                    .append(", ").append(ProjectGroupDBInfo.ConfigInfo.PROJECT_GROUP)
                    .append(")")
                    .append(")");
            return strBuilder.toString();
        }
        return null;
    }

    /**
     * Same exact-name rule as createTableSql; IF EXISTS makes dropping an absent table a no-op.
     */
    public static String dropTableSql(String tableName) {
        if (StringUtil.isEmpty(tableName, true)) {
            return null;
        }
        if (tableName.equals(ProjectGroupDBInfo.ConfigInfo.TABLE_NAME)) {
            return "DROP TABLE IF EXISTS " + ProjectGroupDBInfo.ConfigInfo.TABLE_NAME;
        }
        return null;
    }

    /**
     * 将Cursor实例转化为ProjectGroupDBInfo实例
     */
    @Override
    public ProjectGroupDBInfo fromCursor(Cursor cursor) {
        // Reads the current cursor row without moving or closing the cursor. status is read with
        // getInt and ranking with getFloat, so they come back as numbers, not text. ranking
        // travels as a float, and ProjectGroupDBInfo.equals compares it with a 1e-05 tolerance
        // rather than exact equality.
        ProjectGroupDBInfo projectGroupDBInfo = new ProjectGroupDBInfo();
        projectGroupDBInfo.setProjectGroup(cursor.getString(cursor.getColumnIndex(ProjectGroupDBInfo.ConfigInfo.PROJECT_GROUP)));
        projectGroupDBInfo.setProjectId(cursor.getString(cursor.getColumnIndex(ProjectGroupDBInfo.ConfigInfo.PROJECT_ID)));
        projectGroupDBInfo.setServiceCardId(cursor.getString(cursor.getColumnIndex(ProjectGroupDBInfo.ConfigInfo.SERVICE_CARD_ID)));
        projectGroupDBInfo.setStatus(cursor.getInt(cursor.getColumnIndex(ProjectGroupDBInfo.ConfigInfo.STATUS)));
        projectGroupDBInfo.setLastUpdateTime(cursor.getString(cursor.getColumnIndex(ProjectGroupDBInfo.ConfigInfo.LAST_UPDATE_TIME)));
        projectGroupDBInfo.setRanking(cursor.getFloat(cursor.getColumnIndex(ProjectGroupDBInfo.ConfigInfo.RANKING)));

        return projectGroupDBInfo;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public void initialize() {
        // Points the inherited tableName at service_card_project_group.
        this.tableName = ProjectGroupDBInfo.ConfigInfo.TABLE_NAME;
    }

    /**
     * 删除对应的群组名，项目id， 服务卡id
     *
     * @param groupName groupName
     * @param projectId projectId
     * @param cardId    cardId
     */
    public void deleteByGroupProjectAndCard(String groupName, String projectId, String cardId) {
        // Matches on all three primary-key columns, so at most one row can be removed.
        deleteByConditions(new String[]{ProjectGroupDBInfo.ConfigInfo.PROJECT_GROUP, ProjectGroupDBInfo.ConfigInfo.PROJECT_ID, ProjectGroupDBInfo.ConfigInfo.SERVICE_CARD_ID}, new String[]{groupName, projectId, cardId}, null, false);
    }

    public void deleteByProjectGroup(String projectGroup) {
        // Matches on the group alone, so every project and card row in that group is removed.
        deleteByConditions(new String[]{ProjectGroupDBInfo.ConfigInfo.PROJECT_GROUP}, new String[]{projectGroup}, null, false);
    }

    public void deleteByProjectGroupAndProjectId(String projectGroup, String projectId) {
        // Removes every card linked to this project within the given group; rows for the same
        // project in other groups stay.
        deleteByConditions(new String[]{ProjectGroupDBInfo.ConfigInfo.PROJECT_GROUP, ProjectGroupDBInfo.ConfigInfo.PROJECT_ID}, new String[]{projectGroup, projectId}, null, false);
    }

    /**
     * 将projectgroup实例转化成content value
     */
    @Override
    public ContentValues toContentValues(ProjectGroupDBInfo projectGroup) {
        // status and ranking go in as an Integer and a Float, so they are stored as numbers,
        // whereas the condition operator stores every value as a String.
        ContentValues value = new ContentValues();
        value.put(ProjectGroupDBInfo.ConfigInfo.PROJECT_GROUP, projectGroup.getProjectGroup());
        value.put(ProjectGroupDBInfo.ConfigInfo.PROJECT_ID, projectGroup.getProjectId());
        value.put(ProjectGroupDBInfo.ConfigInfo.SERVICE_CARD_ID, projectGroup.getServiceCardId());
        value.put(ProjectGroupDBInfo.ConfigInfo.STATUS, projectGroup.getStatus());
        value.put(ProjectGroupDBInfo.ConfigInfo.LAST_UPDATE_TIME, projectGroup.getLastUpdateTime());
        value.put(ProjectGroupDBInfo.ConfigInfo.RANKING, projectGroup.getRanking());
        return value;
    }

    /**
     * SQL的where语句，这里不指定单独的索引字段
     */
    @Override
    public String getUpdateCondition(ProjectGroupDBInfo projectGroup, String[] serviceCardIds, String[] dataSources) {
        // Passes null for the key column and value, so only the id and data-source arrays reach
        // buildWhereClause; the projectGroup argument is not read.
        return buildWhereClause(null, null, serviceCardIds, dataSources);
    }
}
