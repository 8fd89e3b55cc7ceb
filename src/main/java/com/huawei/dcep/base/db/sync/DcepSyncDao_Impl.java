/*
 * Carries out the two DcepSyncDao operations against the RoomDatabase passed to the constructor.
 * The constructor builds one insertion adapter, whose bind step fills the two placeholders of an
 * INSERT OR REPLACE statement. insertAll runs that adapter inside a transaction. getAll runs a
 * pooled SELECT, walks the cursor and copies each row into a new DcepSyncNum. Both methods work on
 * the shared database handle and first check that no suspending transaction is active.
 */
package com.huawei.dcep.base.db.sync;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

// Room Dao 接口的实现类，提供同步编号的数据库操作方法的实现
public final class DcepSyncDao_Impl implements DcepSyncDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<DcepSyncNum> __insertionAdapterOfDcepSyncNum;

    public DcepSyncDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // 创建插入适配器，用于将同步编号插入到数据库表中
        this.__insertionAdapterOfDcepSyncNum = new EntityInsertionAdapter<DcepSyncNum>(roomDatabase) {
            // Placeholder 1 is dcep_sync_id and placeholder 2 is dcep_sync_num, matching the
            // column order in createQuery; swapping them would store each id as a number and each
            // number as an id.
            public void bind(SupportSQLiteStatement supportSQLiteStatement, DcepSyncNum dcepSyncNum) {
                // 设置插入数据的主键字段
                supportSQLiteStatement.bindLong(1, dcepSyncNum.id);
                // 设置插入数据的同步编号字段
                supportSQLiteStatement.bindLong(2, dcepSyncNum.num);
            }

            // Because of OR REPLACE, a row with an existing id overwrites the old one: inserting
            // id 1 with num 5 and then id 1 with num 7 leaves a single row holding 7.
            public String createQuery() {
                // SQL 插入语句，将同步编号数据插入到 DcepSyncNum 表中
                return "INSERT OR REPLACE INTO `DcepSyncNum` (`dcep_sync_id`,`dcep_sync_num`) VALUES (?,?)";
            }
        };
    }

    // 插入一个 DcepSyncNum 对象到数据库中
    public void insertAll(DcepSyncNum dcepSyncNum) {
        // 断言非暂停事务，确保不在暂停事务中执行数据库操作
        this.__db.assertNotSuspendingTransaction();
        // 开启事务
        this.__db.beginTransaction();
        // If the insert throws, setTransactionSuccessful is skipped, so endTransaction in the
        // finally block rolls the write back instead of committing it.
        try {
            // 插入同步编号数据到数据库
            this.__insertionAdapterOfDcepSyncNum.insert(dcepSyncNum);
            // 设置事务成功
            this.__db.setTransactionSuccessful();
        } finally {
            // 结束事务
            this.__db.endTransaction();
        }
    }

    // 获取所有的 DcepSyncNum 对象列表
    public List<DcepSyncNum> getAll() {
        // 创建 SQL 查询语句，查询所有同步编号数据
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM DcepSyncNum", 0);
        // 断言非暂停事务，确保不在暂停事务中执行数据库操作
        this.__db.assertNotSuspendingTransaction();
        // 执行查询操作
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // 获取字段索引
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "dcep_sync_id");
            // Columns are looked up by name before any row is read, and getColumnIndexOrThrow
            // throws if either column is missing from the result.
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "dcep_sync_num");
            // 创建结果列表
            ArrayList arrayList = new ArrayList(query.getCount());
            // 遍历查询结果
            while (query.moveToNext()) {
                // An empty table still yields an empty list, not null, because the list is created
                // before the loop.
                DcepSyncNum dcepSyncNum = new DcepSyncNum();
                // 设置同步编号对象的 ID
                dcepSyncNum.id = query.getInt(columnIndexOrThrow);
                // 设置同步编号对象的同步编号值
                dcepSyncNum.num = query.getInt(columnIndexOrThrow2);
                // 添加到结果列表中
                arrayList.add(dcepSyncNum);
            }
            // 返回包含所有同步编号对象的列表
            return arrayList;
        } finally {
            // 关闭游标
            query.close();
            // 释放查询对象
            acquire.release();
        }
    }
}
