/*
 * Stores and looks up, for each user, which card face id is tied to which logic card number, all
 * through one content URI on the inherited content resolver. Each query builds a selection from
 * logicCardNo, cardFaceId, userId or upDateFlag and closes its cursor in a finally block. Full
 * rows are mapped by cursorToItems, and toContentValues builds the values for every insert or
 * update. Writes check whether a row exists first, then insert, update, skip, or delete and
 * re-insert. Methods with no user id parameter scope their selections to getCurrentUserId().
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCardFaceItem;

import java.util.ArrayList;
import java.util.List;

public class TrafficCardFaceCardNumBindOperator extends BaseOperator {
    private static final String TAG = TrafficCardFaceCardNumBindOperator.class.getSimpleName();

    /**
     * Protected, so the same-package TrafficCardFaceDbManager can build it; the resolver goes to
     * BaseOperator and is used below as resolver.
     */
    protected TrafficCardFaceCardNumBindOperator(ContentResolver contentResolver) {
        super(contentResolver);
    }

    /**
     * Never returns null: an empty user id, no matching rows or any caught exception all yield an
     * empty list, because arrayList is only replaced after cursorToItems returns.
     */
    public List<TrafficCardFaceItem> queryTrafficCardNeedUpload(String str) {
        List<TrafficCardFaceItem> arrayList = new ArrayList<>();
        if (TextUtils.isEmpty(str)) {
            LogC.i(TAG, " queryTrafficCardNeedUpload userid is null");
            return arrayList;
        }
        // Any nonzero flag matches, so rows flagged 1 or 2 are both returned and only 0 is left
        // out.
        String str2 = "userId = ? AND upDateFlag != 0";
        String[] strArr = new String[]{str};
        Cursor cursor = null;
        try {
            cursor = resolver.query(DataModel.TrafficCardFaceCardNoBindColumns.CONTENT_URI, null, str2, strArr, null);
            arrayList = cursorToItems(cursor);
        } catch (SQLException e) {
            LogC.e(TAG, "  queryDBBankCardInfos sql exception. ", true);
        } catch (IllegalArgumentException e) {
            LogC.e(TAG, " queryTrafficCardNeedUpload IllegalArgumentException");
        } catch (Exception e) {
            // This catch-all means failures other than the two above also end in the empty list
            // and not in a thrown exception.
            LogC.i(TAG, " queryTrafficCardNeedUpload Exception");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * str is the user id and str2 the logic card number. Returns null when nothing matches or on
     * SQLException; other exceptions propagate.
     */
    public TrafficCardFaceItem queryTrafficCardFaceItems(String str, String str2) {
        String str3 = "logicCardNo = ? AND userId = ?";
        // Arguments follow the selection order, so the logic card number goes first even though it
        // is the second parameter. A null user id becomes the text "null".
        String[] strArr = new String[]{str2, String.valueOf(str)};
        Cursor cursor = null;
        try {
            // Sorting by id descending makes get(0) the row with the highest id when one card
            // number has several rows for the user.
            cursor = resolver.query(DataModel.TrafficCardFaceCardNoBindColumns.CONTENT_URI, null, str3, strArr, "id desc");
            List<TrafficCardFaceItem> cursorToItems = cursorToItems(cursor);
            if (ListUtils.isEmpty(cursorToItems)) {
                return null;
            }
            return cursorToItems.get(0);
        } catch (SQLException e) {
            LogC.e(TAG, "  queryDBBankCardInfos sql exception. ", true);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Deletes by the item's logic card number under the current account, not under the item's own
     * user id; a null item throws NullPointerException.
     */
    public void clearTrafficBindingItem(TrafficCardFaceItem trafficCardFaceItem) {
        deleteRecordInfo(trafficCardFaceItem.getLogicCardNo());
    }

    /**
     * Does not close the cursor; every caller closes it in its own finally block.
     */
    private List<TrafficCardFaceItem> cursorToItems(Cursor cursor) {
        List<TrafficCardFaceItem> arrayList = new ArrayList<>();
        // A null cursor or a zero-row result gives an empty list, not null.
        if (cursor == null || cursor.getCount() <= 0) {
            LogC.d(TAG, "iteratorDBCursor the cursor is empty");
            return arrayList;
        }
        try {
            while (cursor.moveToNext()) {
                TrafficCardFaceItem trafficCardFaceItem = new TrafficCardFaceItem();
                trafficCardFaceItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
                trafficCardFaceItem.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                trafficCardFaceItem.setCardFaceId(cursor.getString(cursor.getColumnIndex("cardFaceId")));
                trafficCardFaceItem.setLogicCardNo(cursor.getString(cursor.getColumnIndex("logicCardNo")));
                trafficCardFaceItem.setUpDateFlag(cursor.getInt(cursor.getColumnIndex("upDateFlag")));
                arrayList.add(trafficCardFaceItem);
            }
        } catch (SQLException e) {
            LogC.e(TAG, "  iteratorDBCursor sql exception. ", false);
        }
        return arrayList;
    }

    /**
     * Rows are written one at a time, so a failure part way leaves earlier items stored. Existence
     * is checked by logic card number for the current account. The update is filtered by the same
     * logic card number and the current account.
     */
    public void insertTrafficCardFaceItems(List<TrafficCardFaceItem> list) {
        if (list == null || list.isEmpty()) {
            LogC.i(TAG, " insertTrafficCardFaceItems, items is empty.", false);
            return;
        }
        for (TrafficCardFaceItem trafficCardFaceItem : list) {
            if (isRecordInfoExist(trafficCardFaceItem.getLogicCardNo())) {
                // The arguments follow the column names passed before them: logic card number
                // first, then the current user id.
                updateRecordInfo(DataModel.TrafficCardFaceCardNoBindColumns.CONTENT_URI, "logicCardNo", "userId", new String[]{trafficCardFaceItem.getLogicCardNo(), getCurrentUserId()}, toContentValues(trafficCardFaceItem));
            } else {
                insertRecordInfo(DataModel.TrafficCardFaceCardNoBindColumns.CONTENT_URI, toContentValues(trafficCardFaceItem));
            }
        }
    }

    /**
     * Callers pass a logic card number here. The user id comes from getCurrentUserId(), not from the item
     * being stored.
     */
    protected boolean isRecordInfoExist(String appId) {
        return isRecordInfoExist(DataModel.TrafficCardFaceCardNoBindColumns.CONTENT_URI, "logicCardNo =? AND userId = ?", new String[]{appId, String.valueOf(getCurrentUserId())});
    }

    /**
     * Insert-only: if a row already exists for this card number and account it is left unchanged,
     * unlike insertOrUpdateTrafficCardFaceItem, which replaces it.
     */
    public void insertTrafficCardFaceItem(TrafficCardFaceItem trafficCardFaceItem) {
        if (trafficCardFaceItem == null) {
            LogC.i(TAG, " insertTrafficCardFaceItem, items is empty", false);
        } else if (!isRecordInfoExist(trafficCardFaceItem.getLogicCardNo())) {
            insertRecordInfo(DataModel.TrafficCardFaceCardNoBindColumns.CONTENT_URI, toContentValues(trafficCardFaceItem));
        }
    }

    /**
     * Returns the face id of the first matching row, or null for an empty logic card number, no
     * match or SQLException. No sort order is passed, so with several matches the provider's order
     * decides which row is read.
     */
    public String queryFaceIdByLogicNum(String userId, String logicCardNo) {
        if (TextUtils.isEmpty(logicCardNo)) {
            return null;
        }
        LogC.i(TAG, "queryFaceIdByLogicNum start");
        // Only cardFaceId is projected, and it is the only column read below.
        String[] strArr2 = new String[]{"cardFaceId"};
        String[] strArr = new String[]{logicCardNo, String.valueOf(userId)};
        Cursor cursor = null;
        try {
            cursor = resolver.query(DataModel.TrafficCardFaceCardNoBindColumns.CONTENT_URI, strArr2, "logicCardNo = ? AND userId = ?", strArr, null);
            if (cursor == null || !cursor.moveToNext()) {
                return null;
            }
            LogC.i(TAG, "queryFaceIdByLogicNum find result");
            return cursor.getString(cursor.getColumnIndex("cardFaceId"));
        } catch (SQLException e) {
            LogC.e(TAG, "  queryDBBankCardInfos sql exception. ", true);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns null rather than an empty list for an empty face id, no rows or SQLException, so
     * callers must check for null. Otherwise it returns one entry per matching row, duplicates
     * included.
     */
    public List<String> queryLogicNumByFaceId(String userId, String cardFaceId) {
        if (TextUtils.isEmpty(cardFaceId)) {
            return null;
        }
        String str = "cardFaceId = ? AND userId = ?";
        String str2 = "logicCardNo";
        String[] strArr = new String[]{cardFaceId, String.valueOf(userId)};
        Cursor cursor = null;
        try {
            cursor = resolver.query(DataModel.TrafficCardFaceCardNoBindColumns.CONTENT_URI, new String[]{str2}, str, strArr, null);
            if (cursor == null || cursor.getCount() <= 0) {
                LogC.d(TAG, "iteratorDBCursor the cursor is empty");
                return null;
            }
            List<String> arrayList = new ArrayList<>();
            while (cursor.moveToNext()) {
                arrayList.add(cursor.getString(cursor.getColumnIndex(str2)));
            }
            return arrayList;
        } catch (SQLException e) {
            LogC.e(TAG, "  queryDBBankCardInfos sql exception. ", true);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The id column is never written. userId is taken from the item, while lookups and deletes use
     * getCurrentUserId().
     */
    private ContentValues toContentValues(TrafficCardFaceItem trafficCardFaceItem) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("cardFaceId", trafficCardFaceItem.getCardFaceId());
        contentValues.put("userId", trafficCardFaceItem.getUserId());
        contentValues.put("logicCardNo", trafficCardFaceItem.getLogicCardNo());
        // The flag is stored as an Integer, matching the getInt read in cursorToItems.
        contentValues.put("upDateFlag", Integer.valueOf(trafficCardFaceItem.getUpDateFlag()));
        return contentValues;
    }

    /**
     * Rejects a null item or an empty logic card number, which insertTrafficCardFaceItem does not
     * check. For an existing card number "A", every row for "A" under the current account is
     * deleted, then one new row is inserted.
     */
    public void insertOrUpdateTrafficCardFaceItem(TrafficCardFaceItem trafficCardFaceItem) {
        if (trafficCardFaceItem == null || TextUtils.isEmpty(trafficCardFaceItem.getLogicCardNo())) {
            LogC.i(TAG, " insertTrafficCardFaceItem, items is empty", false);
        } else if (isRecordInfoExist(trafficCardFaceItem.getLogicCardNo())) {
            LogC.i(TAG, "insertOrUpdateTrafficCardFaceItem delete before insert");
            // The delete runs first, so duplicate rows for this card number and account are
            // cleared too, and not just overwritten.
            deleteRecordInfo(trafficCardFaceItem.getLogicCardNo());
            insertRecordInfo(DataModel.TrafficCardFaceCardNoBindColumns.CONTENT_URI, toContentValues(trafficCardFaceItem));
        } else {
            LogC.i(TAG, "insertOrUpdateTrafficCardFaceItem insert");
            insertRecordInfo(DataModel.TrafficCardFaceCardNoBindColumns.CONTENT_URI, toContentValues(trafficCardFaceItem));
        }
    }

    /**
     * Nothing runs when StringUtil.isEmpty reports the number empty. Otherwise every row with this
     * logic card number for the current account is removed, and an SQLException is only logged.
     */
    public void deleteRecordInfo(String appId) {
        if (!StringUtil.isEmpty(appId, true)) {
            String str = "logicCardNo =? AND userId = ?";
            String[] strArr = new String[]{appId, String.valueOf(getCurrentUserId())};
            try {
                resolver.delete(DataModel.TrafficCardFaceCardNoBindColumns.CONTENT_URI, str, strArr);
            } catch (SQLException e) {
                LogC.e(TAG, "deleteRecordInfo sql exception: ", e, true);
            }
        }
    }

    /**
     * A face id can be tied to several card numbers, so this can remove more than one row for the
     * current account.
     */
    public void deleteRecordInfoByFaceId(String faceId) {
        if (!StringUtil.isEmpty(faceId, true)) {
            String str = "cardFaceId =? AND userId = ?";
            String[] strArr = new String[]{faceId, String.valueOf(getCurrentUserId())};
            try {
                resolver.delete(DataModel.TrafficCardFaceCardNoBindColumns.CONTENT_URI, str, strArr);
            } catch (SQLException e) {
                LogC.e(TAG, "deleteRecordInfo sql exception: ", e, true);
            }
        }
    }

    /**
     * Issues one delete per item, keyed by logic card number. An empty number in an item is
     * skipped by deleteRecordInfo's check.
     */
    public void deleteRecordInfos(List<TrafficCardFaceItem> trafficCardFaceItems) {
        if (ListUtils.isEmpty(trafficCardFaceItems)) {
            LogC.i(TAG, "deleteRecordInfos list is empty");
            return;
        }
        for (TrafficCardFaceItem trafficCardFaceItem : trafficCardFaceItems) {
            deleteRecordInfo(trafficCardFaceItem.getLogicCardNo());
        }
    }

    /**
     * Runs the inherited bulk delete on this table's URI.
     */
    public void deleteAllRecords() {
        deleteAllRecords(DataModel.TrafficCardFaceCardNoBindColumns.CONTENT_URI);
    }
}
