/*
 * Wraps ContentResolver calls for delete, insert, update and existence checks against the
 * provider's tables. Caught SQL, argument and security exceptions become log lines. Callers pass a
 * content URI plus a column and a value, and each method builds a single "column = ?" clause with
 * the value bound as its argument. SQLException failures in the two delete methods are also
 * reported as a BI scene event through reportDbError.
 */
package com.huawei.wallet.business.paychange.base.util.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;

class DataOperator {
    public static final String TAG = "DataOperator";
    public Context context;
    /**
     * Set once in the constructor and left null when the context returns no resolver; every
     * operation method below dereferences it.
     */
    public ContentResolver resolver;

    public DataOperator(final Context context) {
        this.context = context;
        ContentResolver contentResolver = this.context.getContentResolver();
        if (contentResolver == null) {
            LogPayChange.logDebugPair(TAG, "content resolver is null", false);
        } else {
            this.resolver = contentResolver;
        }
    }

    /**
     * A null selection and null arguments make the provider delete every row of the URI's table.
     */
    public void deleteAllRecords(final Uri contentUri) {
        LogPayChange.logInfo(TAG, "deleteAllRecords", false);
        if (contentUri == null) {
            return;
        }
        try {
            this.resolver.delete(contentUri, null, null);
        } catch (SQLException sqlException) {
            LogPayChange.logDebug(TAG, "deleteRecords sql exception", true);
            // Reported with a null keyword, so the message is the URI followed by " null".
            reportDbError("DeleteAllRecords", contentUri.toString(), null);
        } catch (IllegalArgumentException illegalException) {
            LogPayChange.logDebug(TAG, "deleteRecords IllegalArgumentException", true);
        } catch (SecurityException sE) {
            LogPayChange.logDebug(TAG, "deleteRecords SecurityException", true);
        }
    }

    /**
     * Deletes rows where column equals value. For example, ("bankId", "B1") becomes bankId=? with
     * B1 bound. Nothing is returned, so callers cannot tell how many rows were removed.
     */
    public void deleteRecords(final Uri contentUri, final String column, final String value) {
        if (contentUri == null) {
            return;
        }
        try {
            this.resolver.delete(contentUri, column + "=?", new String[]{value});
        } catch (SQLException sqlException) {
            LogPayChange.logDebug(TAG, "deleteRecords sql exception", true);
            reportDbError("DeleteData", contentUri.toString(), column);
        } catch (IllegalArgumentException illegalException) {
            LogPayChange.logDebug(TAG, "deleteRecords IllegalArgumentException", true);
        } catch (SecurityException sE) {
            LogPayChange.logDebug(TAG, "deleteRecords SecurityException", true);
        }
    }

    public void insertRecord(final Uri contentUri, final ContentValues cv) {
        if (contentUri == null || cv == null) {
            return;
        }
        try {
            this.resolver.insert(contentUri, cv);
        } catch (SQLException exception) {
            LogPayChange.logDebug(TAG, "insertRecord sql exception", true);
        } catch (IllegalArgumentException illegalException) {
            LogPayChange.logDebug(TAG, "insertRecord illegalArgumentException exception", true);
        } catch (SecurityException sE) {
            LogPayChange.logDebug(TAG, "insertRecord SecurityException", true);
        }
    }

    /**
     * Returns true only when the query returns at least one row. The projection is just the
     * selection column. Any caught exception yields false, so a failed lookup reads the same as an
     * absent row.
     */
    public boolean isInfoExist(final Uri contentUri, final String selection, final String arg) {
        LogPayChange.logInfo(TAG, "isInfoExist", false);
        boolean isContain = false;
        Cursor cursor = null;
        try {
            String[] projection = new String[]{selection};
            cursor = this.resolver.query(contentUri, projection, selection + "= ?", new String[]{arg}, null);
            if (cursor != null && cursor.getCount() > 0) {
                isContain = true;
            }
        } catch (SQLException sqlException) {
            LogPayChange.logDebug(TAG, "isInfoExist SQLException", false);
        } catch (IllegalArgumentException illegalException) {
            LogPayChange.logDebug(TAG, "isInfoExist IllegalArgumentException", false);
        } catch (SecurityException sE) {
            LogPayChange.logDebug(TAG, "isInfoExist SecurityException", true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isContain;
    }

    public final void reportDbError(final String actionDbName, final String uri, final String keyWord) {
        String msg = uri + " " + keyWord;
        PayChangeBiReportUtil.updateSceneInfo(PayChangeBiReportUtil.getSceneInfo("Paychange_DataOperator",
                actionDbName), "-1", msg, "", "-1");
    }

    /**
     * Unlike the delete and insert helpers, this also returns early when column or value is empty,
     * so it never issues an update with a blank clause.
     */
    public void updateRecord(final Uri contentUri, final String column, final String value, final ContentValues cv) {
        if (contentUri == null || TextUtils.isEmpty(column) || TextUtils.isEmpty(value) || cv == null) {
            return;
        }
        try {
            this.resolver.update(contentUri, cv, column + " = ?", new String[]{value});
        } catch (SQLException sqlException) {
            LogPayChange.logDebug(TAG, "updateRecordInfo sql exception", true);
        } catch (IllegalArgumentException illegalException) {
            LogPayChange.logDebug(TAG, "updateRecordInfo illegalArgumentException exception", true);
        } catch (SecurityException sE) {
            LogPayChange.logDebug(TAG, "updateRecordInfo SecurityException", true);
        }
    }
}
