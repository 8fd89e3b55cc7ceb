package com.huawei.hms.framework.network.download.internal.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * One row of the download_slice table: columns taskId, sliceId, start, end, finished, manager.
 */
public class TmpDownloadSlice {
    private long taskId;
    private long sliceId;
    private long start;
    private long end;
    private long finished;
    private String manager;

    /** Binds the six columns, in table order, to placeholders 1 to 6. */
    public void toRecord(SQLiteStatement statement) {
        statement.bindLong(1, taskId);
        statement.bindLong(2, sliceId);
        statement.bindLong(3, start);
        statement.bindLong(4, end);
        statement.bindLong(5, finished);
        statement.bindString(6, manager == null ? "" : manager);
    }

    public void toBean(Cursor cursor) {
        taskId = cursor.getLong(cursor.getColumnIndexOrThrow("taskId"));
        sliceId = cursor.getLong(cursor.getColumnIndexOrThrow("sliceId"));
        start = cursor.getLong(cursor.getColumnIndexOrThrow("start"));
        end = cursor.getLong(cursor.getColumnIndexOrThrow("end"));
        finished = cursor.getLong(cursor.getColumnIndexOrThrow("finished"));
        manager = cursor.getString(cursor.getColumnIndexOrThrow("manager"));
    }

    public long getTaskId() { return taskId; }
    public void setTaskId(long taskId) { this.taskId = taskId; }
    public long getSliceId() { return sliceId; }
    public void setSliceId(long sliceId) { this.sliceId = sliceId; }
    public long getStart() { return start; }
    public void setStart(long start) { this.start = start; }
    public long getEnd() { return end; }
    public void setEnd(long end) { this.end = end; }
    public long getFinished() { return finished; }
    public void setFinished(long finished) { this.finished = finished; }
    public String getManager() { return manager; }
    public void setManager(String manager) { this.manager = manager; }
}
