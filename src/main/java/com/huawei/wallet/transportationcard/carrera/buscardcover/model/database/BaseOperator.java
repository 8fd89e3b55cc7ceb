package com.huawei.wallet.transportationcard.carrera.buscardcover.model.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.StringUtil;

/**
 * ContentResolver helpers of the card-face tables. Security, SQL and argument errors are logged,
 * not thrown; a null resolver or a blank key makes a call do nothing.
 */
public class BaseOperator {
    private static final String TAG = "TrafficCardFaceBaseOperator";

    public ContentResolver resolver;

    public BaseOperator(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public String getCurrentUserId() {
        return AccountManager.getInstance().getAccountInfo().getUserId();
    }

    private static boolean blank(String value) {
        return StringUtil.isEmpty(value, true);
    }

    public void deleteRecordInfo(Uri uri, String key, String value) {
        if (uri == null || resolver == null || blank(key) || blank(value)) {
            return;
        }
        try {
            resolver.delete(uri, key + "=?", new String[]{value});
        } catch (SecurityException | SQLException | IllegalArgumentException e) {
            LogC.error(TAG, "deleteRecordInfo failed");
        }
    }

    public void deleteAllRecords(Uri uri) {
        if (uri == null || resolver == null) {
            return;
        }
        try {
            resolver.delete(uri, null, null);
        } catch (SecurityException | SQLException | IllegalArgumentException e) {
            LogC.error(TAG, "deleteAllRecords failed");
        }
    }

    /** Updates the rows where key equals value. */
    public void updateRecordInfo(Uri uri, String key, String value, ContentValues contentValues) {
        if (uri == null || resolver == null || contentValues == null || blank(key) || blank(value)) {
            return;
        }
        try {
            resolver.update(uri, contentValues, key + "=?", new String[]{value});
        } catch (SecurityException | SQLException | IllegalArgumentException e) {
            LogC.error(TAG, "updateRecordInfo failed");
        }
    }

    /** Updates the rows where key equals values[0] and key2 equals values[1]. */
    public void updateRecordInfo(Uri uri, String key, String key2, String[] values, ContentValues contentValues) {
        if (uri == null || resolver == null || contentValues == null || blank(key) || blank(key2)
                || values == null || values.length != 2) {
            return;
        }
        try {
            resolver.update(uri, contentValues, key + "=? and " + key2 + "=?", values);
        } catch (SecurityException | SQLException | IllegalArgumentException e) {
            LogC.error(TAG, "updateRecordInfo failed");
        }
    }

    public boolean isRecordInfoExist(Uri uri, String key, String value) {
        if (uri == null || resolver == null || blank(key)) {
            return false;
        }
        try (Cursor cursor = resolver.query(uri, new String[]{key}, key + "=?", new String[]{value}, null)) {
            return cursor != null && cursor.getCount() > 0;
        } catch (SecurityException | SQLException | IllegalArgumentException e) {
            LogC.error(TAG, "isRecordInfoExist failed");
            return false;
        }
    }

    /** True when any row matches the selection; the selection's "?" take selectionArgs. */
    public boolean isRecordInfoExist(Uri uri, String selection, String[] selectionArgs) {
        if (uri == null || resolver == null || blank(selection)) {
            return false;
        }
        try (Cursor cursor = resolver.query(uri, null, selection, selectionArgs, null)) {
            return cursor != null && cursor.getCount() > 0;
        } catch (SecurityException | SQLException | IllegalArgumentException e) {
            LogC.error(TAG, "isRecordInfoExist failed");
            return false;
        }
    }

    public Uri insertRecordInfo(Uri uri, ContentValues contentValues) {
        if (uri == null || resolver == null || contentValues == null) {
            return null;
        }
        try {
            return resolver.insert(uri, contentValues);
        } catch (SecurityException | SQLException | IllegalArgumentException e) {
            LogC.error(TAG, "insertRecordInfo failed");
            return null;
        }
    }
}
