/*
 * Keeps a per-package record of whether jumps to a third-party app are intercepted, in a table
 * keyed by thirdAppPackageName. interceptResult is 0 for intercepted and 1 for not intercepted,
 * and interceptTime holds the write time. setInterceptRecord updates or inserts a row built by
 * buildInterceptValues, and deleteInterceptRecord removes one. isThirdAppIntercepted reads the
 * decision for one package, and queryNotInterceptThirdAppList lists the packages that are not
 * intercepted. getInstance lazily creates one shared instance with double-checked locking, while
 * the public constructor still lets callers make separate instances.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class ThirdAppJumpRecordOperator extends BaseOperator {

    public static final String TAG = ThirdAppJumpRecordOperator.class.getSimpleName();

    public static final int RESULT_INTERCEPTED = 0;

    public static final int RESULT_NOT_INTERCEPTED = 1;

    /**
     * Declared volatile so that the unlocked first check in getInstance sees a fully constructed
     * object.
     */
    public static volatile ThirdAppJumpRecordOperator instance;

    /**
     * A zero-length array used only as the monitor for getInstance.
     */
    public static final byte[] LOCK = new byte[0];

    public ThirdAppJumpRecordOperator(ContentResolver cr) {
        super(cr);
    }


    /**
     * The ContentResolver comes from whichever context reaches creation first; contexts passed on
     * later calls are ignored.
     */
    public static ThirdAppJumpRecordOperator getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ThirdAppJumpRecordOperator(context.getContentResolver());
                }
            }
        }
        return instance;
    }

    /**
     * Reads only interceptResult from each row. A SQLException during iteration is logged and the
     * values read so far are returned.
     */
    private List<Integer> parseInterceptResults(Cursor cursor) {
        List<Integer> interceptResultList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            try {
                int interceptResultIndex = cursor.getColumnIndex("interceptResult");
                while (cursor.moveToNext()) {
                    interceptResultList.add(cursor.getInt(interceptResultIndex));
                }
            } catch (SQLException sqlException) {
                LogC.errorWithFlagRaw(TAG, "  iteratorCursor sql exception. ", true);
            }
        } else {
            LogC.infoWithFlag(TAG, "iteratorCursor the cursor is empty", false);
        }
        return interceptResultList;
    }

    /**
     * is third app intercepted.
     *
     * @param thirdAppPackage package name of third app
     * @return true/false
     */
    public boolean isThirdAppIntercepted(String thirdAppPackage) {
        // An empty package name returns false (not intercepted), while a non-empty package with no
        // stored row returns true further down.
        if (TextUtils.isEmpty(thirdAppPackage)) {
            return false;
        }

        if (activityRef == null) {
            LogC.error(TAG, "isThirdAppIntercepted has No content resolver");
            return false;
        }
        String[] selectionArgs = {thirdAppPackage};
        List<Integer> interceptResults = new ArrayList<>();

        Cursor cursor = null;
        try {
            cursor = activityRef.query(DataModel.ThirdAppJumpRecordColumns.contentUri, null,
                    "thirdAppPackageName = ?", selectionArgs, null);
            interceptResults = parseInterceptResults(cursor);
        } catch (SQLException sqlException) {
            LogC.errorWithFlagRaw(TAG, "isThirdAppIntercepted sql exception. ", true);
        } catch (SecurityException se) {
            LogC.errorWithFlagRaw(TAG, "isThirdAppIntercepted security exception. ", true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // No stored row, or a failed query, counts as intercepted. Otherwise the first row
        // decides: 0 gives true and 1 gives false.
        return ListUtils.isEmpty(interceptResults) ? true : (interceptResults.get(0) == RESULT_INTERCEPTED);
    }

    /**
     * query app list which should not forbidden
     *
     * @return pkg list
     */
    public List<String> queryNotInterceptThirdAppList() {
        List<String> notInterceptList = new ArrayList<>();
        if (activityRef == null) {
            LogC.error(TAG, "queryNotInterceptThirdAppList has No content resolver for query");
            return notInterceptList;
        }
        // try-with-resources closes the cursor on every path, early return included. Any
        // interceptResult other than 0 counts as not intercepted.
        try (Cursor cursor = activityRef.query(DataModel.ThirdAppJumpRecordColumns.contentUri, null, null, null, null)) {
            if (cursor == null) {
                return notInterceptList;
            }
            int packageIndex = cursor.getColumnIndex("thirdAppPackageName");
            int interceptIndex = cursor.getColumnIndex("interceptResult");
            while (cursor.moveToNext()) {
                int interceptResult = cursor.getInt(interceptIndex);
                if (interceptResult != RESULT_INTERCEPTED) {
                    notInterceptList.add(cursor.getString(packageIndex));
                }
            }
        } catch (SQLException exception) {
            LogC.errorWithFlagRaw("CardInfoDBManager", "  " +
                    "queryDBBankCardInfos sql exception. queryDBBankCardInfos SQLException", true);
        } catch (SecurityException se) {
            LogC.errorWithFlagRaw("CardInfoDBManager", "  " +
                    "queryDBBankCardInfos sql exception. " +
                    "queryDBBankCardInfos SecurityException", true);
        }
        return notInterceptList;
    }

    /**
     * delete the db record.
     *
     * @param packName package name
     */
    public void deleteInterceptRecord(String packName) {
        // Does nothing when no row exists for packName.
        Uri uri = DataModel.ThirdAppJumpRecordColumns.contentUri;
        if (isRecordExist(uri, "thirdAppPackageName", packName)) {
            deleteRecord(uri, "thirdAppPackageName", packName);
        }
    }

    /**
     * add or update the record.
     *
     * @param packName package name
     */
    public boolean setInterceptRecord(String packName, boolean isIntercepted) {
        // Returns false for an empty name or when a SQLException is caught, and true otherwise.
        if (TextUtils.isEmpty(packName)) {
            return false;
        }
        try {
            Uri uri = DataModel.ThirdAppJumpRecordColumns.contentUri;
            if (isRecordExist(uri, "thirdAppPackageName", packName)) {
                updateRecord(uri, "thirdAppPackageName",
                        packName, buildInterceptValues(packName, isIntercepted));
            } else {
                insertRecord(uri, buildInterceptValues(packName, isIntercepted));
            }
        } catch (SQLException sqlException) {
            LogC.errorWithFlagRaw(TAG, "setInterceptRecord SQLException ", true);
            return false;
        }

        LogC.info(TAG, "setInterceptRecord success. ");
        return true;
    }

    public final ContentValues buildInterceptValues(String packName, boolean isIntercepted) {
        ContentValues values = new ContentValues();
        values.put("thirdAppPackageName", packName);
        // interceptTime is set to the current time on every call, so updates refresh it as well.
        values.put("interceptResult", isIntercepted ? RESULT_INTERCEPTED : RESULT_NOT_INTERCEPTED);
        values.put("interceptTime", System.currentTimeMillis());
        return values;
    }
}
