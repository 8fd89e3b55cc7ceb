/*
 * Generic SQLite access for one table whose rows map to objects of type T. Subclasses supply the
 * row-to-object and object-to-ContentValues conversions, the update where clause, the log tag and
 * the table setup in initialize(). The constructor captures a lock and the shared database, then
 * calls initialize(). Insert, update and delete methods hold the lock around their statements, and
 * they log and drop exceptions instead of throwing; the two read methods only check that a lock
 * exists. SQL text is assembled by buildSql, which joins equality conditions with AND, either as ?
 * placeholders for caller-bound values or as quoted literals.
 */
package com.huawei.wallet.common.servicecard.common.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.db.WalletDBManager;
import com.huawei.wallet.util.report.ReportUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * 
 * 用于服务卡与服务卡编排数据操作的基础类
 * 
 * 
 */
public abstract class ServiceCardBaseTableOperator<T>
{

    public static final String TAG = "ServiceCardBaseTableOpe";

    /**
     * buildSql emits a SELECT for this value and for any value other than OPERATION_DELETE.
     */
    public static final int OPERATION_SELECT = 2;

    /**
     * The only operation value that makes buildSql emit a DELETE.
     */
    public static final int OPERATION_DELETE = 1;

    /**
     * Set only by the four-argument constructor; with the no-argument constructor it stays null,
     * and every method that touches it returns early.
     */
    public SQLiteDatabase database;

    /**
     * Default tag, replaced in the constructor when getLogTag() returns a non-empty string.
     */
    public String logTag = "BaseTableOperator";

    /**
     * Guards writes; when null, all methods except insertValues and the SQL builders do nothing
     * and return their failure value.
     */
    public Lock lock;

    /**
     * Target of every statement built here; nothing in this class assigns it.
     */
    public String tableName;

    /**
     * 初始化
     * 
     */
    public abstract void initialize();

    /**
     * The lock field is taken from the first argument. initialize() runs last, so it already sees
     * logTag, lock and database set.
     */
    public ServiceCardBaseTableOperator(Lock writeConn, Lock lock)
    {
        if (!TextUtils.isEmpty(getLogTag()))
        {
            logTag = getLogTag();
        }
        this.lock = writeConn;
        database = WalletDBManager.getDatabase();
        initialize();
    }

    /**
     * Leaves database and lock null, so the data methods return at once with null, -1 or nothing.
     */
    public ServiceCardBaseTableOperator()
    {
    }

    /**
     * 从cursor当前行构造数据对象
     * 
     * @param cursor
     *            查询结果
     * @return 数据对象
     */
    public abstract T fromCursor(Cursor cursor);

    /**
     * 
     * 获取表中对应的日志标记
     * 
     * @return 日志标记
     */
    public abstract String getLogTag();

    /**
     * 
     * 将数据对象转化为ContentValues
     * 
     * @param item
     * @return ContentValues
     */
    public abstract ContentValues toContentValues(T item);

    /**
     * 
     * 获取更新语句的where条件
     * 
     * @param item
     * @param conditions
     * @param nullValueKey
     * @return where条件
     */
    public abstract String getUpdateCondition(T item, String[] conditions, String[] nullValueKey);

    /**
     * 插入服务卡数据
     * 
     * @param cv
     *            待插入的数据
     * @return 插入结果
     */
    public long insertValues(ContentValues cv)
    {
        // Returns -1 so callers get the same failure value that SQLiteDatabase.insert gives on
        // error.
        if (null == database)
        {
            return -1;
        }
        // This does not take the lock itself; insertItem and insertItems call it while holding the
        // lock.
        long value = database.insert(tableName, null, cv);
        LogC.debug(logTag, ("insertToCache result:" + value), false);
        return value;
    }

    /**
     * 插入服务卡数据
     * 
     * @param item
     *            卡片信息
     */
    public void insertItem(T item)
    {
        // Returns before locking, so unlock in the finally block is never reached with a null
        // lock.
        if (isLockMissing())
        {
            return;
        }
        try
        {
            lock.lock();
            // A null item is skipped silently, but the lock is still taken and released.
            if (null != item)
            {
                insertValues(toContentValues(item));
            }
        }
        catch (Exception exception)
        {
            LogC.error(TAG, "insert(T data)) has some exception", false);
        }
        finally
        {
            lock.unlock();
        }
    }

    /**
     * 插入服务卡数据
     * 
     * @param itemList
     *            itemList
     */
    public void insertItems(List<T> itemList)
    {
        if (isLockMissing())
        {
            return;
        }
        try
        {
            lock.lock();
            if (null != itemList)
            {
                int size = itemList.size();
                // An empty list returns here; the outer finally still releases the lock.
                if (0 == size)
                {
                    return;
                }
                if (null != database)
                {
                    // All rows go into one transaction. An exception from toContentValues skips
                    // setTransactionSuccessful, so the batch is rolled back. SQLiteDatabase.insert
                    // reports a failed row as -1 instead of throwing, so one bad row does not undo
                    // the rest.
                    database.beginTransaction();
                    try
                    {
                        for (int index = 0; index < size; index++)
                        {
                            insertValues(toContentValues(itemList.get(index)));
                        }
                        database.setTransactionSuccessful();
                    }
                    finally
                    {
                        database.endTransaction();
                    }
                }
                else
                {
                    LogC.error(logTag, "insert , sqldb is null", false);
                }
            }
        }
        catch (Exception exception)
        {
            LogC.error(TAG, "insert(List<T> datas) has some exception", false);
        }
        finally
        {
            lock.unlock();
        }
    }

    /**
     * 更新缓存
     * 
     * @param values
     *            values
     * @param whereClause
     *            whereClause
     * @param whereArgs
     *            whereArgs
     * @return 更新条目数
     */
    public int updateValues(ContentValues values, String whereClause, String[] whereArgs)
    {
        // Result is the number of affected rows, or -1 when the lock or database is missing or the
        // update throws.
        int value = -1;
        if (isLockMissing())
        {
            return value;
        }
        try
        {
            lock.lock();
            if (null == database)
            {
                LogC.error(logTag, "update , sqldb is null", false);
                return value;
            }
            value = database.update(tableName, values, whereClause, whereArgs);
            LogC.debug(logTag, ("update contentValues returnCode is " + value), false);
        }
        catch (Exception e)
        {
            LogC.error(TAG, "update contentValues has some exception", false);
            return -1;
        }
        finally
        {
            lock.unlock();
        }
        return value;
    }

    /**
     * 判断锁是否为空
     * 
     * @return true/false
     */
    public final boolean isLockMissing()
    {
        if (lock == null)
        {
            return true;
        }
        return false;
    }

    /**
     * 更新缓存
     * 
     * @param item
     *            item
     * @return 更新条目数
     */
    public int updateItem(T item, String[] conditions, String[] nullValueKey)
    {
        // Same result rules as updateValues: affected row count, or -1 on a missing lock, a
        // missing database or an exception.
        int value = -1;
        if (isLockMissing())
        {
            return value;
        }
        try
        {
            lock.lock();
            if (database == null)
            {
                LogC.error(logTag, "update , sqldb is null", false);
                return value;
            }
            // Each call converts the whole item, so every column from toContentValues is written,
            // not only the changed ones.
            ContentValues values = toContentValues(item);
            String whereStr = getUpdateCondition(item, conditions, null);
            value = database.update(tableName, values, whereStr, nullValueKey);
            LogC.debug(logTag, ("update returnCode is " + value), false);
        }
        catch (Exception exception)
        {
            LogC.error(TAG, "update(T item, String[] conditions, String[] args) has some exception", false);
            return -1;
        }
        finally
        {
            lock.unlock();
        }
        return value;
    }

    /**
     * 批量更新缓存
     * 
     * @param items
     *            items
     */
    public void updateAllItems(List<T> items, String[] conditions, String[] nullValueKey)
    {
        // Checks the database before the lock; with either missing, nothing is updated.
        if (database == null)
        {
            LogC.error(logTag, "update all  , sqldb is null", false);
            return;
        }
        if (isLockMissing())
        {
            return;
        }
        // The lock is held for the whole transaction; each updateItem call takes it again for its
        // own row.
        lock.lock();
        try
        {
            database.beginTransaction();
            try
            {
                for (T item : items)
                {
                    updateItem(item, conditions, nullValueKey);
                }
                // updateItem catches its own exceptions and returns -1, so a failing row still
                // lets the transaction be marked successful and the other rows are kept.
                database.setTransactionSuccessful();
            }
            finally
            {
                database.endTransaction();
            }
        }
        finally
        {
            lock.unlock();
        }
    }

    /**
     * 删除缓存
     */
    public void deleteAll()
    {
        if (isLockMissing())
        {
            return;
        }
        try
        {
            lock.lock();
            if (database == null)
            {
                LogC.error(logTag, "deleteAllCache , sqldb is null", false);
                return;
            }
            // With no conditions, buildSql yields "DELETE FROM <tableName>", which removes every
            // row.
            database.execSQL(buildSql(OPERATION_DELETE, tableName, null, null, null, false));
        }
        catch (Exception exception)
        {
            LogC.error(TAG, "deleteAllCache() has some exception", false);
        }
        finally
        {
            lock.unlock();
        }
    }

    /**
     * 删除缓存
     * 
     * @param condition
     *            删除条件
     * @param args
     *            删除条件值
     */
    public void deleteByCondition(String condition, String args)
    {
        if (isLockMissing())
        {
            return;
        }
        try
        {
            lock.lock();
            if (database == null)
            {
                LogC.error(logTag, "delete , sqldb is null", false);
                return;
            }
            // 条件值以绑定参数传入
            database.execSQL(buildSql(OPERATION_DELETE,
                tableName,
                new String[] {condition},
                null,
                null,
                false),
                new Object[] {args});
        }
        catch (Exception exception)
        {
            LogC.error(TAG, "delete(String condition, String args) has some exception", false);
        }
        finally
        {
            lock.unlock();
        }

    }

    /**
     * 删除缓存
     * 
     * @param condition
     *            删除条件
     * @param args
     *            删除条件值
     */
    public void deleteByConditions(String[] condition,
            String[] args, String orderName, boolean isASC)
    {
        if (isLockMissing())
        {
            return;
        }
        try
        {
            lock.lock();
            if (database == null)
            {
                LogC.error(logTag, "delete , sqldb is null", false);
                return;
            }
            // This branch runs without a bind array. With null or empty conditions the statement
            // has no WHERE and clears the table. With conditions but null args, placeholders are
            // emitted with nothing bound.
            if ((args == null) || (condition == null) || (condition.length == 0))
            {
                database.execSQL(buildSql(OPERATION_DELETE,
                    tableName,
                    condition,
                    args,
                    orderName,
                    isASC));
            }
            else
            {
                // 条件值以绑定参数传入，个数与条件一致
                database.execSQL(buildSql(OPERATION_DELETE,
                    tableName,
                    condition,
                    null,
                    orderName,
                    isASC),
                    Arrays.copyOf(args, condition.length));
            }
        }
        catch (Exception exception)
        {
            LogC.error(TAG,
                "delete(String[] condition, String[] args,"
                        + " String orderName, boolean order) has some exception",
                false);
        }
        finally
        {
            lock.unlock();
        }
    }

    /**
     * 
     * 按条件查询数据列表
     * 
     * @param conditions
     * @param args
     * @param orderby
     * @param isASC
     * @return 数据列表
     */
    public List<T> getAllItems2(String[] conditions, String[] args, String orderby, boolean isASC)
    {
        try
        {
            // Returns null, not an empty list, when the lock or database is missing, no row
            // matches or a RuntimeException occurs; a returned list always has at least one
            // element.
            List<T> itemList = null;
            if (isLockMissing())
            {
                return itemList;
            }
            if (database == null)
            {
                LogC.error(logTag, "getAllItems , sqldb is null", false);
                return itemList;
            }
            Cursor cursor = null;
            try
            {
                // Conditions become ? placeholders because null is passed as the value array; args
                // is bound by rawQuery in the same order, one value per condition.
                String sql = buildSql(OPERATION_SELECT, tableName, conditions, null, orderby, isASC);
                cursor = database.rawQuery(sql, args);
                if ((null != cursor) && cursor.moveToFirst())
                {
                    // Created only after moveToFirst succeeds, which is why an empty result stays
                    // null.
                    itemList = new ArrayList<T>();
                    do
                    {
                        T data = fromCursor(cursor);
                        itemList.add(data);
                    }
                    while (cursor.moveToNext());
                }
                else
                {
                    LogC.debug(logTag, "cursor == null || !cursor.moveToFirst()", false);
                    return itemList;
                }
            }
            catch (RuntimeException ex)
            {
                LogC.error(logTag, "getAllItems database error ! sql is RuntimeException:", false);
                // Besides logging, the exception message is sent through ReportUtil; getDataByKey2
                // only logs.
                ReportUtil.create(TAG).setMessage(ex.getMessage()).report();
                return itemList;
            }
            finally
            {
                // Closed on every path, including the early returns inside the try, because
                // finally runs before they leave.
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            return itemList;
        }
        catch (Exception exception)
        {
            LogC.error(TAG,
                "getAllItems(String[] conditions, String[] args,"
                        + " String orderName, boolean isASC) has some exception",
                false);
            return null;
        }
    }

    /**
     * 查询指定条件记录
     * 
     * @param condition
     *            名称
     * @param values
     *            值
     * @return 返回数据对象
     */
    public T getDataByKey2(String condition,
            String values)
    {
        try
        {
            // Returns null when the lock is missing, the condition is null, the database is
            // missing, no row matches or the query throws.
            T item = null;
            if (isLockMissing())
            {
                return item;
            }
            if (condition == null)
            {
                return item;
            }
            if (database == null)
            {
                LogC.error(logTag, "getDataByKey , sqldb is null", false);
                return item;
            }
            Cursor cursor = null;
            try
            {
                // Builds "SELECT * FROM <tableName> WHERE <condition> =  ? " and binds values to
                // it. Passing true has no effect because no order column is given.
                cursor = database.rawQuery(buildSql(OPERATION_SELECT,
                    tableName,
                    new String[] {condition},
                    null,
                    null,
                    true),
                    new String[] {values});
                if (cursor != null && cursor.moveToFirst() && cursor.getColumnCount() > 0)
                {
                    // Only the first matching row is converted; any others are ignored.
                    item = fromCursor(cursor);
                }
            }
            catch (RuntimeException ex)
            {
                LogC.error(logTag, "getDataByKey database error ! sql is RuntimeException:", false);
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            return item;
        }
        catch (Exception exception)
        {
            LogC.error(TAG, "getDataByKey(String key, String value) has some exception", false);
            return null;
        }
    }

    /**
     *
     * 构造查询条件
     * @param key
     * @param strColumnVaule
     * @param conditions
     * @param args
     * @return 查询条件
     */
    public String buildWhereClause(String key,Object strColumnVaule,String[] conditions,
            String[] args)
    {
        // Values are written as quoted literals, not bound. With key "id", value 5, conditions
        // {a,b} and args {x,y}, the result is "id = '5' and a =  'x' and b =  'y'". With a null
        // key the first condition has no leading " and ".
        StringBuilder whereStb = new StringBuilder(64);
        if (key != null)
        {
            whereStb.append(key);
            whereStb.append(" = '");
            whereStb.append(strColumnVaule);
            whereStb.append("'");

        }
        // When args is not null it needs at least as many entries as conditions, since index i is
        // read for each one. When args is null every condition gets " ? ".
        if ((null != conditions) && (0 < conditions.length))
        {
            /* 循环遍历传过来的数组进行SQL构造 */
            String temp = " ? ";
            for (int i = 0; i < conditions.length; i++)
            {
                if (key != null)
                {
                    whereStb.append(" and ");
                    if (args != null)
                    {
                        temp = " '" + args[i] + "'";
                    }
                    whereStb.append(conditions[i] + " = " + temp);
                }
                else
                {
                    if (0 == i)
                    {
                        if (args != null)
                        {
                            temp = " '" + args[i] + "'";
                        }
                        whereStb.append(conditions[i] + " = " + temp);
                    }
                    else
                    {
                        whereStb.append(" and ");
                        if (args != null)
                        {
                            temp = " '" + args[i] + "'";
                        }
                        whereStb.append(conditions[i] + " = " + temp);
                    }
                }
            }
        }
        return whereStb.toString();
    }

    /**
     * 构造原生 SQL 语句
     * 
     * @param operation
     *            数据库操作标志
     * @param tableName
     *            表名称
     * @param conditions
     *            字段数组
     * @param args
     *            字段值数组，为空时使用占位符
     * @param orderName
     *            排序字段
     * @param isASC
     *            是否升序
     * @return SQL语句
     */
    public static final String buildSql(int operation,
            String tableName,
            String[] conditions,
            String[] args,
            String orderName,
            boolean isASC)
    {
        // Example: (OPERATION_DELETE, "t", {a,b}, null, null, false) gives "DELETE FROM t WHERE a
        // =  ?  AND b =  ? ". With args {1,2} it gives "DELETE FROM t WHERE a = '1' AND b =  '2'".
        StringBuilder stb = new StringBuilder(64);

        if (operation == OPERATION_DELETE)
        {
            stb.append("DELETE FROM ");
        }
        else
        {
            stb.append("SELECT * FROM ");
        }
        stb.append(tableName);

        if ((null != conditions) && (0 < conditions.length))
        {
            /* 循环遍历传过来的数组进行SQL构造 */
            String temp = " ? ";
            // When args is not null, each condition reads args at the same index, so args needs at
            // least conditions.length entries.
            for (int i = 0; i < conditions.length; i++)
            {
                if (0 == i)
                {
                    if (args != null)
                    {
                        temp = "'" + args[i] + "'";
                    }
                    stb.append(" WHERE " + conditions[0] + " = " + temp);
                }
                else
                {
                    if (args != null)
                    {
                        temp = " '" + args[i] + "'";
                    }
                    stb.append(" AND " + conditions[i] + " = " + temp);
                }
            }
        }

        // Ordering is added only for a non-empty orderName; isASC false gives " DESC ", and true
        // gives " ASC".
        if (!TextUtils.isEmpty(orderName))
        {
            stb.append(" order by ");
            stb.append(orderName);
            String temp = (isASC == false) ? " DESC " : " ASC";
            stb.append(temp);
        }
        return stb.toString();
    }

}
