package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the background clone results, one encrypted JSON string per card, in the
 * background_clone_result table.
 */
public class BackgroundCloneResultOperator {
    public static final String TAG = "BackgroundCloneResultOperator";

    private final ContentResolver contentResolver;

    public BackgroundCloneResultOperator(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    public List<String> queryAllResults() {
        List<String> results = new ArrayList<>();
        try (Cursor cursor = contentResolver.query(DataModel.BackgroundCloneResult.contentUri,
                new String[] {DataModel.BackgroundCloneResult.cardInfo}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                results.add(cursor.getString(0));
            }
        } catch (RuntimeException e) {
            LogC.error(TAG, "queryAllResults failed", false);
        }
        return results;
    }

    public List<String> queryResults() {
        return queryAllResults();
    }

    public List<String> queryCloneResults() {
        return queryAllResults();
    }

    public void insertAll(List<String> results) {
        if (results == null || results.isEmpty()) {
            return;
        }
        ContentValues[] values = new ContentValues[results.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = new ContentValues();
            values[i].put(DataModel.BackgroundCloneResult.cardInfo, results.get(i));
        }
        try {
            contentResolver.bulkInsert(DataModel.BackgroundCloneResult.contentUri, values);
        } catch (RuntimeException e) {
            LogC.error(TAG, "insertAll failed", false);
        }
    }

    public void insertResults(List<String> results) {
        insertAll(results);
    }

    public void deleteAll() {
        try {
            contentResolver.delete(DataModel.BackgroundCloneResult.contentUri, null, null);
        } catch (RuntimeException e) {
            LogC.error(TAG, "deleteAll failed", false);
        }
    }

    public void clearResults() {
        deleteAll();
    }
}
