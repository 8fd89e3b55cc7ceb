package com.huawei.hms.framework.network.download.internal.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the download_task and download_slice tables that DownloadDataSourceImpl reads and writes.
 */
public class DownloadDataDbHelper extends SQLiteOpenHelper {
    public DownloadDataDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
        int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists download_task (taskId integer primary key, name text,"
            + " progress integer, fileSize integer, bakFileSize integer, alreadyDownloadSize integer,"
            + " filePath text, downloadRate integer, comment text, status integer, isInterrupt integer,"
            + " interruptReason integer, fileSha256 text, startPostition integer, manager text)");
        db.execSQL("create table if not exists download_slice (taskId integer, sliceId integer,"
            + " start integer, end integer, finished integer, manager text, primary key (taskId, sliceId))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists download_task");
        db.execSQL("drop table if exists download_slice");
        onCreate(db);
    }
}
