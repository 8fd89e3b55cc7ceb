/*
 * Room access contract for the sync-number table: read every row, or insert one that replaces any
 * row with the same id.
 */
package com.huawei.dcep.base.db.sync;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DcepSyncDao {
    @Query("SELECT * FROM DcepSyncNum")
    List<DcepSyncNum> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(DcepSyncNum syncNum);
}
