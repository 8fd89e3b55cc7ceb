/*
 * Stores and reads traffic-card operation failure records through a ContentResolver on the
 * BusCardOperationFailColumns content URI, keyed by issuer id. insertOrUpdate replaces an existing
 * row for the issuer by deleting it and inserting a fresh one, using isRecordExist,
 * deleteByIssuerId and toContentValues in that order. Reads go through queryItems, which maps rows
 * with parseItemList. In the read and delete methods, SQLException and SecurityException are
 * logged and become an empty list, false or a no-op rather than propagating.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the resolver field and insert method inherited from BaseOperator.
 */
public class TrafficCardOperaFailOperator extends BaseOperator {
    public TrafficCardOperaFailOperator(ContentResolver contentResolver) {
        super(contentResolver);
    }

    /**
     * A null item is logged and ignored. The old row is deleted before the insert so an issuer
     * keeps a single row after this call; the delete and insert are separate resolver calls. Every
     * column of the new row comes from toContentValues, so a field left null is stored as null
     * rather than kept from the old row.
     */
    public void insertOrUpdate(TrafficCardOperateFailItem item) {
        if (item == null) {
            LogC.infoWithFlag("CardInfoDBManager", " insertOrUpdateOperaFailItem, items is empty", false);
            return;
        }
        if (isRecordExist(item.getIssuerId())) {
            deleteByIssuerId(item.getIssuerId());
        }
        insert(DataModel.BusCardOperationFailColumns.contentUri, toContentValues(item));
    }

    /**
     * A blank issuer id returns at once, so no delete runs with an empty key; otherwise every row
     * with that issuerId is removed.
     */
    public void deleteByIssuerId(String issuerId) {
        if (StringUtil.isEmpty(issuerId, true)) {
            return;
        }
        try {
            this.resolver.delete(DataModel.BusCardOperationFailColumns.contentUri, "issuerId =?", new String[]{issuerId});
        } catch (SQLException e) {
            LogC.errorWithThrowableFlag("CardInfoDBManager", "deleteRecordInfo sql exception: ", e, true);
        } catch (SecurityException e) {
            LogC.errorWithFlagRaw("CardInfoDBManager", "deleteRecordInfo sql SecurityException. ", true);
        }
    }

    /**
     * Queries just the issuerId column and answers true when at least one row matches. A
     * SQLException or SecurityException reads as false, which makes insertOrUpdate skip its
     * delete. The cursor is closed in finally on every path.
     */
    public boolean isRecordExist(String issuerId) {
        Cursor cursor = null;
        try {
            String[] projection = new String[]{"issuerId"};
            cursor = this.resolver.query(DataModel.BusCardOperationFailColumns.contentUri,
                    projection, "issuerId =?", new String[]{issuerId}, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (SQLException e) {
            LogC.errorWithFlagRaw("CardInfoDBManager", "isRecordInfoExist sql exception.", false);
            return false;
        } catch (SecurityException e) {
            LogC.errorWithFlagRaw("CardInfoDBManager", "isRecordInfoExist sql SecurityException. ", true);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the first row, or null when nothing matches or the query failed; no sort order is
     * passed, so with duplicates the provider decides which comes first.
     */
    public TrafficCardOperateFailItem queryByIssuerId(String issuerId) {
        List<TrafficCardOperateFailItem> list = queryItems("issuerId = ?", new String[]{issuerId});
        return !list.isEmpty() ? list.get(0) : null;
    }

    /**
     * Never returns null: an empty result or a thrown exception gives an empty list. The null
     * projection requests all columns, which parseItemList needs for its getColumnIndex lookups.
     */
    public final List<TrafficCardOperateFailItem> queryItems(String where, String[] args) {
        List<TrafficCardOperateFailItem> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = this.resolver.query(DataModel.BusCardOperationFailColumns.contentUri, null, where, args, null);
            list = parseItemList(cursor);
        } catch (SQLException e) {
            LogC.errorWithFlagRaw("CardInfoDBManager", " queryOperaFailItems sql exception. ", true);
        } catch (SecurityException e) {
            LogC.errorWithFlagRaw("CardInfoDBManager", "queryOperaFailItems sql SecurityException. ", true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Walks forward with moveToNext from the cursor's current position and does not close it;
     * queryItems owns the cursor. If an exception stops the loop, the rows read so far are still
     * returned.
     */
    public final List<TrafficCardOperateFailItem> parseItemList(Cursor cursor) {
        List<TrafficCardOperateFailItem> list = new ArrayList<>();
        String tag = " iteratorOperaFailCursor sql exception. ";
        if (cursor == null || cursor.getCount() <= 0) {
            LogC.debug("CardInfoDBManager", "iteratorOperaFailCursor, the cursor is empty");
        } else {
            try {
                while (cursor.moveToNext()) {
                    TrafficCardOperateFailItem item = new TrafficCardOperateFailItem();
                    item.setIssuerId(cursor.getString(cursor.getColumnIndex("issuerId")));
                    item.setReason(cursor.getString(cursor.getColumnIndex("reason")));
                    item.setAnalyzeDesc(cursor.getString(cursor.getColumnIndex("analyzeDesc")));
                    item.setSolution(cursor.getString(cursor.getColumnIndex("solution")));
                    item.setFreeCard(cursor.getInt(cursor.getColumnIndex("isfreecard")));
                    // Optional columns may be missing in older database versions
                    if (cursor.getColumnIndex("suggestNew") > 0) {
                        item.setSuggestNew(cursor.getString(cursor.getColumnIndex("suggestNew")));
                    }
                    if (cursor.getColumnIndex("tips") > 0) {
                        item.setTips(cursor.getString(cursor.getColumnIndex("tips")));
                    }
                    if (cursor.getColumnIndex("address") > 0) {
                        item.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                    }
                    if (cursor.getColumnIndex("buttonType") > 0) {
                        item.setButtonType(cursor.getString(cursor.getColumnIndex("buttonType")));
                    }
                    if (cursor.getColumnIndex("isTwoStage") > 0) {
                        // parseBoolean turns "true" in any letter case into true and anything
                        // else, null included, into false.
                        item.setTwoStage(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isTwoStage"))));
                    }
                    list.add(item);
                }
            } catch (SQLException e) {
                LogC.errorWithFlagRaw("CardInfoDBManager", tag, false);
            } catch (NumberFormatException e) {
                LogC.info("CardInfoDBManager", "iteratorOperaFailCursor format error");
            }
        }
        return list;
    }

    /**
     * isfreecard is written as an Integer and isTwoStage as the text "true" or "false", which is
     * the form parseItemList reads back.
     */
    public final ContentValues toContentValues(TrafficCardOperateFailItem item) {
        ContentValues values = new ContentValues();
        values.put("issuerId", item.getIssuerId());
        values.put("reason", item.getReason());
        values.put("analyzeDesc", item.getAnalyzeDesc());
        values.put("solution", item.getSolution());
        values.put("isfreecard", Integer.valueOf(item.getFreeCard()));
        values.put("suggestNew", item.getSuggestNew());
        values.put("tips", item.getTips());
        values.put("address", item.getAddress());
        values.put("buttonType", item.getButtonType());
        values.put("isTwoStage", String.valueOf(item.isTwoStage()));
        return values;
    }
}
