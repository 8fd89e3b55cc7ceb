/*
 * Stores and queries pass-type extension rows through BaseTableOperator's helpers, with initialize
 * setting the table name they use. toContentValues maps a bean onto the six columns, readItem
 * rebuilds one through PassDBInfoObject, and buildKeySelection targets the single primary-key
 * column. The two query methods forward selections and arguments to queryItems.
 */
package com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable;

import android.content.ContentValues;
import android.database.Cursor;

import com.huawei.wallet.passcommon.base.passcomponent.storage.db.BaseTableOperator;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassDBInfoObject;

import java.util.List;

/**
 * 凭证扩展表属性的存取
 */

public class PassTableExpandOperator extends BaseTableOperator<PassTableExpandDBInfo> {
    @Override
    public ContentValues toContentValues(PassTableExpandDBInfo item) {
        ContentValues values = new ContentValues();
        values.put("passTypeIdentifier", item.getPassTypeIdentifier());
        values.put("passTypeGroup", item.getPassTypeGroup());
        values.put("enableNFC", item.getEnableNFC());
        // The stored column is passes_update_since, while the bean field is passesUpdateSince, so
        // the mapping is spelled out here.
        values.put("passes_update_since", item.getPassesUpdateSince());
        values.put("typeGroupQueryFlag", item.getTypeGroupQueryFlag());
        values.put("reserve", item.getReserve());

        return values;
    }

    @Override
    public String buildKeySelection(PassTableExpandDBInfo info, String[] selections, String[] selectionArgs) {
        // passTypeIdentifier alone is the primary key, so this condition identifies exactly one
        // pass type's row.
        selections = new String[] {
            "passTypeIdentifier"
        };
        return buildConditionSql(null, null, selections, null);
    }

    @Override
    public PassTableExpandDBInfo readItem(Cursor c) {
        // Column reads for this table live in PassDBInfoObject.buildTableExpandInfo.
        PassTableExpandDBInfo refItem = PassDBInfoObject.buildTableExpandInfo(c);
        return refItem;
    }

    // ---------------------------------

    /**
     * 查询凭证扩展表
     *
     * @param selections    查询条件
     * @param selectionArgs 条件内容
     * @param distinct      是否过滤掉重复行
     * @return 凭证扩展表列表
     */
    public List<PassTableExpandDBInfo> query(String[] selections, String[] selectionArgs, String sortOrder, boolean distinct) {

        // Forwards unchanged to queryItems.
        return queryItems(selections, selectionArgs, sortOrder, distinct);
    }

    /**
     * 根据凭证key值查询凭证信息
     *
     * @param passTypeIdentifier passTypeIdentifier
     * @param selectionArgs selectionArgs
     * @return 凭证扩展表列表
     */
    public List<PassTableExpandDBInfo> queryByPassTypeIdentifier(String passTypeIdentifier, String selectionArgs) {
        // The first argument is used as the column name in selections and the second as the value
        // it must equal, with no sort and distinct off.
        return queryItems(new String[] {
            passTypeIdentifier
        }, new String[] {
            selectionArgs
        }, null, false);
    }

    @Override
    public void initialize() {
        // Sets the table name that the inherited query helpers work on.
        tableName = PassTableExpandConfig.TABLE_NAME;
    }
}
