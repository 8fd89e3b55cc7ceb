/*
 * Reads and writes the petalpay_card_list table through the content resolver inherited from
 * DataOperator, mapping rows to and from BindCardInfo. replacePetalPayCards swaps one bank's rows
 * for a new list, and queryPetalPayCards reads the rows matching one column value and turns them
 * into objects with buildCardList. clearPetalPayCards empties the table. Issuer name, card type,
 * last digits, card number and mobile number are passed through CommonAegisAESManager's decrypt
 * call when read; writes go through BindCardInfo.toPetalPayContentValues.
 */
package com.huawei.wallet.business.paychange.base.util.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.List;

public class ToBeBindCardsOperator extends DataOperator {
    public static final String TAG = "ToBeBindCardsOperator";

    public ToBeBindCardsOperator(Context context) {
        super(context);
    }

    /**
     * A null cursor yields an empty list. Column indexes are looked up once before the loop, and
     * moveToNext starts before the first row, so every row becomes one BindCardInfo.
     */
    private List<BindCardInfo> buildCardList(Cursor cursor) {
        List<BindCardInfo> cardInfoList = new ArrayList<BindCardInfo>();
        if (cursor == null || cursor.getCount() < 0) {
            return cardInfoList;
        }
        int columnIssuerId = cursor.getColumnIndex("issuerId");
        int columnIssuerName = cursor.getColumnIndex("issuerName");
        int columnIconUrl = cursor.getColumnIndex("iconUrl");
        int columnCarType = cursor.getColumnIndex("cardType");
        int columnLastDigits = cursor.getColumnIndex("lastDigits");
        int columnRechargeLimit = cursor.getColumnIndex("rechargeLimit");
        int columnWithdrawLimit = cursor.getColumnIndex("withdrawalLimit");
        int columnRechargeDayLimit = cursor.getColumnIndex("rechargeDayLimit");
        int columnWithdrawDayLimit = cursor.getColumnIndex("withdrawalDayLimit");
        int columnMainColor = cursor.getColumnIndex("mainColor");
        int columnCardNo = cursor.getColumnIndex("cardNo");
        int columnMobileNo = cursor.getColumnIndex("mobileNo");
        int columnBankId = cursor.getColumnIndex("bankId");
        // Five fields go through decryptAegisPersistentString; the rest, including bankId as
        // stamped by replacePetalPayCards, are copied as stored.
        while (cursor.moveToNext()) {
            BindCardInfo bindCardInfo = new BindCardInfo();
            bindCardInfo.setIssuerId(cursor.getString(columnIssuerId));
            bindCardInfo.setIssuerName(CommonAegisAESManager.getInstance().decryptAegisPersistentString(
                cursor.getString(columnIssuerName)));
            bindCardInfo.setIconUrl(cursor.getString(columnIconUrl));
            bindCardInfo.setCardType(CommonAegisAESManager.getInstance().decryptAegisPersistentString(
                cursor.getString(columnCarType)));
            bindCardInfo.setLastDigits(CommonAegisAESManager.getInstance().decryptAegisPersistentString(
                cursor.getString(columnLastDigits)));
            bindCardInfo.setRechargeLimit(cursor.getString(columnRechargeLimit));
            bindCardInfo.setWithdrawalLimit(cursor.getString(columnWithdrawLimit));
            bindCardInfo.setRechargeDayLimit(cursor.getString(columnRechargeDayLimit));
            bindCardInfo.setWithdrawalDayLimit(cursor.getString(columnWithdrawDayLimit));
            bindCardInfo.setMainColor(cursor.getString(columnMainColor));
            bindCardInfo.setCardNo(CommonAegisAESManager.getInstance().decryptAegisPersistentString(
                cursor.getString(columnCardNo)));
            bindCardInfo.setMobileNo(CommonAegisAESManager.getInstance().decryptAegisPersistentString(
                cursor.getString(columnMobileNo)));
            bindCardInfo.setBankId(cursor.getString(columnBankId));
            cardInfoList.add(bindCardInfo);
        }
        return cardInfoList;
    }

    public void clearPetalPayCards() {
        deleteAllRecords(DataModel.PetalPayCardInfo.CONTENT_URI);
    }

    /**
     * Both arguments are ignored; queryPetalPayCards is the method that actually reads rows.
     */
    public List<BindCardInfo> queryPetalPayCardList(String colName, String value) {
        // always an empty list; the table is not read here
        return new ArrayList<BindCardInfo>();
    }

    /**
     * value is bound as a selection argument rather than spliced into the SQL text, but colName is
     * concatenated, so it has to be a real column name such as bankId.
     */
    public final List<BindCardInfo> queryPetalPayCards(String colName, String value) {
        List<BindCardInfo> cardInfoList = new ArrayList<BindCardInfo>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(DataModel.PetalPayCardInfo.CONTENT_URI, null,
                colName + "= ?", new String[] {value}, null);
            cardInfoList = buildCardList(cursor);
        } catch (SQLException e) {
            LogPayChange.logDebug(TAG, "queryPetalPayCards SQLException", false);
        } catch (IllegalArgumentException e) {
            LogPayChange.logDebug(TAG, "queryPetalPayCards IllegalArgumentException", false);
        } catch (SecurityException e) {
            LogPayChange.logDebug(TAG, "queryPetalPayCards SecurityException", true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cardInfoList;
    }

    /**
     * updatePetalPayCards
     *
     * @param bankId   String
     * @param cardInfo list<BindCardInfo>
     */
    public void replacePetalPayCards(String bankId, List<BindCardInfo> cardInfo) {
        LogPayChange.logWarn(TAG, "updatePetalPayCards bankId " + bankId, false);
        // A null list or an empty bankId returns before the table is touched. An empty list still
        // passes, so it deletes the bank's rows and inserts none.
        if ((cardInfo == null) || TextUtils.isEmpty(bankId)) {
            LogPayChange.logDebug(TAG, "petalPayCards no data or bankId is empty", false);
            return;
        }
        // The existence check skips the delete when the bank has no rows yet.
        if (isInfoExist(DataModel.PetalPayCardInfo.CONTENT_URI, "bankId", bankId)) {
            LogPayChange.logWarn(TAG, "updatePetalPayCards start delet bindcard", false);
            deleteRecords(DataModel.PetalPayCardInfo.CONTENT_URI, "bankId", bankId);
        }
        if (!cardInfo.isEmpty()) {
            for (BindCardInfo bindCardInfo : cardInfo) {
                // Each card is stamped with bankId before insert so that later bankId-filtered
                // reads and deletes find it; this changes the caller's objects in place.
                bindCardInfo.setBankId(bankId);
                insertRecord(DataModel.PetalPayCardInfo.CONTENT_URI, bindCardInfo.toPetalPayContentValues());
            }
        }
    }
}
