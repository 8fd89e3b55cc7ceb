// Stand-in for the mobile-services SDK's download storage helper: converts task and slice records
// to and from the project's download database rows.
package com.huawei.hms.framework.network.download.internal.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.hms.framework.network.download.internal.core.DownloadSlice;
import com.huawei.hms.framework.network.download.internal.core.DownloadTask;
import com.huawei.hms.framework.network.download.internal.storage.TmpDownloadSlice;
import com.huawei.hms.framework.network.download.internal.storage.TmpDownloadTask;

public final class StorageUtil {
    private StorageUtil() {
    }

    /** Binds the 15 download_task columns, in table order, to placeholders 1 to 15. */
    public static void toRecord(SQLiteStatement st, TmpDownloadTask t) {
        st.bindLong(1, t.getId());
        st.bindString(2, nonNull(t.getName()));
        st.bindLong(3, t.getProgress());
        st.bindLong(4, t.getFileSize());
        st.bindLong(5, t.getBakFileSize());
        st.bindLong(6, t.getAlreadyDownloadSize());
        st.bindString(7, nonNull(t.getFilePath()));
        st.bindLong(8, t.getDownloadRate());
        st.bindString(9, nonNull(t.getComment()));
        st.bindLong(10, t.getStatus());
        st.bindLong(11, t.isInterrupt() ? 1 : 0);
        st.bindLong(12, t.getInterruptReason());
        st.bindString(13, nonNull(t.getFileSha256()));
        st.bindLong(14, t.getStartPosition());
        st.bindString(15, nonNull(t.getManager()));
    }

    public static void toBean(Cursor c, TmpDownloadTask t) {
        t.setId(c.getLong(c.getColumnIndexOrThrow("taskId")));
        t.setName(c.getString(c.getColumnIndexOrThrow("name")));
        t.setProgress(c.getInt(c.getColumnIndexOrThrow("progress")));
        t.setFileSize(c.getLong(c.getColumnIndexOrThrow("fileSize")));
        t.setBakFileSize(c.getLong(c.getColumnIndexOrThrow("bakFileSize")));
        t.setAlreadyDownloadSize(c.getLong(c.getColumnIndexOrThrow("alreadyDownloadSize")));
        t.setFilePath(c.getString(c.getColumnIndexOrThrow("filePath")));
        t.setDownloadRate(c.getLong(c.getColumnIndexOrThrow("downloadRate")));
        t.setComment(c.getString(c.getColumnIndexOrThrow("comment")));
        t.setStatus(c.getInt(c.getColumnIndexOrThrow("status")));
        t.setInterrupt(c.getInt(c.getColumnIndexOrThrow("isInterrupt")) != 0);
        t.setInterruptReason(c.getInt(c.getColumnIndexOrThrow("interruptReason")));
        t.setFileSha256(c.getString(c.getColumnIndexOrThrow("fileSha256")));
        t.setStartPosition(c.getLong(c.getColumnIndexOrThrow("startPostition")));
        t.setManager(c.getString(c.getColumnIndexOrThrow("manager")));
    }

    public static TmpDownloadTask changeToTaskDB(DownloadTask d) {
        TmpDownloadTask t = new TmpDownloadTask();
        t.setId(d.id);
        t.setName(d.name);
        t.setProgress(d.progress);
        t.setFileSize(d.fileSize);
        t.setBakFileSize(d.bakFileSize);
        t.setAlreadyDownloadSize(d.alreadyDownloadSize);
        t.setFilePath(d.filePath);
        t.setDownloadRate(d.downloadRate);
        t.setComment(d.comment);
        t.setStatus(d.status);
        t.setInterrupt(d.isInterrupt);
        t.setInterruptReason(d.interruptReason);
        t.setFileSha256(d.fileSha256);
        t.setStartPosition(d.startPosition);
        t.setManager(d.manager);
        return t;
    }

    public static DownloadTask changeToTask(TmpDownloadTask t) {
        DownloadTask d = new DownloadTask();
        d.id = t.getId();
        d.name = t.getName();
        d.progress = t.getProgress();
        d.fileSize = t.getFileSize();
        d.bakFileSize = t.getBakFileSize();
        d.alreadyDownloadSize = t.getAlreadyDownloadSize();
        d.filePath = t.getFilePath();
        d.downloadRate = t.getDownloadRate();
        d.comment = t.getComment();
        d.status = t.getStatus();
        d.isInterrupt = t.isInterrupt();
        d.interruptReason = t.getInterruptReason();
        d.fileSha256 = t.getFileSha256();
        d.startPosition = t.getStartPosition();
        d.manager = t.getManager();
        return d;
    }

    public static TmpDownloadSlice changeToSliceDB(DownloadSlice d) {
        TmpDownloadSlice s = new TmpDownloadSlice();
        s.setTaskId(d.taskId);
        s.setSliceId(d.sliceId);
        s.setStart(d.start);
        s.setEnd(d.end);
        s.setFinished(d.finished);
        s.setManager(d.manager);
        return s;
    }

    public static DownloadSlice changeToSlice(TmpDownloadSlice s) {
        DownloadSlice d = new DownloadSlice();
        d.taskId = s.getTaskId();
        d.sliceId = s.getSliceId();
        d.start = s.getStart();
        d.end = s.getEnd();
        d.finished = s.getFinished();
        d.manager = s.getManager();
        return d;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
