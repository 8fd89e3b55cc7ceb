/*
 * Room access contract for the transaction-record table: lookups by one timestamp or one type, an
 * unfiltered list newest first, REPLACE inserts for varargs or a list, and deletes that match
 * records by transIndx.
 */
package com.huawei.dcep.base.db.transrecord;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

// DCEP 交易记录数据库操作
@Dao
public interface DcepTransRecordDao {
    /**
     * With a single bound string, IN (:tranTms) matches only rows whose timestamp equals that
     * exact string.
     */
    @Query("SELECT * FROM dceptransrecord WHERE dcep_trans_record_tranTms IN (:tranTms)")
    List<DcepTransRecord> loadAllByIds(String tranTms);

    @Query("SELECT * FROM dceptransrecord WHERE dcep_trans_record_tranType IN (:queryTranType) ORDER BY dcep_trans_record_tranTms")
    List<DcepTransRecord> queryTranType(String queryTranType);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(DcepTransRecord... transRecord);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<DcepTransRecord> transRecord);

    @Delete
    void deleteUsers(List<DcepTransRecord> users);

    @Delete
    void deleteTranRecord(DcepTransRecord tran);

    @Query("SELECT * FROM dceptransrecord ORDER BY dcep_trans_record_tranTms DESC")
    List<DcepTransRecord> getAll();
}
