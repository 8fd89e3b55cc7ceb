/*
 * SQLite helper that the table operators extend: the constructor takes the shared database from
 * WalletDBManager, and execSql runs a single statement. executeBatch runs one compiled statement
 * over many bind rows inside one transaction, and queryToStringArrays returns each result row as a
 * string array. Database errors in the batch and query paths are logged, not thrown.
 */
package com.huawei.wallet.storage.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.util.ArrayList;

public class Operator
{
    /**
     * database object
     */
    public SQLiteDatabase database;
    
    public Operator()
    {
        // The database is fetched once per instance, so an Operator keeps using the handle it got
        // at construction.
        this.database = WalletDBManager.getDatabase();
    }
    
    public void execSql(String sql, String[] args)
    {
        // Args are bound only when given; with null args the SQL text runs as it is.
        if (null != args)
        {
            this.database.execSQL(sql, args);
            return;
        }
        
        this.database.execSQL(sql);
    }
    
    public void executeBatch(String sql, ArrayList<String[]> values)
    {
        if (null == sql)
        {
            return;
        }
        
        SQLiteStatement statement = null;
        // beginTransaction sits inside the try so a failure there is logged too, and the
        // inTransaction check in finally avoids ending a transaction that never started.
        try
        {
            this.database.beginTransaction();
            
            statement = this.database.compileStatement(sql);
            if (null == values)
            {
                // Null values means a single run with no bindings, as clearCardInfo uses; an empty
                // list instead runs nothing and commits an empty transaction.
                statement.execute();
            }
            else
            {
                for (String[] strings : values)
                {
                    // Bindings are cleared for each row so that values from a longer previous row
                    // cannot carry over into the next execution.
                    statement.clearBindings();
                    statement.bindAllArgsAsStrings(strings);
                    statement.execute();
                }
            }
            
            // Reached only when every row ran. If any row throws, endTransaction in finally rolls
            // back the whole batch, and the caller learns of it only through the log.
            this.database.setTransactionSuccessful();
        }
        catch(Exception e)
        {
            LogC.logFull("Operator",
                    " database error !",
                    e,
                    907118100,
                    LogErrorConstant.buildErrorInfo("Operator.execSQL4Batch", e.getMessage()),
                    false, true);
        }
        finally
        {
            if (null != statement)
            {
                statement.close();
            }
            if (null != this.database && this.database.inTransaction())
            {
                this.database.endTransaction();
            }
        }
    }
    
    /**
     * Returns an empty list for null SQL, for no matching rows or for a runtime error; after an
     * error, rows already read stay in the returned list.
     */
    public ArrayList<String[]> queryToStringArrays(String sql, String[] selectionArgs)
    {
        ArrayList<String[]> list = new ArrayList<String[]>();
        if (null == sql)
        {
            return list;
        }
        
        Cursor cursor = null;
        
        try
        {
            cursor = this.database.rawQuery(sql, selectionArgs);
            if (null != cursor && cursor.moveToFirst())
            {
                list = new ArrayList<String[]>();
                int columnCount = cursor.getColumnCount();
                do
                {
                    String[] values = new String[columnCount];
                    for (int i = 0; i < columnCount; i++)
                    {
                        values[i] = cursor.getString(i);
                    }
                    
                    list.add(values);
                }
                while (cursor.moveToNext());
            }
        }
        catch (RuntimeException e)
        {
            LogC.logMetadata("Operator",
                    "database error ! sql is :",
                    907118122,
                    LogErrorConstant.buildErrorInfo("Operator.query2StringArray", e.getMessage()),
                    true);
        }
        finally
        {
            if (null != cursor)
            {
                // The cursor is closed on every path, including after a logged error.
                cursor.close();
            }
        }
        
        return list;
    }
}
