/*
 * Builds and runs one UPDATE statement that sets the named columns of a table to the given values,
 * logging and returning when input is incomplete. Names and values are spliced into the SQL text
 * unchanged, so each value must already be a valid SQL literal, such as a quoted string.
 */
package com.huawei.hvi.ability.component.db.manager.upgrade;

import android.database.SQLException;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.ArrayUtils;

import org.greenrobot.greendao.database.Database;

/**
 * the util to deal with upgrade
 *
 */
public final class UpgradeUtil {

    private UpgradeUtil() {

    }

    /**
     * Update fields values to database
     *
     * @param db          Database
     * @param tableName   table name
     * @param columnName  columnName
     * @param columnValue columnValue
     */
    public static void updateValues(Database db, String tableName, String[] columnName, String[] columnValue) {

        if (db == null || tableName == null) {
            Logger.w(TAG, "update conditions is not meet ");
            return;
        }

        if (ArrayUtils.isEmpty(columnName) || ArrayUtils.isEmpty(columnValue)) {
            Logger.w(TAG, "update conditions is not meet ");
            return;
        }

        // Names and values are paired by index, so unequal lengths cannot be matched.
        if (columnName.length != columnValue.length) {
            Logger.w(TAG, "columnName length != columnValue.length");
            return;
        }

        int nlen = columnName.length;
        String spstr = "";
        StringBuilder sb = new StringBuilder();

        // Example: names {a, b} and values {1, 2} produce "a = 1,b = 2", with commas only between
        // pairs.
        for (int i = 0; i < nlen; i++) {
            spstr = columnName[i] + " = " + columnValue[i];

            if (i < (nlen - 1)) {
                sb.append(spstr).append(",");
            } else {
                sb.append(spstr);
            }

        }

        // update table column
        try {
            // With no WHERE clause, every row of the table receives these values; an SQLException
            // is logged, not rethrown.
            db.execSQL("update " + tableName + " set " + sb.toString());
        } catch (SQLException e) {
            Logger.e(TAG, "updateValues is error , tableName = " + tableName);
        }
    }

    private static final String TAG = "DBCM_UpgradeUtil";
}
