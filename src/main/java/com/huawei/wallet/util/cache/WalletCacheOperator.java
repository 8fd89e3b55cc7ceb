/*
 * Maps WalletCacheItem objects to rows of wallet_cache_table on top of CardListDbBaseOperator,
 * whose inherited db, tableName, isDbUnavailable and buildCondition it uses. queryList loads every
 * row in two passes: getAllPairs reads only each row's id, key and value length, rows longer than
 * 524288000 are dropped, and the rest are fetched in full by id. getCacheItem looks one row up by
 * key. Database errors are logged and yield the items read so far, an empty list or null, rather
 * than being thrown.
 */
package com.huawei.wallet.util.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.huawei.nfc.carrera.storage.db.CardListDbBaseOperator;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WalletCacheOperator extends CardListDbBaseOperator<WalletCacheItem> {
    public static final String KEY_COLUMN = "key";

    public static final String VALUE_COLUMN = "value";

    public static final String LOG_TAG = "WalletCachaOpreator";

    /**
     * 524288000 is 500 × 1024 × 1024; queryList compares SQLite's length(value) against the same
     * literal.
     */
    public static final int MAX_ITEM_LENGTH = 524288000;

    public static final String TABLE_NAME = "wallet_cache_table";

    @Override
    public List<WalletCacheItem> queryList(String[] columns, String[] selectionArgs, String sortOrder, boolean distinct) {
        ArrayList<WalletCacheItem> items = new ArrayList<WalletCacheItem>();
        // An unavailable database gives an empty list, not null.
        if (isDbUnavailable())
            return items;
        ArrayList<CachePair> pairs = getAllPairs();
        Iterator<CachePair> iterator = pairs.iterator();
        // Rows are dropped through the iterator itself, which lets the list shrink while it is
        // being walked.
        while (iterator.hasNext()) {
            CachePair cachePair = iterator.next();
            if (cachePair.key != null) {
                // Only a prefix of the key is logged: a key longer than 4 characters such as
                // "transport" logs "tra", while a 4-character key such as "abcd" is logged whole.
                LogC.info("WalletCachaOpreator", "key = " + ((cachePair.key.length() > 4) ? cachePair.key.substring(0, 3) : cachePair.key));
                LogC.info("WalletCachaOpreator", "len = " + cachePair.length);
            }
            // skip rows whose value is too large to load
            if (cachePair.length > 524288000)
                iterator.remove();
        }
        // When the table is empty or every row was over the size limit, the empty list is returned
        // without building an empty IN list.
        if (pairs.size() == 0)
            return items;
        StringBuilder stringBuilder = new StringBuilder();
        // Builds a quoted, comma-separated id list: ids 3 and 7 give '3','7', so the query ends in
        // WHERE id IN ('3','7'). The ids are ints, so only digits go into the SQL.
        for (int j = 0; j < pairs.size(); j++ ) {
            stringBuilder.append("'" + pairs.get(j).id + "'");
            if (j < pairs.size() - 1)
                stringBuilder.append(",");
        }
        String sql = "SELECT * FROM " + tableName + " WHERE id IN (" + stringBuilder.toString() + ")";
        Cursor cursor = null;
        try {
            // Each returned row becomes one item through readRow, in the order the cursor yields
            // them.
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    WalletCacheItem walletCacheItem = readRow(cursor);
                    items.add(walletCacheItem);
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException runtimeException) {
            // Items added before the failure stay in the list and are still returned.
            LogC.errorWithFlagRaw("WalletCachaOpreator", "getAllItems,database error ! sql is RuntimeException", false);
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null)
                cursor.close();
        }
        return items;
    }

    @Override
    public void initTable() {
        // Every query in this class reads this table name.
        tableName = "wallet_cache_table";
    }

    public WalletCacheItem getCacheItem(String key) {
        WalletCacheItem walletCacheItem = null;
        if (isDbUnavailable())
            return null;
        // The key is bound as a query argument; if several rows match, only the first row the
        // cursor returns is read.
        String sql = "SELECT * FROM " + tableName + " WHERE key = ?";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[] {key});
            if (cursor != null && cursor.moveToFirst())
                walletCacheItem = readRow(cursor);
        } catch (RuntimeException runtimeException) {
            // The key and the exception message are logged, and null is returned just as for a
            // missing row.
            LogC.errorWithFlagRaw("WalletCachaOpreator", "TransportSpeedUp getCacheItem error for " + key + " and error is " + runtimeException.getMessage(), false);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return walletCacheItem;
    }

    @Override
    public ContentValues toContentValues(WalletCacheItem item) {
        // Only key and value are written; the id column is left out of the values.
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_COLUMN, item.getKey());
        contentValues.put(VALUE_COLUMN, item.getValue());
        return contentValues;
    }

    @Override
    public String[] getUniqueKey(WalletCacheItem item) {
        // Returns the column name followed by its value, for example {"key", "abc"}.
        return new String[] {KEY_COLUMN, item.getKey()};
    }

    @Override
    public String buildWhereClause(WalletCacheItem item, String[] columns, String[] args) {
        // Rows are matched by their key column, with the given columns and args passed on to the
        // inherited buildCondition.
        return buildCondition(KEY_COLUMN, item.getKey(), columns, args);
    }

    @Override
    public WalletCacheItem readRow(Cursor cursor) {
        WalletCacheItem walletCacheItem = new WalletCacheItem();
        // Columns are looked up by name, so rows from SELECT * read correctly whatever the column
        // order.
        String key = cursor.getString(cursor.getColumnIndex(KEY_COLUMN));
        String value = cursor.getString(cursor.getColumnIndex(VALUE_COLUMN));
        walletCacheItem.setKey(key);
        walletCacheItem.setValue(value);
        return walletCacheItem;
    }

    /**
     * queryList calls this only after its availability check. Selecting length(value) instead of
     * value gives each row's size without loading large values.
     */
    public final ArrayList<CachePair> getAllPairs() {
        ArrayList<CachePair> pairs = new ArrayList<CachePair>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT id, key, length(value) FROM " + tableName, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    CachePair cachePair = new CachePair(cursor.getInt(0), cursor.getString(1), cursor.getInt(2));
                    pairs.add(cachePair);
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException runtimeException) {
            // Pairs read before the failure are still returned.
            LogC.errorWithFlagRaw("WalletCachaOpreator", "getAllItems,database error ! sql is RuntimeException", false);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return pairs;
    }

    /**
     * Id, key and stored value length of one row, used only to decide which rows queryList fetches
     * in full.
     */
    public static class CachePair {
        public int id;

        public String key;

        public int length;

        public CachePair(int id, String key, int length) {
            this.id = id;
            this.key = key;
            this.length = length;
        }
    }
}
