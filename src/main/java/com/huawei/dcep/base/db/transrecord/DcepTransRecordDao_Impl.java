/*
 * Carries out every DcepTransRecordDao operation against the RoomDatabase passed to the
 * constructor. Writes go through two adapters that the constructor builds once: an INSERT OR
 * REPLACE statement bound with all seven fields, and a DELETE statement bound with transIndx
 * alone. Each write method wraps its adapter call in a begin, mark-successful, end transaction, so
 * a batch is committed whole or not at all. The three reads acquire a pooled query, bind at most
 * one argument, walk the cursor into new DcepTransRecord objects, and then close the cursor and
 * release the query in a finally block. Every method first checks that no suspending transaction
 * is active on the shared handle.
 */
package com.huawei.dcep.base.db.transrecord;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

// Room Dao 接口的实现类，提供数据库操作方法的实现，用于数据交易记录存储
public final class DcepTransRecordDao_Impl implements DcepTransRecordDao {
    /**
     * The single database handle that both adapters and every method use, so all operations here
     * share its transactions.
     */
    private final RoomDatabase __db;
    /**
     * Built once and reused; its statement deletes by primary key, so only the transIndx of each
     * record passed in matters.
     */
    private final EntityDeletionOrUpdateAdapter<DcepTransRecord> __deletionAdapterOfDcepTransRecord;
    private final EntityInsertionAdapter<DcepTransRecord> __insertionAdapterOfDcepTransRecord;

    public DcepTransRecordDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // 创建插入适配器，用于将交易记录插入到数据库表中
        this.__insertionAdapterOfDcepTransRecord = new EntityInsertionAdapter<DcepTransRecord>(roomDatabase) {
            // Each field is bound to the placeholder at the same position as its column in
            // createQuery, positions 1 to 7, and a null field is stored as SQL NULL through
            // bindNull rather than passed to bindString.
            public void bind(SupportSQLiteStatement supportSQLiteStatement, DcepTransRecord dcepTransRecord) {
                if (dcepTransRecord.creditorWalletId == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, dcepTransRecord.creditorWalletId);
                }
                if (dcepTransRecord.debtorWalletId == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, dcepTransRecord.debtorWalletId);
                }
                // transIndx is the primary-key column, so with OR REPLACE an incoming record whose
                // transIndx matches a stored row overwrites all seven columns of that row.
                if (dcepTransRecord.transIndx == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, dcepTransRecord.transIndx);
                }
                if (dcepTransRecord.tranTms == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, dcepTransRecord.tranTms);
                }
                if (dcepTransRecord.amount == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, dcepTransRecord.amount);
                }
                if (dcepTransRecord.tranType == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, dcepTransRecord.tranType);
                }
                if (dcepTransRecord.tranStatus == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, dcepTransRecord.tranStatus);
                }
            }

            // The order of the column list fixes the placeholder positions used by bind above, so
            // a new column has to be added at the same position in both places.
            public String createQuery() {
                // SQL 插入语句，将交易记录数据插入到数据库表中
                return "INSERT OR REPLACE INTO `DcepTransRecord` (`dcep_trans_record_creditorWalletId`,`dcep_trans_record_debtorWalletId`,`dcep_trans_record_transIndx`,`dcep_trans_record_tranTms`,`dcep_trans_record_amount`,`dcep_trans_record_tranType`,`dcep_trans_record_tranStatus`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        // 创建删除适配器，用于删除数据库表中的交易记录
        this.__deletionAdapterOfDcepTransRecord = new EntityDeletionOrUpdateAdapter<DcepTransRecord>(roomDatabase) {
            // Only placeholder 1 is bound, with the key, and the record's other fields play no
            // part: a record carrying transIndx "A" deletes the stored row "A" whatever amount or
            // status it holds.
            public void bind(SupportSQLiteStatement supportSQLiteStatement, DcepTransRecord dcepTransRecord) {
                if (dcepTransRecord.transIndx == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, dcepTransRecord.transIndx);
                }
            }

            // A key that matches no row deletes nothing and raises no error.
            public String createQuery() {
                // SQL 删除语句，删除数据库表中的交易记录数据
                return "DELETE FROM `DcepTransRecord` WHERE `dcep_trans_record_transIndx` = ?";
            }
        };
    }

    // 插入一个或多个 DcepTransRecord 对象到数据库中
    public void insertAll(DcepTransRecord... dcepTransRecordArr) {
        // 断言非暂停事务，确保不在暂停事务中执行数据库操作
        this.__db.assertNotSuspendingTransaction();
        // 开启事务
        this.__db.beginTransaction();
        // If inserting any element throws, setTransactionSuccessful is skipped and endTransaction
        // rolls back the whole batch, so earlier elements from the same call are not kept either;
        // an empty array runs no statement and changes nothing.
        try {
            // 插入交易记录数据到数据库
            this.__insertionAdapterOfDcepTransRecord.insert(dcepTransRecordArr);
            // 设置事务成功
            this.__db.setTransactionSuccessful();
        } finally {
            // 结束事务
            this.__db.endTransaction();
        }
    }

    // 插入一个或多个 DcepTransRecord 对象到数据库中
    public void insertAll(List<DcepTransRecord> list) {
        // 断言非暂停事务，确保不在暂停事务中执行数据库操作
        this.__db.assertNotSuspendingTransaction();
        // 开启事务
        this.__db.beginTransaction();
        // Same all-or-nothing rule as the varargs overload; the two differ only in how the records
        // are passed in.
        try {
            // 插入交易记录数据到数据库
            this.__insertionAdapterOfDcepTransRecord.insert(list);
            // 设置事务成功
            this.__db.setTransactionSuccessful();
        } finally {
            // 结束事务
            this.__db.endTransaction();
        }
    }

    // 删除指定的交易记录数据
    public void deleteUsers(List<DcepTransRecord> list) {
        // 断言非暂停事务，确保不在暂停事务中执行数据库操作
        this.__db.assertNotSuspendingTransaction();
        // 开启事务
        this.__db.beginTransaction();
        // handleMultiple runs the DELETE once per element, all inside this one transaction; this
        // method returns void, so callers get no count of how many rows were actually removed.
        try {
            // 删除交易记录数据
            this.__deletionAdapterOfDcepTransRecord.handleMultiple(list);
            // 设置事务成功
            this.__db.setTransactionSuccessful();
        } finally {
            // 结束事务
            this.__db.endTransaction();
        }
    }

    // 删除指定的交易记录数据
    public void deleteTranRecord(DcepTransRecord dcepTransRecord) {
        // 断言非暂停事务，确保不在暂停事务中执行数据库操作
        this.__db.assertNotSuspendingTransaction();
        // 开启事务
        this.__db.beginTransaction();
        // A failure during the delete skips setTransactionSuccessful, so endTransaction leaves the
        // table unchanged.
        try {
            // 删除交易记录数据
            this.__deletionAdapterOfDcepTransRecord.handle(dcepTransRecord);
            // 设置事务成功
            this.__db.setTransactionSuccessful();
        } finally {
            // 结束事务
            this.__db.endTransaction();
        }
    }

    // 获取所有的交易记录列表
    public List<DcepTransRecord> getAll() {
        // 创建 SQL 查询语句，查询所有的交易记录数据，按照交易时间降序排列
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM dceptransrecord ORDER BY dcep_trans_record_tranTms DESC", 0);
        // 断言非暂停事务，确保不在暂停事务中执行数据库操作
        this.__db.assertNotSuspendingTransaction();
        // 执行查询操作
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        // The query object was acquired from a pool before this try; the finally block closes the
        // cursor and returns the query to the pool even when reading a row throws.
        try {
            // 获取字段索引
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "dcep_trans_record_creditorWalletId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "dcep_trans_record_debtorWalletId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "dcep_trans_record_transIndx");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "dcep_trans_record_tranTms");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "dcep_trans_record_amount");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "dcep_trans_record_tranType");
            // Column positions are resolved by name once, before the loop, and
            // getColumnIndexOrThrow throws if any of the seven columns is missing from the result.
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "dcep_trans_record_tranStatus");
            // 创建结果列表
            ArrayList arrayList = new ArrayList(query.getCount());
            // 遍历查询结果
            while (query.moveToNext()) {
                // Rows arrive in descending order of the tranTms text, which is a string
                // comparison: "9" comes ahead of "10" because '9' is greater than '1'. Values are
                // copied exactly as stored and nothing here decrypts them, so records saved after
                // toEncrypt return their wallet IDs, amount and status in encrypted form.
                DcepTransRecord dcepTransRecord = new DcepTransRecord();
                // 设置交易记录对象的各个字段值
                dcepTransRecord.creditorWalletId = query.getString(columnIndexOrThrow);
                dcepTransRecord.debtorWalletId = query.getString(columnIndexOrThrow2);
                dcepTransRecord.transIndx = query.getString(columnIndexOrThrow3);
                dcepTransRecord.tranTms = query.getString(columnIndexOrThrow4);
                dcepTransRecord.amount = query.getString(columnIndexOrThrow5);
                dcepTransRecord.tranType = query.getString(columnIndexOrThrow6);
                dcepTransRecord.tranStatus = query.getString(columnIndexOrThrow7);
                // 添加到结果列表中
                arrayList.add(dcepTransRecord);
            }
            // 返回包含所有交易记录对象的列表
            return arrayList;
        } finally {
            // 关闭游标
            query.close();
            // 释放查询对象
            acquire.release();
        }
    }

    // 根据交易类型查询交易记录数据列表
    public List<DcepTransRecord> queryTranType(String str) {
        // 创建 SQL 查询语句，根据交易类型查询交易记录数据，按照交易时间进行排序
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM dceptransrecord WHERE dcep_trans_record_tranType IN (?) ORDER BY dcep_trans_record_tranTms", 1);
        // A null type binds SQL NULL, and IN (NULL) is never true, so the result is an empty list;
        // otherwise the single value makes IN act as an exact equality test on
        // dcep_trans_record_tranType.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        // 断言非暂停事务，确保不在暂停事务中执行数据库操作
        this.__db.assertNotSuspendingTransaction();
        // 执行查询操作
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        // Same cleanup contract as getAll: the cursor is closed and the query released in the
        // finally block, whatever happens while reading.
        try {
            // 获取字段索引
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "dcep_trans_record_creditorWalletId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "dcep_trans_record_debtorWalletId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "dcep_trans_record_transIndx");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "dcep_trans_record_tranTms");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "dcep_trans_record_amount");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "dcep_trans_record_tranType");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "dcep_trans_record_tranStatus");
            // 创建结果列表
            ArrayList arrayList = new ArrayList(query.getCount());
            // 遍历查询结果
            while (query.moveToNext()) {
                // Here the order is ascending by the tranTms text, the reverse of getAll, so the
                // lowest string comes first: "10" ahead of "9".
                DcepTransRecord dcepTransRecord = new DcepTransRecord();
                // 设置交易记录对象的各个字段值
                dcepTransRecord.creditorWalletId = query.getString(columnIndexOrThrow);
                dcepTransRecord.debtorWalletId = query.getString(columnIndexOrThrow2);
                dcepTransRecord.transIndx = query.getString(columnIndexOrThrow3);
                dcepTransRecord.tranTms = query.getString(columnIndexOrThrow4);
                dcepTransRecord.amount = query.getString(columnIndexOrThrow5);
                dcepTransRecord.tranType = query.getString(columnIndexOrThrow6);
                dcepTransRecord.tranStatus = query.getString(columnIndexOrThrow7);
                // 添加到结果列表中
                arrayList.add(dcepTransRecord);
            }
            // 返回查询到的交易记录对象列表
            return arrayList;
        } finally {
            // 关闭游标
            query.close();
            // 释放查询对象
            acquire.release();
        }
    }

    // 根据交易时间戳加载交易记录数据列表
    public List<DcepTransRecord> loadAllByIds(String str) {
        // 创建 SQL 查询语句，根据交易时间戳加载交易记录数据
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM dceptransrecord WHERE dcep_trans_record_tranTms IN (?)", 1);
        // Filters on the timestamp column, not on the transIndx key: with one bound value IN (?)
        // is an equality test, so every record sharing that exact tranTms string is returned, and
        // a null argument binds NULL and matches nothing.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        // 断言非暂停事务，确保不在暂停事务中执行数据库操作
        this.__db.assertNotSuspendingTransaction();
        // 执行查询操作
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        // The row mapping below is the same as in getAll and queryTranType, so a new column must
        // be read in all three loops.
        try {
            // 获取字段索引
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "dcep_trans_record_creditorWalletId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "dcep_trans_record_debtorWalletId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "dcep_trans_record_transIndx");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "dcep_trans_record_tranTms");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "dcep_trans_record_amount");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "dcep_trans_record_tranType");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "dcep_trans_record_tranStatus");
            // 创建结果列表
            ArrayList arrayList = new ArrayList(query.getCount());
            // 遍历查询结果
            while (query.moveToNext()) {
                // An empty result still yields an empty list, not null, because the list is
                // created before the loop.
                DcepTransRecord dcepTransRecord = new DcepTransRecord();
                // 设置交易记录对象的各个字段值
                dcepTransRecord.creditorWalletId = query.getString(columnIndexOrThrow);
                dcepTransRecord.debtorWalletId = query.getString(columnIndexOrThrow2);
                dcepTransRecord.transIndx = query.getString(columnIndexOrThrow3);
                dcepTransRecord.tranTms = query.getString(columnIndexOrThrow4);
                dcepTransRecord.amount = query.getString(columnIndexOrThrow5);
                dcepTransRecord.tranType = query.getString(columnIndexOrThrow6);
                dcepTransRecord.tranStatus = query.getString(columnIndexOrThrow7);
                // 添加到结果列表中
                arrayList.add(dcepTransRecord);
            }
            // 返回查询到的交易记录对象列表
            return arrayList;
        } finally {
            // 关闭游标
            query.close();
            // 释放查询对象
            acquire.release();
        }
    }
}
