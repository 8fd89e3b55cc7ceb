/*
 * Maps pass_expand rows to and from PassTableExpandDBInfo on top of BaseTableOperator. Reading
 * delegates to PassDBInfoObject, and writing builds ContentValues with the same column literals as
 * PassTableExpandConfig. The update key is always passTypeIdentifier. The two query methods are
 * thin wrappers over the inherited getAllItems.
 */
package com.huawei.wallet.base.pass.storage.db.subtable;

import android.content.ContentValues;
import android.database.Cursor;

import com.huawei.wallet.base.pass.storage.db.BaseTableOperator;
import com.huawei.wallet.base.pass.storage.db.PassDBInfoObject;

import java.util.List;

public class PassTableExpandOperator extends BaseTableOperator<PassTableExpandDBInfo> {
    @Override
    public void setTableName() {
        tableName = PassTableExpandConfig.PASS_EXPAND_TABLE_NAME;
    }

    @Override
    protected PassTableExpandDBInfo getItem(final Cursor cursor) {
        // Row parsing lives in PassDBInfoObject, so a column change must also be made there.
        return PassDBInfoObject.getPassTableExpandItem(cursor);
    }

    @Override
    public ContentValues getContentValuesByObj(final PassTableExpandDBInfo bean) {
        ContentValues initialValues = new ContentValues();
        // Keys must match the create SQL literals exactly; a misspelled key names a column the
        // table does not have.
        initialValues.put("passTypeIdentifier", bean.getPassTypeIdentifier());
        initialValues.put("passTypeGroup", bean.getPassTypeGroup());
        initialValues.put("enableNFC", bean.getEnableNFC());
        initialValues.put("passes_update_since", bean.getPassesUpdateSince());
        initialValues.put("typeGroupQueryFlag", bean.getTypeGroupQueryFlag());
        initialValues.put("reserve", bean.getReserve());
        return initialValues;
    }

    @Override
    public String getDetailUpdateKeyBySql(final PassTableExpandDBInfo notD, final String[] keys,
                                          final String[] exceptionkeys) {
        // Ignores all three arguments and asks for a where clause keyed only on
        // passTypeIdentifier, the table's primary key.
        return getUpdateWhereBySql(null, null, new String[]{"passTypeIdentifier"},
            null);
    }

    public List<PassTableExpandDBInfo> queryTableExpandSimple(String keys, String values) {
        // Wraps the single key and value into one-element arrays for an unordered equality query.
        return getAllItems(new String[]{keys}, new String[]{values}, null, false);
    }

    public List<PassTableExpandDBInfo> queryTableExpandFullCondition(String[] keys, String[] values,
                                                                     String orderBy, boolean orderType) {
        // keys and values are passed through unchanged, so they must be paired by index.
        return getAllItems(keys, values, orderBy, orderType);
    }
}
