/*
 * Reads and writes key/value rows of wallet_cache_table. queryList runs in two passes:
 * listCachePairs first fetches only each row's id, key and value length, and rows whose length
 * exceeds the limit are dropped. A second query then loads the full rows for the remaining ids.
 * toContentValues, getUniqueFields and buildWhereClause all identify a row by its key column.
 */
package com.huawei.wallet.usercenter.walletcard.db.walletcache;

import android.content.ContentValues;
import android.database.Cursor;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.walletcard.db.NewOperator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WalletCachaOpreator extends NewOperator<WalletCacheItem> {
    public static final String TAG = "WalletCachaOpreator";
    /**
     * 524288000 equals 500 × 1024 × 1024. queryList compares each row's length(value) against the
     * same literal.
     */
    public static final int MAX_CACHE_SIZE = 524288000;

    @Override
    public void createTable() {
        tableName = "wallet_cache_table";
    }

    // Loads all cache rows whose value is not larger than the size limit.
    @Override
    public List<WalletCacheItem> queryList(String[] whereField, String[] whereValue, String orderByField, boolean isOrderByDescending) {
        // The where, order and direction arguments are ignored. Rows are selected only by the ids
        // that survive the length filter.
        List<WalletCacheItem> listResult = new ArrayList<>();
        if (database == null) {
            return listResult;
        }
        // The first pass avoids loading oversized values into a Cursor, because only their lengths
        // are read.
        ArrayList<CachePair> pairs = listCachePairs();
        Iterator<CachePair> it = pairs.iterator();
        while (it.hasNext()) {
            CachePair pair = it.next();
            if (pair.key != null) {
                StringBuilder append = new StringBuilder().append("key = ");
                // Only a prefix of the key is logged. For example, a 9-character key logs its
                // first 3 characters, while keys of 4 or fewer characters are logged whole.
                String substring = pair.key.length() > 4 ? pair.key.substring(0, 3) : pair.key;
                LogC.info("WalletCachaOpreator", append.append(substring).toString());
                LogC.info("WalletCachaOpreator", "len = " + pair.length);
            }
            // Removing through the iterator avoids a ConcurrentModificationException while the
            // list is being scanned.
            if (pair.length > 524288000) {
                it.remove();
            }
        }
        // If no rows survive the filter, the second query is skipped and an empty list is
        // returned.
        if (pairs.size() == 0) {
            return listResult;
        }
        StringBuilder sb = new StringBuilder();
        // Builds a comma-separated, quoted id list. For example, ids 3 and 7 give '3','7'.
        for (int i = 0; i < pairs.size(); i++) {
            sb.append("'" + pairs.get(i).id + "'");
            if (i < pairs.size() - 1) {
                sb.append(",");
            }
        }
        String sql = "SELECT * FROM " + tableName + " WHERE id IN (" + sb.toString() + ")";
        Cursor cursor = null;
        try {
            // If a database error occurs, it is logged and the rows read so far are returned.
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    listResult.add(fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw("WalletCachaOpreator", "getAllItems,database error ! sql is RuntimeException", false);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listResult;
    }

    /**
     * Summary of one row: its id, key and the SQLite length of its value, read without fetching
     * the value itself.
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

    /**
     * Columns are read by position, 0 id, 1 key and 2 length(value), matching the SELECT order. On
     * a runtime error the pairs collected so far are returned.
     */
    public final ArrayList<CachePair> listCachePairs() {
        ArrayList<CachePair> pairs = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "SELECT id, key, length(value) FROM " + tableName;
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    pairs.add(new CachePair(cursor.getInt(0), cursor.getString(1), cursor.getInt(2)));
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw("WalletCachaOpreator", "getAllItems,database error ! sql is RuntimeException", false);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pairs;
    }

    @Override
    public ContentValues toContentValues(WalletCacheItem domain) {
        // Only key and value are written, and the id column is not set here.
        ContentValues contentValues = new ContentValues();
        contentValues.put("key", domain.getKey());
        contentValues.put("value", domain.getValue());
        return contentValues;
    }

    @Override
    public String[] getUniqueFields(WalletCacheItem domain) {
        // Returns a field-name/value pair, {"key", key}, rather than a list of field names.
        String[] whereField = new String[2];
        whereField[0] = "key";
        whereField[1] = domain.getKey();
        return whereField;
    }

    @Override
    public String buildWhereClause(WalletCacheItem domain, String[] Fields, String[] Values) {
        // The where clause matches on the key column.
        return buildWhereString("key", domain.getKey(), Fields, Values);
    }

    @Override
    public WalletCacheItem fromCursor(Cursor cursor) {
        // Needs key and value columns in the cursor, which queryList's SELECT * provides. The id
        // is not copied to the item.
        WalletCacheItem item = new WalletCacheItem();
        String key = cursor.getString(cursor.getColumnIndex("key"));
        String value = cursor.getString(cursor.getColumnIndex("value"));
        item.setKey(key);
        item.setValue(value);
        return item;
    }
}
