/*
 * Persists download tasks and their slices in a local SQLite database through one process-wide
 * instance built by getInstance. The constructor picks a storage location, moving the database
 * file to device protected storage once on API 24 and later, then opens a writable handle that
 * every other method shares. Each write runs a compiled statement inside its own transaction, and
 * each read maps cursor rows through the Tmp record types and StorageUtil into core objects. Every
 * method first checks that the handle is open. If it is not, writes do nothing, list queries
 * return an empty list and single lookups return null, so callers never see a database error.
 */
package com.huawei.hms.framework.network.download.internal.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.util.Log;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.download.internal.core.DownloadSlice;
import com.huawei.hms.framework.network.download.internal.core.DownloadTask;
import com.huawei.hms.framework.network.download.internal.utils.HiAppLog;
import com.huawei.hms.framework.network.download.internal.utils.StorageUtil;
import com.huawei.hms.framework.network.download.internal.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tasks live in the download_task table and slices in download_slice; both tables carry a manager
 * column that groups rows by the label callers pass as appLabel.
 */
public class DownloadDataSourceImpl extends DownloadDataSource {
    private static final String TAG = "DownloadDataSourceImpl";

    /**
     * Name of the preferences file that records, under the key DownloadData.db, whether the
     * database has already been moved to device protected storage.
     */
    private static final String MOVE_TO_DE_RECORDS = "download_move2DE_records";

    /**
     * Schema version handed to the open helper when the database is opened.
     */
    private static int dataBaseVersion = 1;

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile DownloadDataSourceImpl sDownloadDataSourceImpl;

    /**
     * The single handle that all reads and writes use. It stays null if the context was null or
     * opening failed, and it is only closed by close().
     */
    private SQLiteDatabase dbWrite;

    private DownloadDataSourceImpl(Context context) {
        // With no context the object is still created and cached as the singleton, but with a null
        // handle, so every later call on it is a no-op.
        if (context == null) {
            Logger.e(TAG, "context is null, must call init method to set context");
            return;
        }

        // On API 24+ the database is moved once to device protected storage and opened from there
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context directBootContext = context.createDeviceProtectedStorageContext();
            SharedPreferences preferences =
                directBootContext.getSharedPreferences(MOVE_TO_DE_RECORDS, Context.MODE_PRIVATE);
            // The move runs only while the flag is false. If moveDatabaseFrom fails, the flag
            // stays unset and context still points at credential storage, so the database opens
            // from the old place and the move is tried again on the next construction.
            if (!preferences.getBoolean("DownloadData.db", false)) {
                boolean result = directBootContext.moveDatabaseFrom(context, "DownloadData.db");
                if (result) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("DownloadData.db", true);

                    // apply will do memory and disk refresh
                    editor.apply();
                    // After a successful move the database is opened from the new location right
                    // away, without waiting for the preference write to finish.
                    context = directBootContext;
                    HiAppLog.i(TAG, "the package file has moved to user_de");
                }
            } else {
                context = directBootContext;
                HiAppLog.i(TAG, "the db has moved!");
            }
        } else {
            HiAppLog.i(TAG, "the version is smaller than 24");
        }

        // An open failure is logged and swallowed, which leaves dbWrite null; checkAvailableForDB
        // then turns every method into a no-op.
        try {
            DownloadDataDbHelper dbHelper = new DownloadDataDbHelper(context, "DownloadData.db",
                null, dataBaseVersion);
            dbWrite = dbHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            String exceptionName = e.getClass().getSimpleName();
            HiAppLog.w(TAG, "the sqlite is not available! and exception name =" + exceptionName);
            HiAppLog.i(TAG, "this time for dbWriting, dbWrite == null");
        }
    }

    /**
     * Only the first call's context is used; contexts passed to later calls are ignored because
     * the cached instance is returned as is.
     */
    public static DownloadDataSourceImpl getInstance(Context context) {
        if (sDownloadDataSourceImpl == null) {
            synchronized (DownloadDataSourceImpl.class) {
                if (sDownloadDataSourceImpl == null) {
                    sDownloadDataSourceImpl = new DownloadDataSourceImpl(context);
                }
            }
        }
        return sDownloadDataSourceImpl;
    }

    /**
     * Writes one task row with fifteen placeholders, filled by StorageUtil.toRecord in the column
     * order listed below. If an error is thrown, setTransactionSuccessful is skipped, so
     * endTransaction rolls the insert back and the error is only logged.
     */
    public void insertTask(TmpDownloadTask task) {
        if (!checkAvailableForDB()) {
            HiAppLog.i(TAG, "the db is not available and return");
            return;
        }
        SQLiteStatement statementInsert = dbWrite.compileStatement("insert into "
                + "download_task"
                + " ( taskId,name,progress,fileSize,bakFileSize,alreadyDownloadSize,filePath,downloadRate"
                + ",comment,status,isInterrupt,interruptReason,fileSha256,startPostition,manager ) "
                + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        dbWrite.beginTransaction();
        try {
            statementInsert.clearBindings();
            StorageUtil.toRecord(statementInsert, task);
            statementInsert.execute();
            dbWrite.setTransactionSuccessful();
        } catch (SQLiteConstraintException e) {
            HiAppLog.i(" SQLiteTask", e.toString());
        } catch (SQLException e) {
            HiAppLog.i("SQLiteTask", e.toString());
        } finally {
            // endTransaction and close run in finally so the transaction is ended and the
            // statement released even when execute throws.
            dbWrite.endTransaction();
            statementInsert.close();
        }
    }

    /**
     * Converts the core task to its table form with StorageUtil.changeToTaskDB, then stores it
     * through the record-based overload.
     */
    @Override
    public void insertTask(DownloadTask downloadTask) {
        TmpDownloadTask tmpdownloadTask = StorageUtil.changeToTaskDB(downloadTask);
        insertTask(tmpdownloadTask);
    }

    @Override
    public void insertTask(List<DownloadTask> downloadTaskList) {
        for (DownloadTask downloadTask : downloadTaskList) {
            insertTask(downloadTask);
        }
    }

    /**
     * Removes only the task row; slices stored under the same taskId stay until
     * deleteSlice(taskId) is called.
     */
    @Override
    public void deleteTask(long taskId) {
        if (!checkAvailableForDB()) {
            HiAppLog.i(TAG, "the db is not available and return it");
            return;
        }
        SQLiteStatement statementDelete = dbWrite.compileStatement("delete from "
                + "download_task" + " where " + "taskId" + " =?");
        dbWrite.beginTransaction();
        try {
            statementDelete.clearBindings();
            statementDelete.bindLong(1, taskId);
            statementDelete.execute();
            dbWrite.setTransactionSuccessful();
        } catch (SQLException e) {
            HiAppLog.i(TAG, "deleteTask is failed!");
        } finally {
            dbWrite.endTransaction();
            statementDelete.close();
        }
    }

    @Override
    public void updateTask(DownloadTask task) {
        if (!checkAvailableForDB()) {
            HiAppLog.i(TAG, "the db is not available and return it");
            return;
        }
        TmpDownloadTask tmpTask = StorageUtil.changeToTaskDB(task);

        // take care the sequence of parameter at ‘?’
        SQLiteStatement statementUpdate = dbWrite
            .compileStatement("update " + "download_task"
                + " set " + "taskId" + " =?,"
                + "name" + " =?,"
                + "progress" + " =?,"
                + "fileSize" + " =?,"
                + "bakFileSize" + " =?,"
                + "alreadyDownloadSize" + " =?,"
                + "filePath" + " =?,"
                + "downloadRate" + " =?,"
                + "comment" + " =?,"
                + "status" + " =?,"
                + "isInterrupt" + " =?,"
                + "interruptReason" + " =?,"
                + "fileSha256" + " =?,"
                + "startPostition" + " =?,"
                + "manager" + " =?"
                + " where " + "taskId" + " =?");
        dbWrite.beginTransaction();
        try {
            statementUpdate.clearBindings();
            StorageUtil.toRecord(statementUpdate, tmpTask);

            // the index for bindLong start from 1
            statementUpdate.bindLong(16, tmpTask.getId());
            statementUpdate.execute();
            dbWrite.setTransactionSuccessful();
        } catch (SQLException e) {
            HiAppLog.i(TAG, "updateTask is failed!");
        } finally {
            dbWrite.endTransaction();
            statementUpdate.close();
        }
    }

    @Override
    public List<DownloadTask> queryTask(String appLabel) {
        List<DownloadTask> taskList = new ArrayList<>();
        if (!checkAvailableForDB()) {
            HiAppLog.i(TAG, "the db is not available and return it");
            return taskList;
        }
        String[] manager = {appLabel};
        Cursor cursor = dbWrite.query("download_task", null,
            "manager" + " =?", manager, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    TmpDownloadTask task = new TmpDownloadTask();
                    StorageUtil.toBean(cursor, task);
                    taskList.add(StorageUtil.changeToTask(task));
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            HiAppLog.i(TAG, "queryTask is failed!");
        } finally {
            cursor.close();
        }
        return taskList;
    }

    @Override
    public DownloadTask getTask(long taskId) {
        TmpDownloadTask tmpTask = null;
        if (!checkAvailableForDB()) {
            HiAppLog.i(TAG, "the db is not available and return it");
            return null;
        }
        HiAppLog.i(TAG, "get task from DB!");
        String[] manager = {Long.toString(taskId)};
        Cursor cursor = dbWrite.query("download_task", null,
            "taskId" + " =?", manager, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                TmpDownloadTask task = new TmpDownloadTask();
                StorageUtil.toBean(cursor, task);
                tmpTask = task;
            }
        } catch (SQLException e) {
            HiAppLog.i(TAG, "queryTask is failed!");
        } finally {
            cursor.close();
        }
        if (tmpTask != null) {
            return StorageUtil.changeToTask(tmpTask);
        }
        return null;
    }

    /**
     * Deletes the task rows for one manager label, or every task row when appLabel is null or
     * empty.
     */
    @Override
    public void destroyTask(String appLabel) {
        if (!checkAvailableForDB()) {
            HiAppLog.i(TAG, "the db is not available and return it");
            return;
        }
        String sql;
        if (StringUtils.isEmpty(appLabel)) {
            sql = "delete from " + "download_task";
        } else {
            sql = "delete from " + "download_task"
                + " where " + "manager" + " =?";
        }
        SQLiteStatement statementDelete = dbWrite.compileStatement(sql);
        dbWrite.beginTransaction();
        try {
            statementDelete.clearBindings();
            // A value is bound only when the where clause with its single placeholder was built,
            // so the number of bindings always matches the SQL chosen above.
            if (!StringUtils.isEmpty(appLabel)) {
                statementDelete.bindString(1, appLabel);
            }
            statementDelete.execute();
            dbWrite.setTransactionSuccessful();
        } catch (SQLException e) {
            HiAppLog.i(TAG, "queryTask is failed!");
        } finally {
            dbWrite.endTransaction();
            statementDelete.close();
        }
    }

    @Override
    public List<String> queryFilePath(String appLabel) {
        List<String> list = new ArrayList<>();
        String selection = null;
        String[] selectionArgs = null;
        if (!checkAvailableForDB()) {
            HiAppLog.i(TAG, "the db is not available and return it");
            return list;
        }
        String[] column = {"filePath"};
        if (!StringUtils.isEmpty(appLabel)) {
            selectionArgs = new String[] {appLabel};
            selection = "manager" + " =?";
        }
        Cursor cursor = dbWrite.query("download_task", column,
            selection, selectionArgs, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    // Index 0 is filePath, since it is the only column in the projection.
                    list.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            HiAppLog.i(TAG, "queryTask is failed!");
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Same flow as insertTask, with the six slice columns bound by TmpDownloadSlice.toRecord; a
     * constraint violation is logged and the insert is rolled back.
     */
    @Override
    public void inserSlice(DownloadSlice downloadSlice) {
        if (!checkAvailableForDB()) {
            HiAppLog.i(TAG, "the db is not available and return it");
            return;
        }
        TmpDownloadSlice tmpdownloadSlice = StorageUtil.changeToSliceDB(downloadSlice);
        SQLiteStatement statementInsert = dbWrite.compileStatement("insert into "
                + "download_slice"
                + " ( taskId,sliceId,start,end,finished,manager ) "
                + "VALUES (?,?,?,?,?,?)");
        dbWrite.beginTransaction();
        try {
            statementInsert.clearBindings();
            tmpdownloadSlice.toRecord(statementInsert);
            statementInsert.execute();
            dbWrite.setTransactionSuccessful();
        } catch (SQLiteConstraintException e) {
            Log.d(" SQLiteSlice", e.toString());
        } catch (SQLException e) {
            HiAppLog.i(TAG, "queryTask is failed!");
        } finally {
            dbWrite.endTransaction();
            statementInsert.close();
        }
    }

    @Override
    public void deleteSlice(long taskId, long sliceId) {
        if (!checkAvailableForDB()) {
            HiAppLog.i(TAG, "the db is not available and return it");
            return;
        }
        SQLiteStatement statementDelete = dbWrite.compileStatement("delete from "
                + "download_slice"
                + " where " + "taskId" + " =? "
                + "AND " + "sliceId" + " =?");
        dbWrite.beginTransaction();
        try {
            statementDelete.clearBindings();
            statementDelete.bindLong(1, taskId);
            statementDelete.bindLong(2, sliceId);
            statementDelete.execute();
            dbWrite.setTransactionSuccessful();
        } catch (SQLException e) {
            HiAppLog.i(TAG, "queryTask is failed!");
        } finally {
            dbWrite.endTransaction();
            statementDelete.close();
        }
    }

    @Override
    public void deleteSlice(long taskId) {
        if (!checkAvailableForDB()) {
            HiAppLog.i(TAG, "the db is not available and return it");
            return;
        }
        SQLiteStatement statementDelete = dbWrite.compileStatement("delete from "
                + "download_slice"
                + " where " + "taskId" + " =?");
        dbWrite.beginTransaction();
        try {
            statementDelete.clearBindings();
            statementDelete.bindLong(1, taskId);
            statementDelete.execute();
            dbWrite.setTransactionSuccessful();
        } catch (SQLiteConstraintException e) {
            HiAppLog.w(" SQLiteSlice ", e.toString());
        } catch (SQLException e) {
            HiAppLog.i(TAG, "queryTask is failed!");
        } finally {
            dbWrite.endTransaction();
            statementDelete.close();
        }
    }

    @Override
    public void updateSlice(DownloadSlice downloadSlice) {
        if (!checkAvailableForDB()) {
            HiAppLog.i(TAG, "the db is not available and return it");
            return;
        }
        TmpDownloadSlice tmpdownloadSlice = StorageUtil.changeToSliceDB(downloadSlice);

        // take care the sequence of parameter at ‘?’
        SQLiteStatement statementUpdate = dbWrite
            .compileStatement("update " + "download_slice"
                + " set " + "taskId" + " =?,"
                + "sliceId" + " =?,"
                + "start" + "=?,"
                + "end" + " =?,"
                + "finished" + " =?,"
                + "manager" + " =?"
                + " where " + "taskId" + " =? "
                + "AND " + "sliceId" + " =?");
        dbWrite.beginTransaction();
        try {
            statementUpdate.clearBindings();
            tmpdownloadSlice.toRecord(statementUpdate);

            // the index for bindLong start from 1
            statementUpdate.bindLong(7, tmpdownloadSlice.getTaskId());
            statementUpdate.bindLong(8, tmpdownloadSlice.getSliceId());
            statementUpdate.execute();
            dbWrite.setTransactionSuccessful();
        } catch (SQLException e) {
            HiAppLog.i(TAG, "queryTask is failed!");
        } finally {
            dbWrite.endTransaction();
            statementUpdate.close();
        }
    }

    @Override
    public List<DownloadSlice> querySlice(long taskId) {
        List<DownloadSlice> sliceList = new ArrayList<>();
        if (!checkAvailableForDB()) {
            HiAppLog.i(TAG, "the db is not available and return it");
            return sliceList;
        }
        String[] manager = {Long.toString(taskId)};
        Cursor cursor = dbWrite.query("download_slice", null,
            "taskId" + " =?", manager, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    TmpDownloadSlice slice = new TmpDownloadSlice();
                    slice.toBean(cursor);
                    sliceList.add(StorageUtil.changeToSlice(slice));
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            HiAppLog.i(TAG, "queryTask is failed!");
        } finally {
            cursor.close();
        }
        return sliceList;
    }

    @Override
    public DownloadSlice getSlice(long taskId, long sliceId) {
        TmpDownloadSlice tmpSlice = null;
        if (!checkAvailableForDB()) {
            HiAppLog.i(TAG, "the db is not available and return it");
            return null;
        }
        String[] manager = {Long.toString(taskId), Long.toString(sliceId)};
        Cursor cursor = dbWrite.query("download_slice", null,
            "taskId" + " =? and "
                + "sliceId" + " =?",
            manager, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                TmpDownloadSlice slice = new TmpDownloadSlice();
                slice.toBean(cursor);
                tmpSlice = slice;
            }
        } catch (SQLException e) {
            HiAppLog.i(TAG, "queryTask is failed!");
        } finally {
            cursor.close();
        }
        if (tmpSlice != null) {
            return StorageUtil.changeToSlice(tmpSlice);
        }
        return null;
    }

    /**
     * Deletes the slice rows for one manager label, or every slice row when appLabel is null or
     * empty, mirroring destroyTask.
     */
    @Override
    public void destroySlice(String appLabel) {
        if (!checkAvailableForDB()) {
            HiAppLog.i(TAG, "the db is not available and return it");
            return;
        }
        String sql;
        if (StringUtils.isEmpty(appLabel)) {
            sql = "delete from " + "download_slice";
        } else {
            sql = "delete from " + "download_slice"
                + " where " + "manager" + " =?";
        }
        SQLiteStatement statementDelete = dbWrite.compileStatement(sql);
        dbWrite.beginTransaction();
        try {
            statementDelete.clearBindings();
            if (!StringUtils.isEmpty(appLabel)) {
                statementDelete.bindString(1, appLabel);
            }
            statementDelete.execute();
            dbWrite.setTransactionSuccessful();
        } catch (SQLException e) {
            HiAppLog.i(TAG, "queryTask is failed!");
        } finally {
            dbWrite.endTransaction();
            statementDelete.close();
        }
    }

    /**
     * close the writable database
     */
    @Override
    public void close() {
        if (!checkAvailableForDB()) {
            HiAppLog.i(TAG, "the db is not available and return it");
            return;
        }
        // The cached singleton is never reopened, so after this call every method on it stays a
        // no-op for the rest of the process.
        dbWrite.close();
    }

    /**
     * This checks that the handle was opened and has not been closed since.
     */
    private boolean checkAvailableForDB() {
        return dbWrite != null && dbWrite.isOpen();
    }
}
