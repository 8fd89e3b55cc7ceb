/*
 * Reads and writes product metadata rows through a ContentResolver against the
 * ProductMetaDataColumns content URI, keyed by productId. Writes go through insertProductMetaData,
 * which chooses between an update and an insert depending on whether the productId already exists,
 * and lists are handled one item at a time. Queries turn cursors into ProductMetaDataItem lists
 * via toProductMetaDataList and close the cursor in a finally block. SQL and security exceptions
 * around provider calls are logged and swallowed, so callers see no error, only a null or empty
 * result.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class ProductMetaDataOperator extends BaseOperator {
    public static final String TAG = "ProductMetaDataOperator";

    public ProductMetaDataOperator(ContentResolver resolver) {
        super(resolver);
    }

    public final void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Deletes only when a full query finds at least one row; with no rows or a null cursor it just
     * logs. The cursor is closed after either branch, and delete failures are logged rather than
     * thrown.
     */
    public void deleteAllProductMetaData() {
        Uri uri = DataModel.ProductMetaDataColumns.CONTENT_URI;
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            try {
                contentResolver.delete(uri, null, null);
            } catch (SQLException e) {
                LogC.logError(TAG, "deleteAllProductMetaData sql exception ", false);
            } catch (SecurityException e) {
                LogC.logError(TAG, "deleteAllProductMetaData security exception ", false);
            }
        } else {
            LogC.info(TAG, " deleteAllProductMetaData, data doesn't exit");
        }
        closeCursor(cursor);
    }

    public void deleteProductMetaData(String productId) {
        // A null or empty id returns before any provider call, so nothing is deleted.
        if (TextUtils.isEmpty(productId)) {
            LogC.info(TAG, " deleteProductMetaData, productId is empty");
            return;
        }
        try {
            contentResolver.delete(DataModel.ProductMetaDataColumns.CONTENT_URI,
                "productId =?", new String[]{
                    productId
                });
        } catch (SQLException e) {
            LogC.logError(TAG, "deleteProductMetaData sql exception.", true);
        } catch (SecurityException e) {
            LogC.logError(TAG, "deleteProductMetaData security exception.", true);
        }
    }

    // Updates the row when the product already exists, otherwise inserts a new one.
    public void insertProductMetaData(ProductMetaDataItem item) {
        Uri uri = DataModel.ProductMetaDataColumns.CONTENT_URI;
        // item must be non-null; an existing productId routes to updateProductMetaData, otherwise
        // all four fields are inserted as a new row.
        if (isColumnValueExist(uri,
            "productId",
            item.getProductId())) {
            updateProductMetaData(item);
        } else {
            LogC.info(TAG, "insertProductMetaData, data doesn't exist");
            insertData(uri, item.toContentValues());
        }
    }

    public void insertProductMetaDataList(List<ProductMetaDataItem> itemList) {
        // A null or empty list is a no-op; otherwise each item runs its own existence check and
        // write, so three items cost three checks and three writes.
        if (ListUtils.isEmpty(itemList)) {
            return;
        }
        for (ProductMetaDataItem item : itemList) {
            insertProductMetaData(item);
        }
    }

    /**
     * Returns an empty list, never null, for a null or empty cursor. It does not close the cursor,
     * so callers own it; moveToNext from the initial position visits every row.
     */
    public final List<ProductMetaDataItem> toProductMetaDataList(Cursor cursor) {
        List<ProductMetaDataItem> itemList = new ArrayList<ProductMetaDataItem>();
        if (cursor == null || cursor.getCount() <= 0) {
            LogC.debug(TAG, "iteratorProductMetaDataCursor the cursor is empty");
            return itemList;
        }

        while (cursor.moveToNext()) {
            ProductMetaDataItem item = new ProductMetaDataItem();
            item.setProductId(cursor.getString(cursor.getColumnIndex("productId")));
            item.setDisplayProductId(cursor.getString(cursor.getColumnIndex("displayProductId")));
            item.setProductType(cursor.getString(cursor.getColumnIndex("productType")));
            item.setProductParams(cursor.getString(cursor.getColumnIndex("productParams")));

            itemList.add(item);
        }
        return itemList;
    }

    public List<ProductMetaDataItem> queryAllProductMetaData() {
        List<ProductMetaDataItem> itemList = null;
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(DataModel.ProductMetaDataColumns.CONTENT_URI, null, null, null, null);
            itemList = toProductMetaDataList(cursor);
        } catch (SQLException e) {
            LogC.logError(TAG, "queryAllProductMetaData sql exception ", false);
        } catch (SecurityException e) {
            LogC.logError(TAG, "queryAllProductMetaData security exception ", false);
        } finally {
            closeCursor(cursor);
        }
        // itemList stays null if the query throws, so callers must handle null as well as an empty
        // list.
        return itemList;
    }

    public ProductMetaDataItem queryProductMetaDataByProductId(String productId) {
        List<ProductMetaDataItem> itemList = null;
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(DataModel.ProductMetaDataColumns.CONTENT_URI, null,
                "productId = ?", new String[]{
                    productId
                }, null);
            itemList = toProductMetaDataList(cursor);
        } catch (SQLException e) {
            LogC.logError(TAG, "queryProductMetaDataByProductId sql exception ", false);
        } catch (SecurityException e) {
            LogC.logError(TAG, "queryProductMetaDataByProductId security exception ", false);
        } finally {
            closeCursor(cursor);
        }
        // Only the first matching row is returned; no match or a caught exception yields null.
        if (!ListUtils.isEmpty(itemList)) {
            return itemList.get(0);
        } else {
            return null;
        }
    }

    public void updateProductMetaData(ProductMetaDataItem item) {
        // Rows are matched on productId, and every column from toContentValues is written, so null
        // fields in item overwrite stored values.
        updateData(DataModel.ProductMetaDataColumns.CONTENT_URI,
            "productId",
            item.getProductId(), item.toContentValues());
    }
}
