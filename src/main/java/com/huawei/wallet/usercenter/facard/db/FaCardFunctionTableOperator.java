/*
 * Maps FaFunctionInfo objects onto the facardfunctioninfo table for the generic operations in
 * BaseTableOperator. Each of the four fields goes to the column with the same name. On update,
 * rows are found by functionName, the table's primary key.
 */
package com.huawei.wallet.usercenter.facard.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.huawei.wallet.usercenter.facard.model.FaFunctionInfo;

public class FaCardFunctionTableOperator extends BaseTableOperator<FaFunctionInfo> {
    @Override // com.huawei.wallet.usercenter.facard.db.BaseTableOperator
    public void initTableName() {
        // Runs from the base constructor, so the table name is set before any operation.
        this.tableName = "facardfunctioninfo";
    }

    @Override // com.huawei.wallet.usercenter.facard.db.BaseTableOperator
    public ContentValues toContentValues(FaFunctionInfo faFunctionInfo) {
        ContentValues contentValues = new ContentValues();
        // All four columns are always written, so an update also rewrites functionName, and a null
        // router or jump mode breaks the not-null columns.
        contentValues.put(FaCardConfigInfo.NAME_KEY, faFunctionInfo.getFunctionName());
        contentValues.put(FaCardConfigInfo.ROUTER_KEY, faFunctionInfo.getFunctionRouter());
        contentValues.put(FaCardConfigInfo.JUMP_MODE_KEY, faFunctionInfo.getFunctionJumpMode());
        contentValues.put(FaCardConfigInfo.URL_KEY, faFunctionInfo.getFunctionUrl());
        return contentValues;
    }

    @Override // com.huawei.wallet.usercenter.facard.db.BaseTableOperator
    public String buildWhereClause(FaFunctionInfo faFunctionInfo, String[] strArr, String[] strArr2) {
        // The item's own functionName always leads the clause, as in "functionName = 'scan'", and
        // any columns in strArr are joined after it with "and".
        return buildSelection(FaCardConfigInfo.NAME_KEY, faFunctionInfo.getFunctionName(), strArr, strArr2);
    }

    @Override // com.huawei.wallet.usercenter.facard.db.BaseTableOperator
    public FaFunctionInfo readItem(Cursor cursor) {
        FaFunctionInfo faFunctionInfo = new FaFunctionInfo();
        // The cursor must carry all four columns, as the SELECT * from queryItems does; a missing
        // column gives index -1 and getString then fails.
        String string = cursor.getString(cursor.getColumnIndex(FaCardConfigInfo.NAME_KEY));
        String string2 = cursor.getString(cursor.getColumnIndex(FaCardConfigInfo.ROUTER_KEY));
        String string3 = cursor.getString(cursor.getColumnIndex(FaCardConfigInfo.JUMP_MODE_KEY));
        String string4 = cursor.getString(cursor.getColumnIndex(FaCardConfigInfo.URL_KEY));
        faFunctionInfo.setFunctionName(string);
        faFunctionInfo.setFunctionRouter(string2);
        faFunctionInfo.setFunctionJumpMode(string3);
        faFunctionInfo.setFunctionUrl(string4);
        return faFunctionInfo;
    }
}
