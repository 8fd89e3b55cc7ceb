/*
 * Base helpers that run delete, insert, update and existence queries through a ContentResolver
 * against a content URI chosen by the caller. Each write helper checks its arguments first and
 * does nothing when they fail. Every resolver helper catches SQLException and SecurityException,
 * logs them, and returns a neutral value instead of throwing, so callers cannot tell a failed
 * write from a skipped one.
 */
package com.huawei.wallet.business.bankcardeuob.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

@Deprecated
public class BaseOperator {
    public static final String FLAG_TRUE = "1";
    public static final String TAG = "BaseOperator";
    /**
     * Shared with subclasses, which issue their own queries through it.
     */
    public ContentResolver resolver;

    public BaseOperator(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * A null selection removes every row under the URI.
     */
    public void deleteAllRecord(Uri mode) {
        if (mode != null) {
            try {
                this.resolver.delete(mode, null, null);
            } catch (SQLException e) {
                LogC.errorWithFlagRaw(TAG, "deleteAllRecord sql or security exception.", true);
            } catch (SecurityException e2) {
                LogC.errorWithFlagRaw(TAG, "deleteAllRecord sql or security exception.", true);
            }
        }
    }

    /**
     * Skipped when column or cardId fails StringUtil.isEmpty(..., true). cardId is bound as a
     * parameter, while column is concatenated into the clause.
     */
    public void deleteRecordInfo(Uri mode, String column, String cardId) {
        if (mode != null && !StringUtil.isEmpty(column, true) && !StringUtil.isEmpty(cardId, true)) {
            try {
                this.resolver.delete(mode, column + "=?", new String[]{cardId});
            } catch (SQLException e) {
                LogC.errorWithFlagRaw(TAG, "deleteRecordInfo sql or security exception.", true);
            } catch (SecurityException e2) {
                LogC.errorWithFlagRaw(TAG, "deleteRecordInfo sql or security exception.", true);
            }
        }
    }

    /**
     * Returns true at the first value that StringUtil.isEmpty(value, true) accepts; with no
     * arguments it returns false.
     */
    public final boolean isAnyBlank(String... values) {
        for (String value : values) {
            if (StringUtil.isEmpty(value, true)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as isAnyBlank, but it checks for plain null references.
     */
    public final boolean hasNull(Object... values) {
        for (Object value : values) {
            if (value == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the new row's URI. Returns null when an argument is null or when
     * IllegalArgumentException, SQLException or SecurityException is caught.
     */
    public Uri insertRecordInfo(Uri mode, ContentValues cv) {
        Uri insertUri = null;
        if (mode == null || cv == null) {
            return null;
        }
        try {
            insertUri = this.resolver.insert(mode, cv);
        } catch (IllegalArgumentException e) {
            LogC.errorWithFlagRaw(TAG, "insertRecordInfo IllegalArgumentException.", true);
        } catch (SQLException e2) {
            LogC.errorWithFlagRaw(TAG, "insertRecordInfo sql or security exception.", true);
        } catch (SecurityException e3) {
            LogC.errorWithFlagRaw(TAG, "insertRecordInfo sql or security exception.", true);
        }
        return insertUri;
    }

    /**
     * True when the query returns at least one row where key equals value; a null cursor or any
     * caught exception yields false.
     */
    public boolean hasRecord(Uri mode, String key, String value) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = this.resolver.query(mode, new String[]{key}, key + "=?", new String[]{value}, null);
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
            }
        } catch (SQLException | SecurityException exception) {
            LogC.errorWithFlagRaw(TAG, "queryCardListInfo sql exception.", false);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Like hasRecord, but the caller supplies the whole selection and its arguments, and all
     * columns are requested.
     */
    public boolean hasRecordBySelection(Uri mode, String selection, String[] selectionArgs) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = this.resolver.query(mode, null, selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
            }
        } catch (SQLException | SecurityException exception) {
            LogC.errorWithFlagRaw(TAG, "queryCardListInfo sql exception.", false);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Updates every row whose key column equals value; skipped when any argument is null or key or
     * value fails the StringUtil check.
     */
    public void updateRecordInfo(Uri mode, String key, String value, ContentValues values) {
        if (mode != null && !StringUtil.isEmpty(key, true) && !StringUtil.isEmpty(value, true) && values != null) {
            try {
                this.resolver.update(mode, values, key + "=?", new String[]{value});
            } catch (SQLException e) {
                LogC.errorWithFlagRaw(TAG, "updateRecordInfo sql or security exception.", true);
            } catch (SecurityException e2) {
                LogC.errorWithFlagRaw(TAG, "updateRecordInfo sql or security exception.", true);
            }
        }
    }

    /**
     * Builds "column1=? and column2=?", so value must hold two entries in that order. For example,
     * columns a and b with {x, y} update rows where a=x and b=y. value itself is not checked here.
     */
    public void updateRecordInfoByKeys(Uri mode, String column1, String column2, String[] value, ContentValues values) {
        if (!hasNull(mode, values) && !isAnyBlank(column1, column2)) {
            try {
                this.resolver.update(mode, values, column1 + "=? and " + column2 + "=?", value);
            } catch (SQLException e) {
                LogC.errorWithFlagRaw(TAG, "updateRecordInfo sql or security exception.", true);
            } catch (SecurityException e2) {
                LogC.errorWithFlagRaw(TAG, "updateRecordInfo sql or security exception.", true);
            }
        }
    }
}
