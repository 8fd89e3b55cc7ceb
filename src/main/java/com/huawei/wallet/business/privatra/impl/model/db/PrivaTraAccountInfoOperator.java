/*
 * Stores wallet transit-card records in a content-provider table and reads them back, one row per
 * card keyed by refId. Writes go through buildContentValues and reads through readCards. Product
 * id, alias, icon URL and display name pass through the shared NFCAesManager instance on the way
 * in and on the way out. refId and status are stored as plain text. Queries are built from the
 * global context returned by BaseCommonContext.
 */
package com.huawei.wallet.business.privatra.impl.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import at.privatra.sdk.token.hms.BCCardState;

import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.nfc.carrera.logic.dbmanager.BaseOperator;
import com.huawei.nfc.carrera.storage.db.tableinfo.PrivaTraAccountTableInfo;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.List;

public class PrivaTraAccountInfoOperator extends BaseOperator {
    public static final String LOG_TAG = "PrivaTraAccountInfoOperator";

    public PrivaTraAccountInfoOperator() {
        super(BaseCommonContext.getContext().getContentResolver());
    }

    public static Context getContext() {
        return BaseCommonContext.getContext();
    }

    /**
     * Null or empty input returns "" without calling the AES manager. This pairs with
     * encryptField, so a field written as null is read back as "" rather than null.
     */
    public static String decryptField(String fieldTemp) {
        if (TextUtils.isEmpty(fieldTemp)) {
            return "";
        }
        return NFCAesManager.getInstance().decrypt(fieldTemp);
    }

    /**
     * Null or empty input is stored as "" and is not encrypted. For example, a card with no alias
     * is written as "", and decryptField turns that back into "".
     */
    public static String encryptField(String fieldTemp) {
        if (TextUtils.isEmpty(fieldTemp)) {
            return "";
        }
        return NFCAesManager.getInstance().encrypt(fieldTemp);
    }

    private int getColumnIndex(Cursor cursor, String columnName) {
        return cursor.getColumnIndex(columnName);
    }

    public void addCard(PrivaTraCardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        insert(PrivaTraAccountTableInfo.CONTENT_URI, buildContentValues(cardInfo));
    }

    /**
     * Deletes only when a row with this refId already exists, so removing an unknown card does
     * nothing.
     */
    public void removeCard(PrivaTraCardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        if (isRecordExist(PrivaTraAccountTableInfo.CONTENT_URI, "refId", cardInfo.getRefId())) {
            delete(PrivaTraAccountTableInfo.CONTENT_URI, "refId", cardInfo.getRefId());
        }
    }

    /**
     * Matches the row by refId and rewrites every column from the card, so all fields must be
     * filled in, not just the changed ones. No existence check is done here.
     */
    public void updateCard(PrivaTraCardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        update(PrivaTraAccountTableInfo.CONTENT_URI, "refId", cardInfo.getRefId(), buildContentValues(cardInfo));
    }

    public void removeAllCards() {
        deleteAll(PrivaTraAccountTableInfo.CONTENT_URI);
    }

    /**
     * Loads and decrypts the whole table, then scans it in order and returns the first match.
     * TextUtils.equals lets a null refId match a row whose refId is also null.
     */
    public PrivaTraCardInfo findCardByRefId(String refId) {
        for (PrivaTraCardInfo card : getCardList()) {
            if (TextUtils.equals(refId, card.getRefId())) {
                return card;
            }
        }
        return null;
    }

    public List<PrivaTraCardInfo> getCardList() {
        List<PrivaTraCardInfo> cards = new ArrayList<>();
        // try-with-resources closes the cursor even when readCards throws, and skips the close
        // when the query returns null. Only SQLException is caught; in that case the empty list is
        // returned.
        try (Cursor cursor =
                     contentResolver.query(PrivaTraAccountTableInfo.CONTENT_URI, null, null, null, null)) {
            cards = readCards(cursor);
        } catch (SQLException exp) {
            logError("getCardList sql exception.");
        }
        return cards;
    }

    public final List<PrivaTraCardInfo> readCards(Cursor cursor) {
        List<PrivaTraCardInfo> cardList = new ArrayList<>();
        // A null or empty cursor gives an empty list, not null, so callers can iterate without
        // checking.
        if (cursor == null || cursor.getCount() <= 0) {
            logError("cursor is null or empty");
            return cardList;
        }
        while (cursor.moveToNext()) {
            PrivaTraCardInfo cardInfo = new PrivaTraCardInfo();
            cardInfo.setRefId(getStringValue(cursor, "refId"));
            cardInfo.setProductId(decryptField(getStringValue(cursor, "product_id")));
            cardInfo.setCardAlias(decryptField(getStringValue(cursor, "card_alias")));
            cardInfo.setBankIconUrl(decryptField(getStringValue(cursor, "bank_icon_url")));
            cardInfo.setDisplayName(decryptField(getStringValue(cursor, "display_name")));
            // The status column holds the state's name() as written by buildContentValues, so the
            // stored text must exactly match a BCCardState constant to be read back.
            cardInfo.setState(BCCardState.valueOf(getStringValue(cursor, "status")));
            cardList.add(cardInfo);
        }
        return cardList;
    }

    public final String getStringValue(Cursor cursor, String columnName) {
        return cursor.getString(getColumnIndex(cursor, columnName));
    }

    public final void logError(String info) {
        LogC.error(LOG_TAG, LOG_TAG + "  " + info);
    }

    public final ContentValues buildContentValues(PrivaTraCardInfo cardInfo) {
        ContentValues values = new ContentValues();
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        // user_id is set only when the account has a non-empty user id; otherwise that column is
        // left out of the insert or update.
        if (!TextUtils.isEmpty(userId)) {
            values.put("user_id", SHA.b(userId));
        }
        // refId stays unencrypted because removeCard and updateCard match rows on this column
        // directly.
        values.put("refId", cardInfo.getRefId());
        values.put("product_id", encryptField(cardInfo.getProductId()));
        values.put("card_alias", encryptField(cardInfo.getCardAlias()));
        values.put("bank_icon_url", encryptField(cardInfo.getBankIconUrl()));
        values.put("display_name", encryptField(cardInfo.getDisplayName()));
        values.put("status", cardInfo.getState().name());
        return values;
    }
}
