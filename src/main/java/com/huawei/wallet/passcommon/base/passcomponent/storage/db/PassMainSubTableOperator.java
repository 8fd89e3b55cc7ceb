/*
 * Read-side table operator that builds a combined main-table and expand-table record from one
 * cursor row.
 */
package com.huawei.wallet.passcommon.base.passcomponent.storage.db;

import android.content.ContentValues;
import android.database.Cursor;

public class PassMainSubTableOperator extends BaseTableOperator<MainSubTableInfo> {
    @Override
    public void initialize() {

    }

    @Override
    public MainSubTableInfo readItem(Cursor cursor) {
        MainSubTableInfo mainSubTableInfo = new MainSubTableInfo();
        mainSubTableInfo.setSubInfo(PassDBInfoObject.buildTableExpandInfo(cursor));
        mainSubTableInfo.setMainInfo(PassDBInfoObject.buildPassDBInfo(cursor));
        return mainSubTableInfo;
    }

    @Override
    public String buildKeySelection(MainSubTableInfo item, String[] selectionColumns, String[] selectionArgs) {
        return null;
    }

    @Override
    public ContentValues toContentValues(MainSubTableInfo item) {
        return null;
    }
}
