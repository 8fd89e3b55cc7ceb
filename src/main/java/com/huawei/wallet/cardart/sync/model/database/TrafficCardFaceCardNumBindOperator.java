/*
 * Maintains a table binding a traffic card's logic card number and user to a card-face id, through
 * the content provider at DataModel.TrafficCardFaceCardNoBindColumns.contentUri. Every write goes
 * through buildContentValues and the inherited insert, update and delete helpers. Reads go through
 * fillItemsFromCursor, which decrypts any number held in the encrypted logicCardNo column and
 * otherwise uses the plain oriLogicCardNo; when a read finds encrypted rows, the decrypted items
 * are written back through insertTrafficCardFaceItems. Rows carry a card_face_category of "solid"
 * or "digital", and digital lookups also match a null category. Deletes and existence checks scope
 * rows to getCurrentUserId(), queries take the user id as a parameter, and resolver errors are
 * logged and turned into empty, null or false results.
 */
package com.huawei.wallet.cardart.sync.model.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TrafficCardFaceCardNumBindOperator extends BaseOperator {
    public static final String TAG = "TrafficCardFaceCardNumBindOperator";

    public TrafficCardFaceCardNumBindOperator(ContentResolver contentResolver) {
        super(contentResolver);
    }

    /**
     * Maps an item to the six columns written on insert and update. The encrypted logicCardNo
     * column and the id are never set here, so each row written through this class stores the
     * item's number in oriLogicCardNo.
     */
    private ContentValues buildContentValues(TrafficCardFaceItem items) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("cardFaceId", items.getCardFaceId());
        contentValues.put("userId", items.getUserId());
        contentValues.put("oriLogicCardNo", items.getLogicCardNo());
        contentValues.put("upDateFlag", Integer.valueOf(items.getUpDateFlag()));
        contentValues.put("cardType", items.getCardType());
        contentValues.put("card_face_category", items.getCardFaceCategory());
        return contentValues;
    }

    /**
     * Upserts the items in list order. When a row for the current user already has the item's
     * number, that row is updated through the keys oriLogicCardNo and userId; otherwise a new row
     * is inserted. The existence check ignores card_face_category, so an item updates rows sharing
     * its number whatever their category. Read paths also call this to write back decrypted items.
     */
    public void insertTrafficCardFaceItems(List<TrafficCardFaceItem> items) {
        if (items == null || items.isEmpty()) {
            LogC.infoWithFlag(TAG, " insertTrafficCardFaceItems, items is empty.", false);
            return;
        }
        for (TrafficCardFaceItem item : items) {
            if (!isRecordExistByLogicNum(item.getLogicCardNo())) {
                insertRecordInfo(DataModel.TrafficCardFaceCardNoBindColumns.contentUri, buildContentValues(item));
            } else {
                // The update keys on getCurrentUserId() rather than item.getUserId(), matching the
                // user the existence check used.
                String[] args = {item.getLogicCardNo(), getCurrentUserId()};
                updateRecordByKeys(DataModel.TrafficCardFaceCardNoBindColumns.contentUri, "oriLogicCardNo", "userId", args, buildContentValues(item));
            }
        }
    }

    /**
     * Replaces every row for the item's number under the current user, in all categories, with one
     * newly inserted row. An item that is null or has an empty number is logged and ignored.
     */
    public void insertOrUpdateTrafficCardFaceItem(TrafficCardFaceItem item) {
        if (item == null || TextUtils.isEmpty(item.getLogicCardNo())) {
            LogC.infoWithFlag(TAG, " insertTrafficCardFaceItem, items is empty", false);
        } else if (!isRecordExistByLogicNum(item.getLogicCardNo())) {
            LogC.info(TAG, "insertOrUpdateTrafficCardFaceItem insert");
            insertRecordInfo(DataModel.TrafficCardFaceCardNoBindColumns.contentUri, buildContentValues(item));
        } else {
            // Deleting before inserting, rather than updating, collapses any solid and digital
            // rows for the number into the single new row.
            LogC.info(TAG, "insertOrUpdateTrafficCardFaceItem delete before insert");
            deleteRecordInfo(item.getLogicCardNo());
            insertRecordInfo(DataModel.TrafficCardFaceCardNoBindColumns.contentUri, buildContentValues(item));
        }
    }

    /**
     * Insert-only: when a row already exists for the number, nothing is written and the existing
     * face binding stays.
     */
    public void insertTrafficCardFaceItem(TrafficCardFaceItem item) {
        if (item == null) {
            LogC.infoWithFlag(TAG, " insertTrafficCardFaceItem, items is empty", false);
        } else if (!isRecordExistByLogicNum(item.getLogicCardNo())) {
            insertRecordInfo(DataModel.TrafficCardFaceCardNoBindColumns.contentUri, buildContentValues(item));
        }
    }

    /**
     * Replaces only the rows of the item's own category. Trace: number N has a solid row, and an
     * item for N arrives with category digital. The existence check finds the solid row,
     * deleteDigitalRecordInfo removes nothing, and the insert adds a digital row, leaving both
     * rows in place.
     */
    public void insertOrUpdateFaceItemByCategory(TrafficCardFaceItem item) {
        if (item == null || TextUtils.isEmpty(item.getLogicCardNo())) {
            LogC.infoWithFlag(TAG, " insertOrUpdateFaceItemByCategory, items is empty", false);
        } else if (!isRecordExistByLogicNum(item.getLogicCardNo())) {
            LogC.info(TAG, "insertOrUpdateFaceItemByCategory insert");
            insertRecordInfo(DataModel.TrafficCardFaceCardNoBindColumns.contentUri, buildContentValues(item));
        } else {
            LogC.info(TAG, "insertOrUpdateFaceItemByCategory delete before insert, category is " + item.getCardFaceCategory());
            // Only the exact string "solid" selects the solid delete. "digital", null or any other
            // category clears the digital-or-null rows instead.
            if ("solid".equals(item.getCardFaceCategory())) {
                deleteSolidRecordInfo(item.getLogicCardNo());
            } else {
                deleteDigitalRecordInfo(item.getLogicCardNo());
            }
            insertRecordInfo(DataModel.TrafficCardFaceCardNoBindColumns.contentUri, buildContentValues(item));
        }
    }

    /**
     * Always clears only the digital-or-null rows before inserting, so an existing solid row for
     * the number survives alongside the new one.
     */
    public void insertOrUpdateDigitalCardFaceItem(TrafficCardFaceItem item) {
        if (item == null || TextUtils.isEmpty(item.getLogicCardNo())) {
            LogC.infoWithFlag(TAG, " insertOrUpdateDigitalCardFaceItem, items is empty", false);
        } else if (!isRecordExistByLogicNum(item.getLogicCardNo())) {
            LogC.info(TAG, "insertOrUpdateDigitalCardFaceItem insert");
            insertRecordInfo(DataModel.TrafficCardFaceCardNoBindColumns.contentUri, buildContentValues(item));
        } else {
            LogC.info(TAG, "insertOrUpdateDigitalCardFaceItem delete before insert");
            deleteDigitalRecordInfo(item.getLogicCardNo());
            insertRecordInfo(DataModel.TrafficCardFaceCardNoBindColumns.contentUri, buildContentValues(item));
        }
    }

    /**
     * Returns every row for userId, not only rows with a nonzero upDateFlag. An empty userId
     * returns an empty list without touching the resolver.
     */
    public List<TrafficCardFaceItem> queryTrafficCardsNeedUpload(String userId) {
        List<TrafficCardFaceItem> items = new ArrayList<>();
        if (TextUtils.isEmpty(userId)) {
            LogC.info(TAG, " queryTrafficCardNeedUpload userid is null");
            return items;
        }
        String[] args = {userId};
        Cursor cursor = null;
        try {
            cursor = resolver.query(DataModel.TrafficCardFaceCardNoBindColumns.contentUri, null, "userId = ? ", args, null);
            // When any row was still encrypted, all of the user's rows are deleted and the
            // decrypted items re-inserted. The delete comes first so that
            // insertTrafficCardFaceItems finds no existing match and writes each item as a fresh
            // row, and buildContentValues leaves out the encrypted column.
            if (fillItemsFromCursor(cursor, items)) {
                resolver.delete(DataModel.TrafficCardFaceCardNoBindColumns.contentUri, "userId = ? ", args);
                insertTrafficCardFaceItems(items);
            }
        } catch (SQLException e) {
            LogC.errorWithFlagRaw(TAG, "  queryDBBankCardInfos sql exception. ", true);
        } catch (IllegalArgumentException e2) {
            LogC.error(TAG, " queryTrafficCardNeedUpload IllegalArgumentException");
        } catch (Exception e3) {
            // Every other Exception is caught too, so a failure during the delete or the re-insert
            // still returns the items already read.
            LogC.info(TAG, " queryTrafficCardNeedUpload Exception");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Follows the same read-and-migrate path as queryTrafficCardsNeedUpload but only for rows
     * whose upDateFlag is nonzero. Encrypted rows are rewritten through insertTrafficCardFaceItems
     * without first deleting the user's rows.
     */
    public List<TrafficCardFaceItem> queryTrafficCardsToUpdate(String userId) {
        List<TrafficCardFaceItem> items = new ArrayList<>();
        if (TextUtils.isEmpty(userId)) {
            LogC.info(TAG, " queryTrafficCardNeedUpload userid is null");
            return items;
        }
        String[] args = {userId};
        Cursor cursor = null;
        try {
            cursor = resolver.query(DataModel.TrafficCardFaceCardNoBindColumns.contentUri, null, "userId = ? AND upDateFlag != 0", args, null);
            if (fillItemsFromCursor(cursor, items)) {
                insertTrafficCardFaceItems(items);
            }
        } catch (SecurityException e) {
            LogC.errorWithFlagRaw(TAG, "queryTrafficCardNeedUpload SecurityException", false);
        } catch (SQLException e2) {
            LogC.errorWithFlagRaw(TAG, "queryTrafficCardNeedUpload sql exception. ", true);
        } catch (IllegalArgumentException e3) {
            LogC.error(TAG, "queryTrafficCardNeedUpload IllegalArgumentException");
        } catch (Exception e4) {
            LogC.info(TAG, "queryTrafficCardNeedUpload Exception");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Returns the cardFaceId of the first matching row, in whatever order the provider yields
     * rows. It returns null when logicNum is empty, when nothing matches or when a caught
     * exception occurs. Only oriLogicCardNo is compared, so a row holding its number only in the
     * encrypted column is not found.
     */
    public String queryFaceIdByLogicNum(String userId, String logicNum) {
        if (TextUtils.isEmpty(logicNum)) {
            return null;
        }
        // An empty userId falls back to the signed-in account's user id, so callers may pass null
        // here.
        if (TextUtils.isEmpty(userId)) {
            userId = AccountManager.getInstance().getAccountInfo2().getUserId();
        }
        LogC.info(TAG, "queryFaceIdByLogicNum start");
        String strReturn = null;
        String[] columns = {"cardFaceId"};
        String[] args = {logicNum, userId};
        String selection = "oriLogicCardNo = ? AND userId = ?";
        Cursor cursor = null;
        try {
            cursor = resolver.query(DataModel.TrafficCardFaceCardNoBindColumns.contentUri, columns, selection, args, null);
            if (cursor != null && cursor.moveToNext()) {
                LogC.info(TAG, "queryFaceIdByLogicNum find result");
                strReturn = cursor.getString(cursor.getColumnIndex("cardFaceId"));
            }
        } catch (SecurityException e) {
            LogC.errorWithFlagRaw(TAG, "queryFaceIdByLogicNum SecurityException", false);
        } catch (SQLException e2) {
            LogC.errorWithFlagRaw(TAG, "queryFaceIdByLogicNum sql exception. ", false);
            // SQL failures are also reported to analytics together with the selection text; the
            // other catch branches only log.
            reportSqlException(selection, e2);
        } catch (IllegalArgumentException e3) {
            LogC.error(TAG, "queryFaceIdByLogicNum: IllegalArgumentException");
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return strReturn;
    }

    /**
     * Same lookup as queryFaceIdByLogicNum with an exact card_face_category match added. Rows
     * whose category is null are therefore reached only through queryDigitalFaceId.
     */
    public String queryFaceIdByLogicNumAndCategory(String userId, String logicNum, String category) {
        if (TextUtils.isEmpty(logicNum)) {
            return null;
        }
        if (TextUtils.isEmpty(userId)) {
            userId = AccountManager.getInstance().getAccountInfo2().getUserId();
        }
        LogC.info(TAG, "queryFaceIdByLogicNum start");
        String strReturn = null;
        String[] columns = {"cardFaceId"};
        String[] args = {logicNum, userId, category};
        String selection = "oriLogicCardNo = ? AND userId = ? AND card_face_category = ?";
        Cursor cursor = null;
        try {
            cursor = resolver.query(DataModel.TrafficCardFaceCardNoBindColumns.contentUri, columns, selection, args, null);
            if (cursor != null && cursor.moveToNext()) {
                LogC.info(TAG, "queryFaceIdByLogicNum find result");
                strReturn = cursor.getString(cursor.getColumnIndex("cardFaceId"));
            }
        } catch (SecurityException e) {
            LogC.errorWithFlagRaw(TAG, "queryFaceIdByLogicNum SecurityException", false);
        } catch (SQLException e2) {
            LogC.errorWithFlagRaw(TAG, "queryFaceIdByLogicNum sql exception. ", false);
            reportSqlException(selection, e2);
        } catch (IllegalArgumentException e3) {
            LogC.error(TAG, "queryFaceIdByLogicNum: IllegalArgumentException");
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return strReturn;
    }

    /**
     * Digital-face lookup that matches rows whose category is "digital" or null, so rows written
     * without a category count as digital.
     */
    public String queryDigitalFaceId(String userId, String logicNum) {
        if (TextUtils.isEmpty(logicNum)) {
            return null;
        }
        if (TextUtils.isEmpty(userId)) {
            userId = AccountManager.getInstance().getAccountInfo2().getUserId();
        }
        LogC.info(TAG, "queryFaceIdByLogicNum start");
        String strReturn = null;
        String[] columns = {"cardFaceId"};
        String[] args = {"digital", logicNum, userId};
        String selection = "(card_face_category IS NULL OR card_face_category = ? ) AND oriLogicCardNo = ? AND userId = ?";
        Cursor cursor = null;
        try {
            cursor = resolver.query(DataModel.TrafficCardFaceCardNoBindColumns.contentUri, columns, selection, args, null);
            if (cursor != null && cursor.moveToNext()) {
                LogC.info(TAG, "queryFaceIdByLogicNum find result");
                strReturn = cursor.getString(cursor.getColumnIndex("cardFaceId"));
            }
        } catch (SecurityException e) {
            LogC.errorWithFlagRaw(TAG, "queryFaceIdByLogicNum SecurityException", false);
        } catch (SQLException e2) {
            LogC.errorWithFlagRaw(TAG, "queryFaceIdByLogicNum sql exception. ", false);
            reportSqlException(selection, e2);
        } catch (IllegalArgumentException e3) {
            LogC.error(TAG, "queryFaceIdByLogicNum: IllegalArgumentException");
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return strReturn;
    }

    /**
     * Reads through queryTrafficCardFaceItems, which sorts by id descending, so items.get(0) is
     * the newest row. With several rows it returns the newest non-solid one and falls back to the
     * newest row only when all rows are solid. Example: a row with id 5 marked solid and a row
     * with id 3 marked digital give the id 3 row.
     */
    public TrafficCardFaceItem queryItemByLogicNum(String userId, String logicNum) {
        List<TrafficCardFaceItem> items = queryTrafficCardFaceItems(new String[]{logicNum, userId}, "oriLogicCardNo = ? AND userId = ?");
        if (ListUtils.isEmpty(items)) {
            return null;
        }
        if (items.size() > 1) {
            return items.stream().filter(item -> isNotSolidCategory(item)).findFirst().orElse(items.get(0));
        }
        return items.get(0);
    }

    /**
     * A null category counts as not solid.
     */
    public static boolean isNotSolidCategory(TrafficCardFaceItem item) {
        return !"solid".equals(item.getCardFaceCategory());
    }

    /**
     * Returns the newest row whose category is exactly "solid" for the number and user, or null
     * when there is none.
     */
    public TrafficCardFaceItem querySolidItemByLogicNum(String userId, String logicNum) {
        List<TrafficCardFaceItem> items = queryTrafficCardFaceItems(new String[]{"solid", logicNum, userId}, "card_face_category = ? AND oriLogicCardNo = ? AND userId = ?");
        if (ListUtils.isEmpty(items)) {
            return null;
        }
        return items.get(0);
    }

    /**
     * Returns the newest digital-or-null row for the number and user, or null when there is none.
     */
    public TrafficCardFaceItem queryDigitalItemByLogicNum(String userId, String logicNum) {
        List<TrafficCardFaceItem> items = queryTrafficCardFaceItems(new String[]{"digital", logicNum, userId}, "(card_face_category IS NULL OR card_face_category = ? )  AND oriLogicCardNo = ? AND userId = ?");
        if (ListUtils.isEmpty(items)) {
            return null;
        }
        return items.get(0);
    }

    /**
     * Shared reader for the item queries. It orders rows by id descending, decrypts through
     * fillItemsFromCursor and writes migrated items back. It returns an empty list, never null,
     * when nothing matches or an exception is caught, and keeps any items read before a failure.
     */
    public final List<TrafficCardFaceItem> queryTrafficCardFaceItems(String[] args, String selection) {
        List<TrafficCardFaceItem> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(DataModel.TrafficCardFaceCardNoBindColumns.contentUri, null, selection, args, "id desc");
            if (fillItemsFromCursor(cursor, items)) {
                insertTrafficCardFaceItems(items);
            }
        } catch (SecurityException e) {
            LogC.errorWithFlagRaw(TAG, "queryTrafficCardFaceItems SecurityException", false);
        } catch (SQLException e2) {
            LogC.errorWithFlagRaw(TAG, "queryTrafficCardFaceItems sql exception. ", true);
        } catch (IllegalArgumentException e3) {
            LogC.error(TAG, "queryTrafficCardFaceItems: IllegalArgumentException");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Returns null rather than an empty list when faceId is empty, when nothing matches or when a
     * caught exception occurs. userId is not defaulted here, and the numbers come only from the
     * plain oriLogicCardNo column.
     */
    public List<String> queryLogicNumsByFaceId(String userId, String faceId) {
        if (TextUtils.isEmpty(faceId)) {
            return null;
        }
        String[] columns = {"oriLogicCardNo"};
        String[] args = {faceId, userId};
        String selection = "cardFaceId = ? AND userId = ?";
        Cursor cursor = null;
        try {
            cursor = resolver.query(DataModel.TrafficCardFaceCardNoBindColumns.contentUri, columns, selection, args, null);
            if (cursor != null && cursor.getCount() > 0) {
                List<String> numberList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    numberList.add(cursor.getString(cursor.getColumnIndex("oriLogicCardNo")));
                }
                cursor.close();
                return numberList;
            }
            LogC.debug(TAG, "iteratorDBCursor the cursor is empty");
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (SecurityException e) {
            LogC.errorWithFlagRaw(TAG, "queryLogicNumByFaceId SecurityException", false);
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (SQLException e2) {
            LogC.errorWithFlagRaw(TAG, "queryLogicNumByFaceId sql exception. ", true);
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (IllegalArgumentException e3) {
            LogC.error(TAG, "queryLogicNumByFaceId: IllegalArgumentException");
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Checks the whole table, across all users, for any row whose logicCardNo is not null. It
     * returns false on a null cursor or a caught exception.
     */
    public boolean hasEncryptLogicData() {
        Cursor cursor = null;
        try {
            try {
                String[] columns = {"logicCardNo"};
                cursor = resolver.query(DataModel.TrafficCardFaceCardNoBindColumns.contentUri, columns, "logicCardNo IS NOT NULL", null, null);
                boolean z = true;
                if (cursor == null || cursor.getCount() <= 0) {
                    z = false;
                }
                if (cursor != null) {
                    cursor.close();
                }
                return z;
            } catch (SecurityException e) {
                LogC.errorWithFlagRaw(TAG, "hasEncryptLogicData SecurityException", false);
                if (cursor != null) {
                    cursor.close();
                }
                return false;
            } catch (SQLException e) {
                LogC.errorWithFlagRaw(TAG, "hasEncryptLogicData sql exception.", false);
                if (cursor != null) {
                    cursor.close();
                }
                return false;
            } catch (IllegalArgumentException e2) {
                LogC.error(TAG, "hasEncryptLogicData: IllegalArgumentException");
                if (cursor != null) {
                    cursor.close();
                }
                return false;
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    // Reads all rows into items; returns true if any row still held an encrypted logic card number.
    public final boolean fillItemsFromCursor(Cursor cursor, List<TrafficCardFaceItem> items) {
        // A null list returns false before the cursor is inspected. The cursor is never closed
        // here, so closing it stays with the caller.
        if (items == null) {
            return false;
        }
        boolean hasEncrypt = false;
        if (cursor == null || cursor.getCount() <= 0) {
            LogC.debug(TAG, "iteratorDBCursor the cursor is empty");
            return false;
        }
        try {
            while (cursor.moveToNext()) {
                TrafficCardFaceItem item = new TrafficCardFaceItem();
                item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                item.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                item.setCardFaceId(cursor.getString(cursor.getColumnIndex("cardFaceId")));
                String logicNum = cursor.getString(cursor.getColumnIndex("logicCardNo"));
                // A non-empty encrypted logicCardNo always takes precedence; only when it is empty
                // is the plain oriLogicCardNo used.
                if (TextUtils.isEmpty(logicNum)) {
                    logicNum = cursor.getString(cursor.getColumnIndex("oriLogicCardNo"));
                } else {
                    logicNum = CommonAegisAESManager.getInstance().decryptAegisPersistentString(logicNum);
                    // One decrypted row is enough to make the result true, which makes the callers
                    // write the list back.
                    hasEncrypt = true;
                }
                item.setLogicCardNo(logicNum);
                item.setUpDateFlag(cursor.getInt(cursor.getColumnIndex("upDateFlag")));
                item.setCardType(cursor.getString(cursor.getColumnIndex("cardType")));
                item.setCardFaceCategory(cursor.getString(cursor.getColumnIndex("card_face_category")));
                items.add(item);
            }
        } catch (SQLException e) {
            // A failure during the read keeps the items added so far and returns the flag as it
            // stood at that point.
            LogC.errorWithFlagRaw(TAG, "  iteratorDBCursor sql exception. ", false);
        } catch (IllegalArgumentException e2) {
            LogC.error(TAG, "isRecordInfoExist: IllegalArgumentException");
        }
        return hasEncrypt;
    }

    /**
     * Puts the failing selection and then the full stack trace into an ordered map. It sends the
     * map through WalletHiAnalytics.reportOperationEventForVoc with 0 and "WalletCardArt".
     */
    public final void reportSqlException(String selection, SQLException sqlException) {
        LinkedHashMap<String, String> hiAnalyticsMap = new LinkedHashMap<>();
        hiAnalyticsMap.put("selection", selection);
        hiAnalyticsMap.put("exception", Log.getStackTraceString(sqlException));
        WalletHiAnalytics.reportOperationEventForVoc(0, "WalletCardArt", hiAnalyticsMap);
    }

    public void deleteAllRecords() {
        deleteAllRecords(DataModel.TrafficCardFaceCardNoBindColumns.contentUri);
        LogC.info(TAG, "deleteAllRecords: delete all applied");
    }

    /**
     * Updates rows keyed by the given number and the item's cardFaceId, with no userId key, so
     * only a row already bound to that face is changed.
     */
    public void updateCardFaceItem(String logicNum, TrafficCardFaceItem item) {
        String[] args = {logicNum, item.getCardFaceId()};
        updateRecordByKeys(DataModel.TrafficCardFaceCardNoBindColumns.contentUri, "oriLogicCardNo", "cardFaceId", args, buildContentValues(item));
    }

    /**
     * Deletes the current user's digital-or-null rows for the number and leaves solid rows in
     * place. Empty input returns at once, and resolver errors are only logged.
     */
    public void deleteDigitalRecordInfo(String logicNum) {
        if (StringUtil.isEmpty(logicNum, true)) {
            return;
        }
        String selection = "(card_face_category IS NULL OR card_face_category = ? ) AND oriLogicCardNo =? AND userId = ?";
        try {
            resolver.delete(DataModel.TrafficCardFaceCardNoBindColumns.contentUri, selection, new String[]{"digital", logicNum, getCurrentUserId()});
        } catch (SecurityException e) {
            LogC.errorWithFlagRaw(TAG, "deleteDigitalRecordInfo SecurityException", false);
        } catch (SQLException e2) {
            LogC.errorWithFlagRaw(TAG, "deleteDigitalRecordInfo sql exception: ", true);
        } catch (IllegalArgumentException e3) {
            LogC.info(TAG, "deleteDigitalRecordInfo: IllegalArgumentException");
        }
    }

    /**
     * Counterpart of deleteDigitalRecordInfo that removes only the current user's rows whose
     * category is exactly "solid".
     */
    public void deleteSolidRecordInfo(String logicNum) {
        if (StringUtil.isEmpty(logicNum, true)) {
            return;
        }
        String selection = "oriLogicCardNo =? AND userId = ? AND card_face_category = ?";
        try {
            resolver.delete(DataModel.TrafficCardFaceCardNoBindColumns.contentUri, selection, new String[]{logicNum, getCurrentUserId(), "solid"});
        } catch (SecurityException e) {
            LogC.errorWithFlagRaw(TAG, "deleteSolidRecordInfo SecurityException", false);
        } catch (SQLException e2) {
            LogC.errorWithFlagRaw(TAG, "deleteSolidRecordInfo sql exception: ", true);
        } catch (IllegalArgumentException e3) {
            LogC.info(TAG, "deleteSolidRecordInfo: IllegalArgumentException");
        }
    }

    /**
     * Removes all of the current user's rows for the number, in every category.
     */
    public void deleteRecordInfo(String logicNum) {
        if (StringUtil.isEmpty(logicNum, true)) {
            return;
        }
        String selection = "oriLogicCardNo =? AND userId = ?";
        try {
            resolver.delete(DataModel.TrafficCardFaceCardNoBindColumns.contentUri, selection, new String[]{logicNum, getCurrentUserId()});
        } catch (SecurityException e) {
            LogC.errorWithFlagRaw(TAG, "deleteRecordInfo SecurityException", false);
        } catch (SQLException e2) {
            LogC.errorWithFlagRaw(TAG, "deleteRecordInfo sql exception: ", true);
        } catch (IllegalArgumentException e3) {
            LogC.info(TAG, "deleteRecordInfo: IllegalArgumentException");
        }
    }

    /**
     * Removes the current user's rows bound to the face id, whatever numbers they carry.
     */
    public void deleteRecordInfoByFaceId(String faceId) {
        if (StringUtil.isEmpty(faceId, true)) {
            return;
        }
        String selection = "cardFaceId =? AND userId = ?";
        try {
            resolver.delete(DataModel.TrafficCardFaceCardNoBindColumns.contentUri, selection, new String[]{faceId, getCurrentUserId()});
        } catch (SecurityException e) {
            LogC.errorWithFlagRaw(TAG, "deleteRecordInfoByFaceId SecurityException", false);
        } catch (SQLException e2) {
            LogC.errorWithFlagRaw(TAG, "deleteRecordInfoByFaceId sql exception: ", true);
        } catch (IllegalArgumentException e3) {
            LogC.error(TAG, "deleteRecordInfoByFaceId: IllegalArgumentException");
        }
    }

    /**
     * Each item goes through deleteRecordInfo, so every category of that item's number is removed.
     */
    public void deleteRecordInfos(List<TrafficCardFaceItem> list) {
        if (ListUtils.isEmpty(list)) {
            LogC.info(TAG, "deleteRecordInfos list is empty");
            return;
        }
        for (TrafficCardFaceItem item : list) {
            deleteRecordInfo(item.getLogicCardNo());
        }
    }

    public void deleteItem(TrafficCardFaceItem item) {
        deleteRecordInfo(item.getLogicCardNo());
    }

    /**
     * Matches only the plain oriLogicCardNo column for the current user and ignores the category.
     * A row holding its number only in encrypted form is not found.
     */
    public boolean isRecordExistByLogicNum(String logicNum) {
        String selection = "oriLogicCardNo =? AND userId = ?";
        return isRecordInfoExistByArgs(DataModel.TrafficCardFaceCardNoBindColumns.contentUri, selection, new String[]{logicNum, getCurrentUserId()});
    }

    /**
     * Requires the face id, the number and the current user to match on the same row.
     */
    public boolean isRecordExistByFaceId(String faceId, String logicNum) {
        String selection = "cardFaceId =? AND oriLogicCardNo =? AND userId = ?";
        return isRecordInfoExistByArgs(DataModel.TrafficCardFaceCardNoBindColumns.contentUri, selection, new String[]{faceId, logicNum, getCurrentUserId()});
    }
}
