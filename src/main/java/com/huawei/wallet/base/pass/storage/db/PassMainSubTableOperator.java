/*
 * Reads rows that carry both pass_expand and pass_cardinfo columns. Each MainSubTableInfo is built
 * by applying both PassDBInfoObject readers to the same cursor row. It sets no table name and
 * returns null from both write-related methods.
 */
package com.huawei.wallet.base.pass.storage.db;

import android.content.ContentValues;
import android.database.Cursor;

public class PassMainSubTableOperator extends BaseTableOperator<MainSubTableInfo> {
    @Override
    protected void setTableName() {
    }

    @Override
    protected MainSubTableInfo getItem(Cursor cursor) {
        // The expand part is read first, then the main part, whose reader may write a re-encrypted
        // row back through PassOperateManager.
        MainSubTableInfo mainSubTableInfo = new MainSubTableInfo();
        mainSubTableInfo.setmPassTableExpandDBInfo(PassDBInfoObject.getPassTableExpandItem(cursor));
        mainSubTableInfo.setmPassDBInfo(PassDBInfoObject.getPassDBInfoItem(cursor));
        return mainSubTableInfo;
    }

    @Override
    public ContentValues getContentValuesByObj(MainSubTableInfo object) {
        return null;
    }

    @Override
    public String getDetailUpdateKeyBySql(MainSubTableInfo object, String[] whereFields, String[] fieldsValue) {
        return null;
    }
}
