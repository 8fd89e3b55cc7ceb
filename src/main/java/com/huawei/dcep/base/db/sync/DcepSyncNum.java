package com.huawei.dcep.base.db.sync;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

// 同步编号存储类
@Entity
public class DcepSyncNum {
    // 主键，唯一标识同步编号记录的 ID
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "dcep_sync_id")
    public int id;

    // 数据库表字段，表示同步编号记录的编号
    @ColumnInfo(name = "dcep_sync_num")
    public int num;
}
