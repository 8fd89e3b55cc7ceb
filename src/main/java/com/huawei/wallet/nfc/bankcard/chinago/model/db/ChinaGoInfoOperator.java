/*
 * Reads and writes the ChinaGo card table through a ContentResolver, most calls at
 * DataModel.ChinaGoBankCardColumns.contentUri. insertOrUpdateChinaGoInfo picks one of three
 * writes: update the row whose iconHash matches, insert when the table is empty, or overwrite the
 * row holding the first stored record's keyId. Reads go through getLocalCardInfo and
 * readCardInfoList, which map cursor columns onto DBChinaGoCardInfo. SQL and security exceptions
 * are logged and swallowed, so failures show up as null, false, an empty list or no change.
 */
package com.huawei.wallet.nfc.bankcard.chinago.model.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.chinago.model.bean.DBChinaGoCardInfo;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ChinaGoInfoOperator {
    public static final String TAG = "ChinaGoInfoOperator";
    public ContentResolver contentResolver;

    public ChinaGoInfoOperator(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    /**
     * Null selection and arguments make the delete apply to every row under the uri.
     */
    public void deleteAllRecord(Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            this.contentResolver.delete(uri, null, null);
        } catch (SQLException | SecurityException e) {
            LogC.j(TAG, "deleteAllRecord sql|Security exception: ", true);
        }
    }

    /**
     * Example: with stored rows keyed 5 and 9 and a new info whose iconHash matches none,
     * getLocalCardInfo returns the first row read (say keyId 5) and the update targets keyId=5.
     */
    public void insertOrUpdateChinaGoInfo(DBChinaGoCardInfo newCardInfo) {
        if (newCardInfo == null) {
            LogC.e(TAG, "insertOrUpdateChinaGoInfo, info is empty.");
            return;
        }
        Uri uri = DataModel.ChinaGoBankCardColumns.contentUri;
        // An empty iconHash is not matched, because updateRecordInfo refuses an empty value.
        if (!StringUtil.isEmpty(newCardInfo.getIconHash(), true)
                && hasRecord(uri, "iconHash", nullToEmpty(newCardInfo.getIconHash()))) {
            updateRecordInfo(uri, "iconHash", newCardInfo.getIconHash(), toContentValues(newCardInfo));
            return;
        }
        DBChinaGoCardInfo cardInfo = getLocalCardInfo();
        if (cardInfo == null) {
            LogC.e(TAG, "insertOrUpdateChinaGoInfo, localCardInfo is empty.");
            insertRecordInfo(uri, toContentValues(newCardInfo));
            return;
        }
        // Integer.toString never yields an empty string, so this update always passes
        // updateRecordInfo's empty checks.
        updateRecordInfo(uri, "keyId", Integer.toString(cardInfo.getKeyId()), toContentValues(newCardInfo));
    }

    /**
     * Returns the uri of the new row, or null when an argument is null or the insert throws SQL,
     * security or illegal-argument exceptions.
     */
    public Uri insertRecordInfo(Uri uri, ContentValues values) {
        if (uri == null || values == null) {
            return null;
        }
        try {
            return this.contentResolver.insert(uri, values);
        } catch (SQLException | SecurityException e) {
            LogC.j(TAG, "insertRecordInfo SQLException | SecurityException ", true);
            return null;
        } catch (IllegalArgumentException e2) {
            LogC.j(TAG, "insertRecordInfo IllegalArgumentException.", true);
            return null;
        }
    }

    /**
     * Only the queried column is projected, since only the row count is needed; the cursor is
     * closed on the success path, the caught-exception path and before any other throwable is
     * rethrown.
     */
    public final boolean hasRecord(Uri uri, String columnKey, String columnValue) {
        Cursor cursor = null;
        try {
            String[] projection = new String[]{columnKey};
            cursor = this.contentResolver.query(uri, projection, columnKey + "=?", new String[]{columnValue}, null);
            boolean z = cursor != null && cursor.getCount() > 0;
            if (cursor != null) {
                cursor.close();
            }
            return z;
        } catch (SQLException | SecurityException e) {
            LogC.j(TAG, "queryCardListInfo sql exception.", false);
            if (cursor != null) {
                cursor.close();
            }
            return false;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Builds one DBChinaGoCardInfo per remaining cursor row; a null or empty cursor gives an empty
     * list, and an SQLException mid-read returns the rows built so far. The cursor is left open
     * for the caller to close.
     */
    public final List<DBChinaGoCardInfo> readCardInfoList(Cursor cursor) {
        List<DBChinaGoCardInfo> cardInfoList = new ArrayList<>();
        if (cursor == null || cursor.getCount() <= 0) {
            LogC.e(TAG, "iteratorDBChinaGoCardInfoCursor the cursor is empty");
        } else {
            try {
                while (cursor.moveToNext()) {
                    DBChinaGoCardInfo cardInfo = new DBChinaGoCardInfo();
                    cardInfo.setKeyId(cursor.getInt(getColumnIndex(cursor, "keyId")));
                    cardInfo.setCardUrl(cursor.getString(getColumnIndex(cursor, "cardUrl")));
                    cardInfo.setIconHash(cursor.getString(getColumnIndex(cursor, "iconHash")));
                    cardInfo.setOpeningStatus(cursor.getString(getColumnIndex(cursor, "openingStatus")));
                    cardInfo.setCreateTime(cursor.getLong(getColumnIndex(cursor, "createTime")));
                    cardInfo.setUpdateTime(cursor.getLong(getColumnIndex(cursor, "updateTime")));
                    cardInfoList.add(cardInfo);
                }
            } catch (SQLException e) {
                LogC.j(TAG, "  iteratorDBChinaGoCardInfoCursor sql exception. ", true);
            }
        }
        return cardInfoList;
    }

    // Returns the first stored record, or null when there is none or the query fails.
    public DBChinaGoCardInfo getLocalCardInfo() {
        Cursor cursor = null;
        List<DBChinaGoCardInfo> cardInfoList = null;
        try {
            // A null projection, selection and sort order fetches every column of every row in
            // provider order, and only the first mapped row is kept.
            cursor = this.contentResolver.query(DataModel.ChinaGoBankCardColumns.contentUri, null, null, null, null);
            cardInfoList = readCardInfoList(cursor);
            if (cursor != null) {
                cursor.close();
            }
        } catch (SQLException | SecurityException e) {
            LogC.j(TAG, "  iteratorDBChinaGoCardInfoCursor sqlexception | SecurityException. ", true);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        // A failed query leaves cardInfoList null, which also yields null.
        return (cardInfoList == null || cardInfoList.size() <= 0) ? null : cardInfoList.get(0);
    }

    public final int getColumnIndex(Cursor cursor, String columnName) {
        return cursor.getColumnIndex(columnName);
    }

    /**
     * keyId is not written, so an update by keyId leaves that column as it was; null strings
     * become "" while the timestamps are stored as given.
     */
    public final ContentValues toContentValues(DBChinaGoCardInfo cardInfo) {
        ContentValues values = new ContentValues();
        values.put("cardUrl", nullToEmpty(cardInfo.getCardUrl()));
        values.put("iconHash", nullToEmpty(cardInfo.getIconHash()));
        values.put("openingStatus", nullToEmpty(cardInfo.getOpeningStatus()));
        values.put("createTime", Long.valueOf(cardInfo.getCreateTime()));
        values.put("updateTime", Long.valueOf(cardInfo.getUpdateTime()));
        return values;
    }

    public final String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * This is a silent no-op for a null uri or values, or when StringUtil.isEmpty(..., true) holds for
     * key or value. Otherwise every row with key equal to value is updated.
     */
    public void updateRecordInfo(Uri uri, String key, String value, ContentValues values) {
        if (uri == null || StringUtil.isEmpty(key, true) || StringUtil.isEmpty(value, true) || values == null) {
            return;
        }
        try {
            // The value is bound through the "?" placeholder rather than concatenated; only the
            // key column name is joined into the selection text.
            this.contentResolver.update(uri, values, key + "=?", new String[]{value});
        } catch (SQLException | SecurityException se) {
            LogC.j(TAG, "updateRecordInfo sql exception: ", true);
        }
    }

    public void clearRecords() {
        deleteAllRecord(DataModel.ChinaGoBankCardColumns.contentUri);
    }
}
