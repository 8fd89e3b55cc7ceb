/*
 * Wraps ContentResolver calls that insert, update, delete and test for rows at a given content
 * URI. The selections are built as "column=?" with the values passed as bound arguments. Each
 * method checks that the resolver is non-null and catches SecurityException, SQLException and
 * IllegalArgumentException, logging them instead of throwing. Callers therefore see a failure only
 * as a null, false or unchanged result. Subclasses supply their own URIs and column names, and
 * getCurrentUserId gives them the signed-in account's id for user-scoped rows. The existence
 * checks close their cursor on every path, including when another throwable is rethrown.
 */
package com.huawei.wallet.cardart.sync.model.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.StringUtil;

class BaseOperator {
    public static final String ENABLED_FLAG = "1";
    /**
     * Static fields bind to the declaring class, so the methods here always log under this tag
     * even when a subclass declares its own TAG.
     */
    public static final String TAG = "CardInfoDBManager";
    /**
     * May be null; every method here tests it before use and then skips the database call.
     */
    public ContentResolver resolver;

    public BaseOperator(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Reads the id from the account manager's current account info, with no null checks along the
     * chain.
     */
    public String getCurrentUserId() {
        return AccountManager.getInstance().getAccountInfo().getUserId();
    }

    /**
     * Does nothing when the uri is null or the key or value is empty by StringUtil.isEmpty(...,
     * true). For example, key "cardFaceId" and value "A1" delete with "cardFaceId=?" bound to
     * {"A1"}. The deleted-row count is discarded.
     */
    public void deleteRecordInfo(Uri uri, String key, String value) {
        if (uri != null && !StringUtil.isEmpty(key, true) && !StringUtil.isEmpty(value, true)) {
            try {
                if (this.resolver != null) {
                    this.resolver.delete(uri, key + "=?", new String[]{value});
                }
            } catch (SecurityException e) {
                LogC.error(TAG, "deleteRecordInfo SecurityException", false);
            } catch (SQLException e) {
                LogC.error(TAG, "deleteRecordInfo sql exception: ", true);
            } catch (IllegalArgumentException e) {
                LogC.e(TAG, "deleteRecordInfo: IllegalArgumentException");
            }
        }
    }

    /**
     * Both selections are column names, and values must hold exactly two entries, bound in the
     * same order. For example, "cardFaceId", "userId" and {"A1", "u9"} update with "cardFaceId=?
     * and userId=?". Any other array length skips the update without logging.
     */
    public void updateRecordByKeys(Uri uri, String selection, String selection2, String[] values, ContentValues contentValues) {
        if (uri != null && contentValues != null && !StringUtil.isEmpty(selection, true) && values.length == 2 && !StringUtil.isEmpty(selection2, true)) {
            try {
                if (this.resolver != null) {
                    this.resolver.update(uri, contentValues, new StringBuilder().append(selection).append("=? and ").append(selection2).append("=?").toString(), values);
                }
            } catch (SecurityException e) {
                LogC.error(TAG, "updateRecordInfo SecurityException", false);
            } catch (SQLException e) {
                LogC.error(TAG, "updateRecordInfo sql exception: ", true);
            } catch (IllegalArgumentException e) {
                LogC.e(TAG, "updateRecordInfo: IllegalArgumentException");
            }
        }
    }

    /**
     * Projects only the selection column and returns true when at least one row matches. A null
     * cursor, no rows, or any of the three caught exceptions gives false.
     */
    public boolean isRecordInfoExist(Uri uri, String selection, String value) {
        boolean exist = false;
        Cursor cursor = null;
        try {
            if (this.resolver != null) {
                cursor = this.resolver.query(uri, new String[]{selection}, new StringBuilder().append(selection).append("=?").toString(), new String[]{value}, null);
                if (!(cursor == null || cursor.getCount() <= 0)) {
                    exist = true;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (SecurityException e) {
            LogC.error(TAG, "isRecordInfoExist SecurityException", false);
            if (cursor != null) {
                cursor.close();
            }
        } catch (SQLException e) {
            LogC.error(TAG, "isRecordInfoExist sql exception.", false);
            if (cursor != null) {
                cursor.close();
            }
        } catch (IllegalArgumentException e) {
            LogC.e(TAG, "isRecordInfoExist: IllegalArgumentException");
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
            throw e;
        }
        return exist;
    }

    /**
     * The null selection and args delete every row at the uri, with no user filter.
     */
    public void deleteAllRecords(Uri uri) {
        if (uri != null) {
            try {
                if (this.resolver != null) {
                    this.resolver.delete(uri, null, null);
                }
            } catch (SecurityException e) {
                LogC.error(TAG, "deleteAllRecords SecurityException", false);
            } catch (SQLException e) {
                LogC.error(TAG, "deleteAllRecords sql exception: ", true);
            } catch (IllegalArgumentException e) {
                LogC.e(TAG, "deleteAllRecords: IllegalArgumentException");
            }
        }
    }

    // Returns false when an argument is invalid or the update throws.
    public boolean updateRecordByKey(Uri uri, String selection, String selection2, ContentValues contentValues) {
        // Unlike updateRecordByKeys, selection2 here is the bound value, not a column. For
        // example, "cardFaceId" and "A1" give "cardFaceId=?" with {"A1"}.
        if (uri != null && !StringUtil.isEmpty(selection, true) && !StringUtil.isEmpty(selection2, true) && contentValues != null) {
            try {
                if (this.resolver != null) {
                    this.resolver.update(uri, contentValues, selection + "=?", new String[]{selection2});
                }
                // True means only that nothing threw: a null resolver or zero updated rows still
                // return true.
                return true;
            } catch (SecurityException e) {
                LogC.error(TAG, "updateRecordInfo SecurityException", false);
                return false;
            } catch (SQLException e) {
                LogC.error(TAG, "updateRecordInfo sql exception", true);
                LogC.detail(TAG, "updateRecordInfo sql exception: " + e.getMessage(), false);
                return false;
            } catch (IllegalArgumentException e) {
                LogC.e(TAG, "updateRecordInfo: IllegalArgumentException");
                return false;
            }
        }
        return false;
    }

    /**
     * Returns the row Uri from the provider. It returns null when either argument is null, the
     * resolver is null, or a caught exception occurs.
     */
    public Uri insertRecordInfo(Uri url, ContentValues contentValues) {
        if (!(url == null || contentValues == null)) {
            try {
                if (this.resolver != null) {
                    return this.resolver.insert(url, contentValues);
                }
            } catch (SecurityException e) {
                LogC.error(TAG, "insertRecordInfo SecurityException", false);
            } catch (SQLException e) {
                LogC.error(TAG, "insertRecordInfo : ", true);
            } catch (IllegalArgumentException e) {
                LogC.error(TAG, "insertRecordInfo IllegalArgumentException.", true);
            }
        }
        return null;
    }

    /**
     * The caller supplies the full selection and its arguments. The null projection fetches all
     * columns, and the true/false rules match isRecordInfoExist.
     */
    public boolean isRecordInfoExistByArgs(Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        boolean exist = false;
        try {
            if (this.resolver != null) {
                cursor = this.resolver.query(uri, null, selection, selectionArgs, null);
                if (!(cursor == null || cursor.getCount() <= 0)) {
                    exist = true;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (SecurityException e) {
            LogC.error(TAG, "isRecordInfoExist SecurityException", false);
            if (cursor != null) {
                cursor.close();
            }
        } catch (SQLException e) {
            LogC.error(TAG, "isRecordInfoExist sql exception.", false);
            if (cursor != null) {
                cursor.close();
            }
        } catch (IllegalArgumentException e) {
            LogC.e(TAG, "isRecordInfoExist: IllegalArgumentException");
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
            throw e;
        }
        return exist;
    }
}
