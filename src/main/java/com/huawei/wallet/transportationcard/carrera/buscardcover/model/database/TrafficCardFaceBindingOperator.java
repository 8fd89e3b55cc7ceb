/*
 * Keeps per-user card-face binding rows and turns query results into TrafficCardFaceItem lists
 * through one mapper that reads twelve named columns. Writes build the row from the item, and
 * existence checks and deletes key a row by cardFaceId plus the current user id. A status of 99
 * splits the rows: the main list query leaves those rows out, while
 * queryInValidTrafficCardFaceItems and clearInValidTrafficCardFacieItems act only on them. A
 * nonzero upDateFlag selects the rows returned by queryTrafficCardNeedUpload. Every query closes
 * its cursor in finally, and each SQLException is logged and turns into an empty list, null or no
 * change.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCardFaceItem;

import java.util.ArrayList;
import java.util.List;

public class TrafficCardFaceBindingOperator extends BaseOperator {
    private static final String LOG_TAG = TrafficCardFaceBindingOperator.class.getSimpleName();

    protected TrafficCardFaceBindingOperator(ContentResolver resolver) {
        super(resolver);
    }

    /**
     * Returns the user's rows whose status is not 99, newest lastModified first. It returns an
     * empty list when nothing matches or the query throws an SQLException.
     */
    public List<TrafficCardFaceItem> queryTrafficCardFaceItems(String userId) {
        List<TrafficCardFaceItem> cardFaceItems = new ArrayList<>();
        String[] selectionArgs = new String[]{userId};
        Cursor cursor = null;
        try {
            // A null projection fetches every column, which cursorToItems needs because it reads
            // twelve columns by name.
            cursor = resolver.query(DataModel.TrafficCardFaceBindingColumns.CONTENT_URI, null, "userId = ? AND status != 99", selectionArgs, "lastModified desc");
            cardFaceItems = cursorToItems(cursor);
            return cardFaceItems;
        } catch (SQLException e) {
            LogC.e(LOG_TAG, "  queryDBBankCardInfos sql exception. ", true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cardFaceItems;
    }

    /**
     * Returns only rows with status 99, ordered by descending id rather than lastModified.
     */
    public List<TrafficCardFaceItem> queryInValidTrafficCardFaceItems(String userId) {
        List<TrafficCardFaceItem> cardFaceItems = new ArrayList<>();
        String[] selectionArgs = new String[]{userId};
        Cursor cursor = null;
        try {
            cursor = resolver.query(DataModel.TrafficCardFaceBindingColumns.CONTENT_URI, null, "userId = ? AND status = 99", selectionArgs, "id desc");
            cardFaceItems = cursorToItems(cursor);
            return cardFaceItems;
        } catch (SQLException e) {
            LogC.e(LOG_TAG, "  queryInValidTrafficCardFaceItems sql exception. ", true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cardFaceItems;
    }

    /**
     * An empty or null userID returns an empty list before any query runs. Any exception leaves
     * cardList as the empty list, because it is reassigned only after cursorToItems returns.
     */
    public List<TrafficCardFaceItem> queryTrafficCardNeedUpload(String userID) {
        List<TrafficCardFaceItem> cardList = new ArrayList<>();
        if (TextUtils.isEmpty(userID)) {
            LogC.i(LOG_TAG, "TrafficCardFaceBindingOperator queryTrafficCardNeedUpload userid is null");
            return cardList;
        }
        String[] selectionArgs = new String[]{userID};
        Cursor cursor = null;
        try {
            // Selects the user's rows whose upDateFlag is anything but 0, whatever their status.
            cursor = resolver.query(DataModel.TrafficCardFaceBindingColumns.CONTENT_URI, null, "userId" + " = ? " + "AND " + "upDateFlag" + " != 0", selectionArgs, null);
            cardList = cursorToItems(cursor);
        } catch (SQLException e) {
            LogC.e(LOG_TAG, "  queryDBBankCardInfos sql exception. ", true);
        } catch (IllegalArgumentException e2) {
            LogC.e(LOG_TAG, "TrafficCardFaceBindingOperator queryTrafficCardNeedUpload IllegalArgumentException");
        } catch (Exception e3) {
            LogC.i(LOG_TAG, "TrafficCardFaceBindingOperator queryTrafficCardNeedUpload Exception");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cardList;
    }

    /**
     * Builds one item for each row in cursor order. If an SQLException occurs partway through, the
     * items read so far are returned. The id column is read here, but toContentValues never writes
     * it.
     */
    private List<TrafficCardFaceItem> cursorToItems(Cursor cursor) {
        List<TrafficCardFaceItem> cardFaceItems = new ArrayList<>();
        if (cursor == null || cursor.getCount() <= 0) {
            LogC.d(LOG_TAG, "iteratorDBCardFaceCursor the cursor is empty");
            return cardFaceItems;
        }
        try {
            while (cursor.moveToNext()) {
                TrafficCardFaceItem cardFaceItem = new TrafficCardFaceItem();
                cardFaceItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
                cardFaceItem.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                cardFaceItem.setCardFaceId(cursor.getString(cursor.getColumnIndex("cardFaceId")));
                cardFaceItem.setCardFaceType(cursor.getInt(cursor.getColumnIndex("cardFaceType")));
                cardFaceItem.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                cardFaceItem.setCardFaceProductId(cursor.getString(cursor.getColumnIndex("cardFaceProductId")));
                cardFaceItem.setCreateDate(cursor.getLong(cursor.getColumnIndex("createDate")));
                cardFaceItem.setBeginDate(cursor.getLong(cursor.getColumnIndex("beginDate")));
                cardFaceItem.setEndDate(cursor.getLong(cursor.getColumnIndex("endDate")));
                cardFaceItem.setLastModified(cursor.getLong(cursor.getColumnIndex("lastModified")));
                cardFaceItem.setAppId(cursor.getString(cursor.getColumnIndex("appId")));
                cardFaceItem.setUpDateFlag(cursor.getInt(cursor.getColumnIndex("upDateFlag")));
                cardFaceItems.add(cardFaceItem);
            }
        } catch (SQLException e) {
            LogC.e(LOG_TAG, "  iteratorDBCardFaceCursor sql exception. ", false);
        }
        return cardFaceItems;
    }

    /**
     * Each item is matched on its cardFaceId and the current getCurrentUserId(), not on the item's own
     * userId. A match is updated, otherwise the item is inserted.
     */
    public void insertTrafficCardFaceItems(List<TrafficCardFaceItem> trafficCardFaceItems) {
        if (trafficCardFaceItems == null || trafficCardFaceItems.isEmpty()) {
            LogC.i(LOG_TAG, " insertTrafficCardFaceItems, items is empty.", false);
            return;
        }
        for (TrafficCardFaceItem cardFaceItem : trafficCardFaceItems) {
            // The update keys the row on two columns: the item's cardFaceId and the current user
            // id. The written values still include the item's own userId, so a different userId in
            // the item replaces the stored one.
            if (isRecordInfoExist(cardFaceItem.getCardFaceId())) {
                updateRecordInfo(DataModel.TrafficCardFaceBindingColumns.CONTENT_URI, "cardFaceId", "userId", new String[]{cardFaceItem.getCardFaceId(), getCurrentUserId()}, toContentValues(cardFaceItem));
            } else {
                insertRecordInfo(DataModel.TrafficCardFaceBindingColumns.CONTENT_URI, toContentValues(cardFaceItem));
            }
        }
    }

    /**
     * cardFaceId is bound as an argument, while the current user id is appended directly to the
     * selection text.
     */
    protected boolean isRecordInfoExist(String cardFaceId) {
        String selection = "cardFaceId =? AND userId = " + getCurrentUserId();
        return isRecordInfoExist(DataModel.TrafficCardFaceBindingColumns.CONTENT_URI, selection, new String[]{cardFaceId});
    }

    /**
     * Inserts only when no row for this cardFaceId and the current user exists, and otherwise
     * leaves the stored row unchanged.
     */
    public void insertTrafficCardFaceItem(TrafficCardFaceItem cardFaceItem) {
        if (cardFaceItem == null) {
            LogC.i(LOG_TAG, " insertTrafficCardFaceItem, items is empty", false);
        } else if (!isRecordInfoExist(cardFaceItem.getCardFaceId())) {
            insertRecordInfo(DataModel.TrafficCardFaceBindingColumns.CONTENT_URI, toContentValues(cardFaceItem));
        }
    }

    /**
     * Returns the cardFaceId of the first row matching the product id for the current user. It
     * returns null for an empty product id, when no row matches, or on SQLException.
     */
    public String queryFaceIdByProductId(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return null;
        }
        String[] projection = new String[]{"cardFaceId"};
        String[] selectionArgs = new String[]{productId};
        String selection = "cardFaceProductId = ? AND userId = " + getCurrentUserId();
        Cursor cursor = null;
        try {
            cursor = resolver.query(DataModel.TrafficCardFaceBindingColumns.CONTENT_URI, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getString(cursor.getColumnIndex("cardFaceId"));
            }
            return null;
        } catch (SQLException e) {
            LogC.e(LOG_TAG, "  queryDBBankCardInfos sql exception. ", true);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Writes eleven columns and leaves out id, so inserts and updates never set the row id.
     */
    private ContentValues toContentValues(TrafficCardFaceItem cardFaceItem) {
        ContentValues cv = new ContentValues();
        cv.put("cardFaceId", cardFaceItem.getCardFaceId());
        cv.put("userId", cardFaceItem.getUserId());
        cv.put("cardFaceType", Integer.valueOf(cardFaceItem.getCardFaceType()));
        cv.put("status", Integer.valueOf(cardFaceItem.getStatus()));
        cv.put("cardFaceProductId", cardFaceItem.getCardFaceProductId());
        cv.put("createDate", Long.valueOf(cardFaceItem.getCreateDate()));
        cv.put("beginDate", Long.valueOf(cardFaceItem.getBeginDate()));
        cv.put("endDate", Long.valueOf(cardFaceItem.getEndDate()));
        cv.put("lastModified", Long.valueOf(cardFaceItem.getLastModified()));
        cv.put("appId", cardFaceItem.getAppId());
        cv.put("upDateFlag", Integer.valueOf(cardFaceItem.getUpDateFlag()));
        return cv;
    }

    /**
     * An existing row is replaced by a delete followed by an insert, not an update. The two calls
     * are separate, so a failed insert after the delete leaves no row.
     */
    public void insertOrUpdateTrafficCardFaceItem(TrafficCardFaceItem cardFaceItem) {
        if (cardFaceItem == null) {
            LogC.i(LOG_TAG, " insertTrafficCardFaceItem, items is empty", false);
        } else if (!isRecordInfoExist(cardFaceItem.getCardFaceId())) {
            insertRecordInfo(DataModel.TrafficCardFaceBindingColumns.CONTENT_URI, toContentValues(cardFaceItem));
        } else {
            deleteRecordInfo(cardFaceItem.getCardFaceId());
            insertRecordInfo(DataModel.TrafficCardFaceBindingColumns.CONTENT_URI, toContentValues(cardFaceItem));
        }
    }

    /**
     * Deletes only the current user's row with this cardFaceId. The delete is skipped when
     * StringUtil.isEmpty reports the id empty, and an SQLException is logged and not rethrown.
     */
    public void deleteRecordInfo(String cardFaceId) {
        if (!StringUtil.isEmpty(cardFaceId, true)) {
            String selection = "cardFaceId =? AND userId = " + getCurrentUserId();
            try {
                this.resolver.delete(DataModel.TrafficCardFaceBindingColumns.CONTENT_URI, selection, new String[]{cardFaceId});
            } catch (SQLException e) {
                LogC.e(LOG_TAG, "deleteRecordInfo sql exception: ", e, true);
            }
        }
    }

    /**
     * The user id comes from AccountManager here rather than from getCurrentUserId(). No selection
     * arguments are bound.
     */
    public void clearInValidTrafficCardFacieItems() {
        String selection = "status = 99 AND userId = " + AccountManager.getInstance().getAccountId();
        try {
            this.resolver.delete(DataModel.TrafficCardFaceBindingColumns.CONTENT_URI, selection, null);
        } catch (SQLException e) {
            LogC.e(LOG_TAG, "deleteRecordInfo sql exception: ", e, true);
        }
    }

    /**
     * Passes this table's content URI to the base class's deleteAllRecords.
     */
    public void deleteAllRecords() {
        deleteAllRecords(DataModel.TrafficCardFaceBindingColumns.CONTENT_URI);
    }
}
