/*
 * Reads and writes PrivaTra card rows through the application's content resolver at
 * PrivaTraAccountTableInfo.CONTENT_URI. queryCardList fetches every row and parseCardList turns
 * each row into a PrivaTraCardInfo, which getCardById then scans. addCard, updateCardInfo and
 * deleteCard go the other way, through buildContentValues and the inherited BaseOperator helpers.
 * Reads and writes use the same three column names, refId, product_id and card_alias, and writes
 * address a row by refId.
 */
package com.huawei.wallet.bankcard.privatra.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.BaseOperator;
import com.huawei.nfc.carrera.storage.db.tableinfo.PrivaTraAccountTableInfo;
import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.List;

public class PrivaTraAccountInfoOperator extends BaseOperator {

    public PrivaTraAccountInfoOperator() {
        // The resolver comes from BaseCommonContext, so the application must be set before an
        // instance is created.
        super(getAppContext().getContentResolver());
    }

    private static Context getAppContext() {
        return BaseCommonContext.getApplication();
    }

    @SuppressWarnings("checkstyle:finalparameters")
    private List<PrivaTraCardInfo> queryCardList() {
        List<PrivaTraCardInfo> cardInfoList = new ArrayList<>();
        // No projection, selection or sort order is given, so every column of every row is read.
        // Try-with-resources closes the cursor, and a null cursor is simply not closed and is then
        // handled by parseCardList.
        try (Cursor cursor = mContentResolver.query(PrivaTraAccountTableInfo.CONTENT_URI,
                null, null, null, null)) {
            cardInfoList = parseCardList(cursor);
        } catch (SQLException e) {
            logInfo("getCardList sql exception.");
        }
        return cardInfoList;
    }

    public PrivaTraCardInfo getCardById(String refId) {
        // Queries the whole table on each call and returns the first row whose refId matches, or
        // null if none does.
        List<PrivaTraCardInfo> list = queryCardList();
        for (PrivaTraCardInfo info : list) {
            if (TextUtils.equals(refId, info.getRefId())) {
                return info;
            }
        }
        return null;
    }

    /**
     * add a card.
     */
    public void addCard(PrivaTraCardInfo cardInfo) {
        // Null input is ignored without any message, as in updateCardInfo and deleteCard.
        if (cardInfo == null) {
            return;
        }

        ContentValues values = buildContentValues(cardInfo);
        insertRecordInfo(PrivaTraAccountTableInfo.CONTENT_URI, values);
    }

    /**
     * update card info.
     */
    public void updateCardInfo(PrivaTraCardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }

        ContentValues values = buildContentValues(cardInfo);
        updateRecord(PrivaTraAccountTableInfo.CONTENT_URI,
                "refId",
                cardInfo.getRefId(),
                values);
    }

    /**
     * delete card.
     */
    public void deleteCard(PrivaTraCardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }

        // Because of this existence check, deleting an unknown refId does nothing.
        if (isRecordExist(PrivaTraAccountTableInfo.CONTENT_URI,
                "refId", cardInfo.getRefId())) {
            delete(PrivaTraAccountTableInfo.CONTENT_URI,
                    "refId",
                    cardInfo.getRefId());
        }
    }

    private ContentValues buildContentValues(PrivaTraCardInfo cardInfo) {
        ContentValues values = new ContentValues();
        values.put("refId", cardInfo.getRefId());
        // productId
        values.put("product_id", cardInfo.getProductId());
        // 卡片昵称
        values.put("card_alias", cardInfo.getAliasName());

        return values;
    }

    @SuppressWarnings("checkstyle:hideutilityclassconstructor")
    private int getColumnIndex(Cursor cursor, String columnName) {
        return cursor.getColumnIndex(columnName);
    }

    private String getColumnString(Cursor cursor, String columnName) {
        int index = getColumnIndex(cursor, columnName);
        return cursor.getString(index);
    }

    private List<PrivaTraCardInfo> parseCardList(Cursor cursor) {
        List<PrivaTraCardInfo> list = new ArrayList<>();
        // A null cursor and a cursor with zero rows both give an empty list. The loop below starts
        // from before the first row, so moveToNext visits each row once.
        if (cursor == null || cursor.getCount() <= 0) {
            logInfo("cursor is null or empty");
            return list;
        }
        while (cursor.moveToNext()) {
            PrivaTraCardInfo c = new PrivaTraCardInfo();

            c.setRefId(getColumnString(cursor, "refId"));
            //productId
            c.setProductId(getColumnString(cursor, "product_id"));
            c.setAliasName(getColumnString(cursor, "card_alias"));
            list.add(c);
        }
        return list;
    }

    private void logInfo(String message) {
        LogC.i("PrivaTraAccountInfoOperator", "PrivaTraAccountInfoOperator  " + message);
    }
}
