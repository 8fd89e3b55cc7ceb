/*
 * Stores and queries recently-used pass rows through BaseTableOperator's helpers, with initialize
 * setting the table name they work on. toContentValues writes the three columns, readItem builds a
 * bean through PassDBInfoObject, and buildKeySelection targets the two primary-key columns. The
 * query and count methods pass their filters through to the base class, adding passTypeIdentifier
 * where the helper takes a column name.
 */
package com.huawei.wallet.passcommon.base.passcomponent.storage.db.recentlyuser;

import android.content.ContentValues;
import android.database.Cursor;

import com.huawei.wallet.passcommon.base.passcomponent.storage.db.BaseTableOperator;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassDBInfoObject;

import java.util.List;

/**
 * 最近用户表的数据库操作类
 */
public class PassRecentlyUserOperator extends BaseTableOperator<PassRecentlyUserDBInfo> {

    @Override
    public ContentValues toContentValues(PassRecentlyUserDBInfo item) {
        ContentValues values = new ContentValues();
        // Column names are written as literals here and must stay in step with those in
        // PassRecentlyUserConfig.createTable.
        values.put("passTypeIdentifier", item.getPassTypeIdentifier());
        values.put("organizationPassId", item.getOrganizationPassId());
        values.put("operationTime", item.getOperationTime());
        return values;
    }

    @Override
    public String buildKeySelection(PassRecentlyUserDBInfo info, String[] selections, String[] selectionArgs) {
        // The condition covers the two columns that together form the table's primary key.
        selections = new String[] {
            "passTypeIdentifier", "organizationPassId"
        };
        return buildConditionSql(null, null, selections, null);
    }

    @Override
    public PassRecentlyUserDBInfo readItem(Cursor c) {
        // Building the bean from the cursor is left to PassDBInfoObject, so column reads for this
        // table live there.
        PassRecentlyUserDBInfo item = PassDBInfoObject.buildRecentlyUserInfo(c);
        return item;
    }

    // ------------------------------------

    /**
     * 按passTypeIdentifier查询最近用户
     *
     * @param selections    selections
     * @param selectionArgs selectionArgs
     * @return 最近用户列表
     */
    public List<PassRecentlyUserDBInfo> queryByPassTypeIdentifier(String[] selections, String[] selectionArgs, String sortOrder,
        boolean distinct) {

        // Passes the caller's filters through unchanged and adds the column name
        // passTypeIdentifier as the last argument.
        return queryAllItems(selections, selectionArgs, sortOrder, distinct, "passTypeIdentifier");
    }

    /**
     * 根据凭证关键值获取凭证对象
     *
     * @param passTypeIdentifier passTypeIdentifier
     * @param organizationPassId organizationPassId
     * @return 凭证
     */
    public List<PassRecentlyUserDBInfo> queryByIdentifiers(String passTypeIdentifier, String organizationPassId) {

        // Both key columns are matched, and since they form the primary key, at most one stored
        // row fits a given pair.
        return queryItems(new String[] {
            "passTypeIdentifier", "organizationPassId"
        }, new String[] {
            passTypeIdentifier, organizationPassId
        }, null, false);
    }

    /**
     * 按passTypeIdentifier统计最近用户个数
     *
     * @param selections    selections
     * @param selectionArgs selectionArgs
     * @param distinct      distinct
     * @return 最近用户个数
     */
    public int countByPassTypeIdentifier(String[] selections, String[] selectionArgs, String sortOrder, boolean distinct) {
        // Takes the same arguments as queryByPassTypeIdentifier, passing them to countItemsOrdered
        // instead of queryAllItems.
        return countItemsOrdered(selections, selectionArgs, sortOrder, distinct, "passTypeIdentifier");
    }

    @Override
    public void initialize() {
        tableName = PassRecentlyUserConfig.TABLE_NAME;
    }
}
