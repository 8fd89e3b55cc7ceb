package com.huawei.hvi.ability.component.db.manager.upgrade;

import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.hvi.ability.component.db.dao.DaoMaster;
import com.huawei.hvi.ability.component.exception.TypeMatchException;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.CloseUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Handle the database update
 *
 */
public final class MigrationHelper {

    private static final String TAG = "DBCM_MigrationHelper";

    private static final MigrationHelper instance = new MigrationHelper();

    private MigrationHelper() {
    }

    /**
     * Gets the instance
     *
     * @return instance
     */
    public static MigrationHelper getInstance() {
        return instance;
    }

    /**
     * Upgrade database
     *
     * @param db         Database
     * @param daoClasses Database class to be upgraded
     */
    public void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // Back up the data
        backupTables(db, daoClasses);
        // Delete old database table
        DaoMaster.dropAllTables(db);
        // Create new database table
        DaoMaster.createAllTables(db);
        // Restore the backup data by backups
        restoreTables(db, daoClasses);
    }

    /**
     * Backup tables, create temporary table.
     *
     * @param db         Database
     * @param daoClasses Database definition
     */
    private void backupTables(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {

        // Each table is copied to <table>_TEMP, so USER becomes USER_TEMP. CREATE TABLE has no IF
        // NOT EXISTS, so that name must not already exist.
        for (int idx = 0; idx < daoClasses.length; idx++) {
            // DaoConfig is built from the current DAO class, so its properties describe the new
            // schema. The check against the live table keeps only the columns the old table really
            // has.
            DaoConfig oldDaoCfg = new DaoConfig(db, daoClasses[idx]);
            String tablename = oldDaoCfg.tablename;
            String backuptableName = oldDaoCfg.tablename.concat("_TEMP");
            List<String> remaincolumns = new ArrayList<String>();

            StringBuilder createtablesql = new StringBuilder();
            String sep = "";
            createtablesql.append("CREATE TABLE ").append(backuptableName).append(" (");
            // Keep only the fields that exist in the old table
            for (int idxproperty = 0; idxproperty < oldDaoCfg.properties.length; idxproperty++) {
                String colname = oldDaoCfg.properties[idxproperty].columnName;
                // Columns that are new in the schema are absent from the old table. They are left
                // out so the copy below names no missing column.
                if (getColumnNames(db, tablename).contains(colname)) {
                    remaincolumns.add(colname);
                    String coltype = null;
                    try {
                        coltype = getColumnType(oldDaoCfg.properties[idxproperty].type);
                    } catch (Exception e) {
                        Logger.e(TAG, e);
                    }

                    createtablesql.append(sep).append(colname).append(' ').append(coltype);
                    // The primary key flag is carried over so the backup keeps the key constraint
                    // on that column.
                    if (oldDaoCfg.properties[idxproperty].primaryKey) {
                        createtablesql.append(" PRIMARY KEY");
                    }
                    sep = ",";
                }
            }
            createtablesql.append(");");

            // Create temp table
            db.execSQL(createtablesql.toString());

            // Move the old data to tem table
            String sqlcolumns = TextUtils.join(",", remaincolumns);
            // Both sides use the same column list, so values line up by position. For example, an
            // old table with ID, NAME and a new schema with ID, NAME, AGE copies ID,NAME.
            db.execSQL("INSERT INTO " + backuptableName + " (" + sqlcolumns + ") SELECT " + sqlcolumns + " FROM " + tablename + ";");
        }

    }

    /**
     * Restore backup data
     *
     * @param db         Database
     * @param daoClasses Database definition
     */
    private void restoreTables(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (int idx = 0; idx < daoClasses.length; idx++) {
            // This runs after createAllTables, so tablename now has the new schema and the _TEMP
            // table holds the old rows.
            DaoConfig newDaoCfg = new DaoConfig(db, daoClasses[idx]);
            String tablename = newDaoCfg.tablename;
            String backuptname = newDaoCfg.tablename.concat("_TEMP");

            // get all old table field
            List<String> remaintcolumns = new ArrayList<String>();
            for (int idxproperty = 0; idxproperty < newDaoCfg.properties.length; idxproperty++) {
                String colname = newDaoCfg.properties[idxproperty].columnName;
                List<String> oldcolumns = getColumnNames(db, backuptname);
                // Only columns present in both the new schema and the backup are copied. New
                // columns get their defaults, and columns that were removed are lost when the
                // backup is dropped.
                if (oldcolumns.contains(colname)) {
                    remaintcolumns.add(colname);
                }
            }

            String sqlcolumns = TextUtils.join(",", remaintcolumns);

            // The drop runs only after the INSERT. If the INSERT throws, the backup table is left
            // in place.
            StringBuilder dropTableStringBuilder = new StringBuilder();
            dropTableStringBuilder.append("DROP TABLE ").append(backuptname);

             // Restore data from temp table to new table
            db.execSQL("INSERT INTO " + tablename + " (" + sqlcolumns + ") SELECT " + sqlcolumns + " FROM " + backuptname + ";");

            // Delete temp table from database
            db.execSQL(dropTableStringBuilder.toString());
        }
    }

    /**
     * Get column type
     *
     * @param type Column type
     * @return Column info
     * @throws TypeMatchException if field type no matching，throw exception
     */
    private String getColumnType(Class<?> type) throws TypeMatchException {
        String ret = null;

        // Types are matched by class name. String maps to TEXT; Long, Integer and long map to
        // INTEGER; Boolean maps to BOOLEAN. Any other type, including int and boolean, throws
        // TypeMatchException.
        if (String.class.getName().equals(type.getName())) {
            ret = "TEXT";
        } else if (Long.class.getName().equals(type.getName()) || Integer.class.getName().equals(type.getName()) || long.class.getName().equals(type.getName())) {
            ret = "INTEGER";
        } else if (Boolean.class.getName().equals(type.getName())) {
            ret = "BOOLEAN";
        } else {
            throw new TypeMatchException(type);
        }
        return ret;
    }

    /**
     * Get all the fields by tablename
     *
     * @param db        Database
     * @param tableName Table name
     * @return All the fields of table
     */
    private static List<String> getColumnNames(Database db, String tableName) {
        Cursor cursor = null;
        List<String> ret = new ArrayList<String>();
        try {
            // LIMIT 1 keeps the query small. The cursor reports the column names even when the
            // table has no rows.
            String sql = "SELECT * FROM " + tableName + " limit 1";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                ret = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
            }
        } catch (Exception e) {
            // On any failure, such as a missing table, an empty list is returned and every column
            // is treated as absent.
            Logger.e(tableName, e.getMessage(), e);
        } finally {
            // Closed in finally so the cursor is released even when the query throws.
            CloseUtils.close(cursor);
        }

        return ret;
    }
}
