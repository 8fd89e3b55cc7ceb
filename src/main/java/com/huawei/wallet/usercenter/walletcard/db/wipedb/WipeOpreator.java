/*
 * Maps WipeItem objects to and from rows of wipe_table, and reads back the rows for one card
 * number whose wipe time is later than a given value. fromCursor and toContentValues use the same
 * four columns: user_id, card_number, wipe_time and wipe_status. getAllItems runs the SQL from
 * createQuerySql on the inherited database field and turns each row into an item through
 * fromCursor. createTable only sets the inherited tableName field.
 */
package com.huawei.wallet.usercenter.walletcard.db.wipedb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.walletcard.db.NewOperator;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for wipe_table. The column names used here must match in getItem and
 * toContentValues.
 */
public class WipeOpreator extends NewOperator<WipeItem> {
    /**
     * The two placeholders are bound in order, so callers must pass args as {cardNumber,
     * wipeTime}.
     */
    @NonNull
    public static final String createQuerySql() {
        StringBuilder sb = new StringBuilder(64);
        sb.append("SELECT * FROM ").append("wipe_table").append(" WHERE card_number = ? ")
                .append(" AND wipe_time > ? ");
        return sb.toString();
    }

    /**
     * 设置数据库表名字
     */
    @Override
    public void createTable() {
        // Only assigns the name here; no CREATE statement is run by this method.
        this.tableName = "wipe_table";
    }

    /**
     * 主要用于把Cursor里面的字段映射到自己的对象上面
     *
     * @param cursor
     * @return
     */
    @Override
    public WipeItem fromCursor(Cursor cursor) {
        WipeItem item = new WipeItem();
        // Expects the cursor to already sit on a row; getAllItems ensures this by moving it before
        // each call.
        String userId = cursor.getString(cursor.getColumnIndex("user_id"));
        String cardNumberEnd = cursor.getString(cursor.getColumnIndex("card_number"));
        String wipeTime = cursor.getString(cursor.getColumnIndex("wipe_time"));
        int wipeStatus = cursor.getInt(cursor.getColumnIndex("wipe_status"));
        item.setUserId(userId);
        item.setCardNumber(cardNumberEnd);
        item.setWipeTime(wipeTime);
        item.setWipeStatus(wipeStatus);
        return item;
    }

    /**
     * 主要用于把自己类的字段映射到ContentValues
     *
     * @param item
     * @return
     */
    @Override
    public ContentValues toContentValues(WipeItem item) {
        ContentValues cv = new ContentValues();
        cv.put("user_id", item.getUserId());
        cv.put("card_number", item.getCardNumber());
        cv.put("wipe_time", item.getWipeTime());
        // An item whose status was never set is stored with wipe_status 0.
        cv.put("wipe_status", item.getWipeStatus());
        return cv;
    }

    /**
     * 根据user_id拼接更新条件的where子句
     *
     * @param item
     * @param keys
     * @param value
     * @return
     */
    @Override
    public String buildWhereClause(WipeItem item, String[] keys, String[] value) {
        // Matches rows by user_id alone, so card number and wipe time play no part in the
        // condition.
        return buildWhereString("user_id", item.getUserId(), keys, value);
    }

    /**
     * 获取wipe表数据
     *
     * @param args
     * @return
     */
    public List<WipeItem> getAllItems(String[] args) {
        SQLiteDatabase sqldb = this.database;
        if (sqldb == null) {
            return null;
        }
        // Stays null when the query finds no rows, so callers get null rather than an empty list
        // for "nothing found" as well as for a missing database.
        List<WipeItem> items = null;
        Cursor cursor = null;
        try {
            cursor = sqldb.rawQuery(createQuerySql(), args);
            if ((cursor != null) && (cursor.moveToFirst())) {
                items = new ArrayList();
                do {
                    WipeItem item = fromCursor(cursor);
                    items.add(item); // 通过遍历查询到的游标cursor逐个取出 为各个卡的属性赋值后，添加到集合中
                } while (cursor.moveToNext()); // cursor.moveToNext()是判断下一个位置是否有值的方法
            }
        } catch (RuntimeException e) {
            // A runtime failure is only logged; any rows read before it are still returned.
            LogC.e("WipeOpreator", "getAllItems database error ! sql is :RuntimeException", false);
        } finally {
            if (cursor != null) {
                cursor.close(); // 释放数据库游标
            }
        }
        return items;
    }

    @Override
    public String[] getUniqueFields(WipeItem item) {
        // Returns an empty array, so no field is reported as unique for a wipe item.
        return new String[0];
    }
}
