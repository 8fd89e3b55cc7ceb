/*
 * Stores and reads traffic card face bindings at the TrafficCardFaceBindingColumns content URI,
 * using BaseOperator's guarded helpers for the simpler writes. Most lookups and writes pair their
 * key with the current account's userId. The insert paths first call isCardFaceExist, then either
 * insert the row from buildContentValues or update the row matched on cardFaceId and userId.
 * Queries turn their cursor into TrafficCardFaceItem lists through parseCardFaceCursor, and status
 * 99 separates invalid card faces from valid ones. Errors are logged and give an empty list, null,
 * an empty string or no change; other throwables are rethrown after the cursor is closed.
 */
package com.huawei.wallet.cardart.sync.model.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TrafficCardFaceBindingOperator extends BaseOperator {
    /**
     * Hides BaseOperator.TAG. Methods declared here log under this tag, while inherited helpers
     * keep the base tag.
     */
    public static final String TAG = "TrafficCardFaceBindingOperator";

    public TrafficCardFaceBindingOperator(ContentResolver resolver) {
        super(resolver);
    }

    /**
     * Each item costs one existence query plus one insert or update. The stored userId comes from
     * the item, but the check and update use the current account's id, so a row saved for another
     * user is not found again here.
     */
    public void insertTrafficCardFaceItems(List<TrafficCardFaceItem> items) {
        if (items == null || items.isEmpty()) {
            LogC.warn(TAG, " insertTrafficCardFaceItems, items is empty.", false);
            return;
        }
        for (TrafficCardFaceItem item : items) {
            if (!isCardFaceExist(item.getCardFaceId())) {
                insertRecordInfo(DataModel.TrafficCardFaceBindingColumns.contentUri, buildContentValues(item));
            } else {
                // The order must match the column pair passed next: cardFaceId first, then userId.
                String[] contens = new String[]{item.getCardFaceId(), getCurrentUserId()};
                updateRecordByKeys(DataModel.TrafficCardFaceBindingColumns.contentUri, "cardFaceId", "userId", contens, buildContentValues(item));
            }
        }
    }

    /**
     * Both the existence check and the update are scoped to the current user, matching cardFaceId
     * plus the current user's id.
     */
    public void insertOrUpdateTrafficCardFaceItem(TrafficCardFaceItem item) {
        if (item == null) {
            LogC.warn(TAG, " insertTrafficCardFaceItem, items is empty", false);
        } else if (isCardFaceExist(item.getCardFaceId())) {
            String[] contens = new String[]{item.getCardFaceId(), getCurrentUserId()};
            updateRecordByKeys(DataModel.TrafficCardFaceBindingColumns.contentUri, "cardFaceId", "userId", contens, buildContentValues(item));
        } else {
            insertRecordInfo(DataModel.TrafficCardFaceBindingColumns.contentUri, buildContentValues(item));
        }
    }

    /**
     * Insert-only: if the card face already exists for the current user, the stored row is left
     * unchanged.
     */
    public void insertTrafficCardFaceItem(TrafficCardFaceItem item) {
        if (item == null) {
            LogC.warn(TAG, " insertTrafficCardFaceItem, items is empty", false);
        } else if (!isCardFaceExist(item.getCardFaceId())) {
            insertRecordInfo(DataModel.TrafficCardFaceBindingColumns.contentUri, buildContentValues(item));
        }
    }

    // Status 99 marks an invalid card face.
    public List<TrafficCardFaceItem> queryInValidTrafficCardFaceItems(String userId) {
        // Returns the given user's status-99 rows with the highest id first. The array named
        // projection holds the selection argument bound to "userId = ?". Caught errors leave the
        // list empty.
        List<TrafficCardFaceItem> items = new ArrayList<>();
        String[] projection = new String[]{userId};
        Cursor cursor = null;
        try {
            cursor = this.resolver.query(DataModel.TrafficCardFaceBindingColumns.contentUri, null, "userId = ? AND status = 99", projection, "id desc");
            items = parseCardFaceCursor(cursor);
            if (cursor != null) {
                cursor.close();
            }
        } catch (SecurityException e) {
            LogC.error(TAG, "queryInValidTrafficCardFaceItems SecurityException", false);
            if (cursor != null) {
                cursor.close();
            }
        } catch (SQLException e) {
            LogC.error(TAG, "queryInValidTrafficCardFaceItems sql exception. ", true);
            if (cursor != null) {
                cursor.close();
            }
        } catch (IllegalArgumentException e) {
            LogC.e(TAG, "queryInValidTrafficCardFaceItems: IllegalArgumentException");
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
            throw e;
        }
        return items;
    }

    /**
     * Returns the user's rows whose upDateFlag is anything other than 0. An empty user id returns
     * a fresh empty list without querying.
     */
    public List<TrafficCardFaceItem> queryTrafficCardNeedUpload(String useId) {
        if (TextUtils.isEmpty(useId)) {
            LogC.info(TAG, "TrafficCardFaceBindingOperator queryTrafficCardNeedUpload userid is null");
            return new ArrayList<>();
        }
        List<TrafficCardFaceItem> cardFaces = new ArrayList<>();
        String[] projection = new String[]{useId};
        Cursor cursor = null;
        try {
            cursor = this.resolver.query(DataModel.TrafficCardFaceBindingColumns.contentUri, null, "userId = ? AND upDateFlag != 0", projection, null);
            cardFaces = parseCardFaceCursor(cursor);
            if (cursor != null) {
                cursor.close();
            }
        } catch (SecurityException e) {
            LogC.error(TAG, "queryTrafficCardNeedUpload SecurityException", false);
            if (cursor != null) {
                cursor.close();
            }
        } catch (SQLException e) {
            LogC.error(TAG, "queryTrafficCardNeedUpload sql exception. ", true);
            if (cursor != null) {
                cursor.close();
            }
        } catch (IllegalArgumentException e) {
            LogC.e(TAG, "queryTrafficCardNeedUpload IllegalArgumentException");
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            LogC.info(TAG, "queryTrafficCardNeedUpload Exception");
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
            throw e;
        }
        return cardFaces;
    }

    /**
     * Returns the cardFaceId of the first row matching the product id for the current user. It
     * returns null for empty input, no match, or a caught error.
     */
    public String queryFaceIdByProductId(String cardFaceProductId) {
        if (TextUtils.isEmpty(cardFaceProductId)) {
            return null;
        }
        String[] projection = new String[]{"cardFaceId"};
        String[] contens = new String[]{cardFaceProductId, getCurrentUserId()};
        String selection = "cardFaceProductId = ? AND userId = ?";
        Cursor cursor = null;
        String facId = null;
        try {
            cursor = this.resolver.query(DataModel.TrafficCardFaceBindingColumns.contentUri, projection, selection, contens, null);
            if (cursor != null && cursor.moveToNext()) {
                // The column is in the projection, so getColumnIndex finds it here.
                facId = cursor.getString(cursor.getColumnIndex("cardFaceId"));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (SecurityException e) {
            LogC.error(TAG, "queryFaceIdByProductId SecurityException", false);
            if (cursor != null) {
                cursor.close();
            }
        } catch (SQLException e) {
            LogC.error(TAG, "queryFaceIdByProductId sql exception. ", true);
            if (cursor != null) {
                cursor.close();
            }
        } catch (IllegalArgumentException e) {
            LogC.e(TAG, "queryFaceIdByProductId: IllegalArgumentException");
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable throwable) {
            if (cursor != null) {
                cursor.close();
            }
            throw throwable;
        }
        return facId;
    }

    /**
     * Returns the user's rows for one main service with the highest id first. The arguments are
     * not checked for emptiness.
     */
    public List<TrafficCardFaceItem> queryCardFacesByMainService(String userId, String mainService) {
        List<TrafficCardFaceItem> cardFaces = new ArrayList<>();
        LogC.info(TAG, "queryCardFacesByMainService Start");
        String[] selectionArgs = new String[]{userId, mainService};
        Cursor cursor = null;
        try {
            cursor = this.resolver.query(DataModel.TrafficCardFaceBindingColumns.contentUri, null, "userId = ? AND mainService = ?", selectionArgs, "id desc");
            cardFaces = parseCardFaceCursor(cursor);
            if (cursor != null) {
                cursor.close();
            }
        } catch (SecurityException e) {
            LogC.error(TAG, "queryCardFacesByMainService SecurityException", false);
            if (cursor != null) {
                cursor.close();
            }
        } catch (SQLException e) {
            LogC.error(TAG, "queryCardFacesByMainService sql exception. ", true);
            if (cursor != null) {
                cursor.close();
            }
        } catch (IllegalArgumentException e) {
            LogC.e(TAG, "queryCardFacesByMainService: IllegalArgumentException");
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
            throw e;
        }
        LogC.info(TAG, "queryCardFacesByMainService End");
        return cardFaces;
    }

    /**
     * The user id comes from AccountManager.getUserId(), not getCurrentUserId(). String.valueOf
     * turns a null id into the text "null".
     */
    public void clearInValidTrafficCardFaceItems() {
        String selection = "status = 99 AND userId = ?";
        try {
            this.resolver.delete(DataModel.TrafficCardFaceBindingColumns.contentUri, selection, new String[]{String.valueOf(AccountManager.getInstance().getUserId())});
        } catch (SecurityException e) {
            LogC.error(TAG, "clearInValidTrafficCardFacieItems SecurityException", false);
        } catch (SQLException e) {
            LogC.error(TAG, "clearInValidTrafficCardFacieItems sql exception: ", true);
        } catch (IllegalArgumentException e) {
            LogC.e(TAG, "clearInValidTrafficCardFacieItems: IllegalArgumentException");
        }
    }

    /**
     * Deletes only the current user's row for this card face. An empty id skips the delete.
     */
    public void deleteRecordByCardFaceId(String cardFaceId) {
        if (!StringUtil.isEmpty(cardFaceId, true)) {
            String whereStr = "cardFaceId =? AND userId = ?";
            try {
                this.resolver.delete(DataModel.TrafficCardFaceBindingColumns.contentUri, whereStr, new String[]{cardFaceId, getCurrentUserId()});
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
     * Returns valid card faces, most recently modified first. In SQL a NULL status matches neither
     * "!= 99" nor "= 99", so such rows appear in neither this query nor the invalid one.
     */
    public List<TrafficCardFaceItem> queryTrafficCardFaceItems(String userId) {
        List<TrafficCardFaceItem> items = new ArrayList<>();
        String[] projection = new String[]{userId};
        Cursor cursor = null;
        try {
            cursor = this.resolver.query(DataModel.TrafficCardFaceBindingColumns.contentUri, null, "userId = ? AND status != 99", projection, "lastModified desc");
            items = parseCardFaceCursor(cursor);
            if (cursor != null) {
                cursor.close();
            }
        } catch (SecurityException e) {
            LogC.error(TAG, "queryTrafficCardFaceItems SecurityException", false);
            if (cursor != null) {
                cursor.close();
            }
        } catch (SQLException e) {
            LogC.error(TAG, "queryTrafficCardFaceItems sql exception. ", true);
            if (cursor != null) {
                cursor.close();
            }
        } catch (IllegalArgumentException e) {
            LogC.e(TAG, "queryTrafficCardFaceItems: IllegalArgumentException");
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
            throw e;
        }
        return items;
    }

    /**
     * Reads forward from the cursor's current position, so a freshly queried cursor yields every
     * row. Each column is looked up by name, so the cursor needs a full projection. The cursor is
     * not closed here; the caller owns it. An exception mid-loop returns the rows parsed so far.
     */
    public final List<TrafficCardFaceItem> parseCardFaceCursor(Cursor cursor) {
        List<TrafficCardFaceItem> cardFaceItems = new ArrayList<>();
        if (cursor == null || cursor.getCount() <= 0) {
            LogC.debug(TAG, "iteratorDBCardFaceCursor the cursor is empty");
        } else {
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
                    // The mainService column maps to the item's service property, and
                    // buildContentValues writes it back under the same name.
                    cardFaceItem.setService(cursor.getString(cursor.getColumnIndex("mainService")));
                    cardFaceItems.add(cardFaceItem);
                }
            } catch (SQLException e) {
                LogC.error(TAG, "  iteratorDBCardFaceCursor sql exception. ", false);
            } catch (IllegalArgumentException e) {
                LogC.e(TAG, "isRecordInfoExist: IllegalArgumentException");
            }
        }
        return cardFaceItems;
    }

    /**
     * Scoped to the current account, so the same cardFaceId stored under another user reports
     * false.
     */
    public boolean isCardFaceExist(String cardFaceId) {
        String selection = "cardFaceId =? AND userId = ?";
        return isRecordInfoExistByArgs(DataModel.TrafficCardFaceBindingColumns.contentUri, selection, new String[]{cardFaceId, getCurrentUserId()});
    }

    /**
     * Deletes every row at the URI for all users, unlike the other deletes in this class.
     */
    public void clearAllTrafficCardFaceItems() {
        deleteAllRecords(DataModel.TrafficCardFaceBindingColumns.contentUri);
    }

    /**
     * Deletes the current user's rows for the given main service. An empty value skips the delete.
     */
    public void deleteRecordByMainService(String mainService) {
        if (!StringUtil.isEmpty(mainService, true)) {
            String whereStr = "mainService =? AND userId = ?";
            try {
                this.resolver.delete(DataModel.TrafficCardFaceBindingColumns.contentUri, whereStr, new String[]{mainService, getCurrentUserId()});
            } catch (SecurityException e) {
                LogC.error(TAG, "deleteRecordInfoByMainService SecurityException", false);
            } catch (SQLException e) {
                LogC.error(TAG, "deleteRecordInfoByMainService sql exception: ", true);
            } catch (IllegalArgumentException e) {
                LogC.e(TAG, "deleteRecordInfoByMainService: IllegalArgumentException");
            }
        }
    }

    /**
     * Returns the empty string, not null, for empty input, no matching row, or a caught error,
     * unlike queryFaceIdByProductId.
     */
    public String queryMainService(String cardFaceId) {
        if (TextUtils.isEmpty(cardFaceId)) {
            return "";
        }
        String[] projection = new String[]{"mainService"};
        String[] contens = new String[]{cardFaceId, getCurrentUserId()};
        String selection = "cardFaceId = ? AND userId = ?";
        Cursor cursor = null;
        String result = "";
        try {
            cursor = this.resolver.query(DataModel.TrafficCardFaceBindingColumns.contentUri, projection, selection, contens, null);
            if (cursor == null || !cursor.moveToNext()) {
                if (cursor != null) {
                    cursor.close();
                }
            } else {
                result = cursor.getString(cursor.getColumnIndex("mainService"));
                cursor.close();
            }
        } catch (SecurityException e) {
            LogC.error(TAG, "queryMainService SecurityException", false);
            if (cursor != null) {
                cursor.close();
            }
        } catch (SQLException e) {
            LogC.error(TAG, "queryMainService sql exception. ", true);
            if (cursor != null) {
                cursor.close();
            }
        } catch (IllegalArgumentException e) {
            LogC.e(TAG, "queryMainService: IllegalArgumentException");
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
            throw e;
        }
        return result;
    }

    /**
     * Writes every column parsed by parseCardFaceCursor except id, so updates through these values
     * never change a row's id. The item must be non-null; callers check for null before calling.
     */
    public final ContentValues buildContentValues(TrafficCardFaceItem trafficCardFaceItem) {
        ContentValues values = new ContentValues();
        values.put("cardFaceId", trafficCardFaceItem.getCardFaceId());
        values.put("userId", trafficCardFaceItem.getUserId());
        values.put("cardFaceType", Integer.valueOf(trafficCardFaceItem.getCardFaceType()));
        values.put("status", Integer.valueOf(trafficCardFaceItem.getStatus()));
        values.put("cardFaceProductId", trafficCardFaceItem.getCardFaceProductId());
        values.put("createDate", Long.valueOf(trafficCardFaceItem.getCreateDate()));
        values.put("beginDate", Long.valueOf(trafficCardFaceItem.getBeginDate()));
        values.put("endDate", Long.valueOf(trafficCardFaceItem.getEndDate()));
        values.put("lastModified", Long.valueOf(trafficCardFaceItem.getLastModified()));
        values.put("appId", trafficCardFaceItem.getAppId());
        values.put("mainService", trafficCardFaceItem.getService());
        values.put("upDateFlag", Integer.valueOf(trafficCardFaceItem.getUpDateFlag()));
        return values;
    }
}
