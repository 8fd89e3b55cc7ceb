/*
 * Reads and writes bound-card rows through the provider's bind_card_list URI, using the resolver
 * and helper methods it inherits. Reads go from queryBindCards to a resolver query to
 * parseBindCards. parseBindCards turns each row into a BindCardInfo and decrypts the stored issuer
 * name, card type, last digits and card number. Writes replace one bank's rows: updateBindCards
 * deletes by bank id, then inserts each card tagged with that id. Caught resolver exceptions are
 * logged and swallowed, so callers get an empty list or no change instead of an exception.
 */
package com.huawei.wallet.business.paychange.base.util.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.BaseBindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds bind-card mapping on top of DataOperator; the Context passed in supplies the resolver that
 * every call here uses.
 */
public class BindCardsOperator extends DataOperator {
    public static final String TAG = "BindCardsOperator";

    public BindCardsOperator(Context context) {
        super(context);
    }

    /**
     * Passes the table URI with no selection, so every bound card of every bank is removed.
     */
    public void deleteAllBindCards() {
        deleteAllRecords(DataModel.BindCardInfo.CONTENT_URI);
    }

    /**
     * A null or empty id returns before any query. The existence check costs one extra query, but
     * it means the delete and the provider's change notification only run when a matching row is
     * present.
     */
    public void deleteBindCard(final String bindId) {
        if (TextUtils.isEmpty(bindId)) {
            LogPayChange.logDebug(TAG, "bindId is empty", false);
            return;
        }
        Uri contentUri = DataModel.BindCardInfo.CONTENT_URI;
        if (isInfoExist(contentUri, DataModel.BindCardInfo.BIND_ID, bindId)) {
            LogPayChange.logInfo(TAG, "start delet bindcard", false);
            deleteRecords(contentUri, DataModel.BindCardInfo.BIND_ID, bindId);
        }
    }

    /**
     * Consumes the cursor from its current position forward and leaves it open, so the caller must
     * close it. A null cursor yields an empty list.
     */
    public final List<BindCardInfo> parseBindCards(final Cursor cursor) {
        List<BindCardInfo> bindCards = new ArrayList<>(10);
        if (cursor == null || cursor.getCount() < 0) {
            return bindCards;
        }
        // Column indexes are looked up once before the loop, so each row only costs getString
        // calls.
        int bindIdColumn = cursor.getColumnIndex(DataModel.BindCardInfo.BIND_ID);
        int issuerId = cursor.getColumnIndex(DataModel.BindCardInfo.ISSUER_ID);
        int issuerName = cursor.getColumnIndex(DataModel.BindCardInfo.ISSUER_NAME);
        int iconUrl = cursor.getColumnIndex(DataModel.BindCardInfo.ICON_URL);
        int cardType = cursor.getColumnIndex(DataModel.BindCardInfo.CARD_TYPE);
        int lastDigits = cursor.getColumnIndex(DataModel.BindCardInfo.LAST_DIGITS);
        int rechargeLimit = cursor.getColumnIndex(DataModel.BindCardInfo.RECHARGE_LIMIT);
        int rechargeLimitNew = cursor.getColumnIndex(DataModel.BindCardInfo.RECHARGE_LIMIT_NEW);
        int withdrawalLimit = cursor.getColumnIndex(DataModel.BindCardInfo.WITHDRAWAL_LIMIT);
        int rechargeDayLimit = cursor.getColumnIndex(DataModel.BindCardInfo.RECHARGE_DAY_LIMIT);
        int rechargeDayLimitNew = cursor.getColumnIndex(DataModel.BindCardInfo.RECHARGE_DAY_LIMIT_NEW);
        int withdrawalDayLimit = cursor.getColumnIndex(DataModel.BindCardInfo.WITHDRAWAL_DAY_LIMIT);
        int mainColor = cursor.getColumnIndex(DataModel.BindCardInfo.MAIN_COLOR);
        int issuerAppPkg = cursor.getColumnIndex(DataModel.BindCardInfo.ISSUER_APP_PKG);
        int issuerAppId = cursor.getColumnIndex(DataModel.BindCardInfo.ISSUER_APP_APP_ID);
        int apkName = cursor.getColumnIndex(DataModel.BindCardInfo.APK_NAME);
        int bankId = cursor.getColumnIndex(DataModel.BindCardInfo.BANK_ID);
        int isSign = cursor.getColumnIndex(DataModel.BindCardInfo.IS_SIGN);
        int cardNo = cursor.getColumnIndex(DataModel.BindCardInfo.CARD_NO);
        while (cursor.moveToNext()) {
            BindCardInfo bindCard = new BindCardInfo();
            bindCard.setBindId(cursor.getString(bindIdColumn));
            bindCard.setIssuerId(cursor.getString(issuerId));
            // Issuer name, card type, last digits and card number are stored encrypted and are
            // decrypted here; every other field is read as stored.
            bindCard.setIssuerName(CommonAegisAESManager.getInstance().decryptAegisPersistentString(
                    cursor.getString(issuerName)));
            bindCard.setIconUrl(cursor.getString(iconUrl));
            bindCard.setCardType(CommonAegisAESManager.getInstance().decryptAegisPersistentString(
                    cursor.getString(cardType)));
            bindCard.setLastDigits(CommonAegisAESManager.getInstance().decryptAegisPersistentString(
                    cursor.getString(lastDigits)));
            bindCard.setRechargeLimit(cursor.getString(rechargeLimit));
            bindCard.setRechargeLimitNew(cursor.getString(rechargeLimitNew));
            bindCard.setWithdrawalLimit(cursor.getString(withdrawalLimit));
            bindCard.setRechargeDayLimit(cursor.getString(rechargeDayLimit));
            bindCard.setRechargeDayLimitNew(cursor.getString(rechargeDayLimitNew));
            bindCard.setWithdrawalDayLimit(cursor.getString(withdrawalDayLimit));
            bindCard.setMainColor(cursor.getString(mainColor));
            bindCard.setIssuerAppPkg(cursor.getString(issuerAppPkg));
            bindCard.setIssuerAppId(cursor.getString(issuerAppId));
            bindCard.setApkName(cursor.getString(apkName));
            bindCard.setBankId(cursor.getString(bankId));
            bindCard.setIsSign(cursor.getString(isSign));
            bindCard.setCardNo(CommonAegisAESManager.getInstance().decryptAegisPersistentString(
                    cursor.getString(cardNo)));
            bindCards.add(bindCard);
        }
        return bindCards;
    }

    /**
     * selection is a column name, not a clause: it is joined with "= ?" and cardInfo is bound as
     * the argument. For example, ("bankId", "B1") runs bankId= ? with B1.
     */
    public List<BindCardInfo> queryBindCards(final String selection, final String cardInfo) {
        Cursor supportCard = null;
        List<BindCardInfo> bindCards = new ArrayList<>(10);
        try {
            supportCard = resolver.query(DataModel.BindCardInfo.CONTENT_URI, null, selection + "= ?",
                    new String[]{cardInfo}, null);
            // Parsing has to finish before finally closes the cursor. If the query throws,
            // bindCards keeps its empty initial list.
            bindCards = parseBindCards(supportCard);
        } catch (SQLException sqlException) {
            LogPayChange.logDebug(TAG, "queryBindCards SQLException", false);
        } catch (IllegalArgumentException illegalArgumentException) {
            LogPayChange.logDebug(TAG, "queryBindCards IllegalArgumentException", false);
        } catch (SecurityException securityException) {
            LogPayChange.logDebug(TAG, "queryBindCards SecurityException", true);
        } finally {
            if (supportCard != null) {
                supportCard.close();
            }
        }
        // Each card is logged only as its wrapped last digits and its card type.
        if (!bindCards.isEmpty()) {
            for (BaseBindCardInfo bindCardInfo : bindCards) {
                LogPayChange.logInfo(TAG, "ld_b_c_l_d="
                        + PayChangeCommonUtil.wrapRandomDigits(bindCardInfo.getLastDigits()) + ":"
                        + bindCardInfo.getCardType(), false);
            }
        }
        return bindCards;
    }

    /**
     * Replaces rather than merges the stored cards of one bank. A null list or an empty bankId
     * leaves storage untouched. An empty list deletes the bank's rows and inserts nothing.
     */
    public void updateBindCards(final String bankId, List<BindCardInfo> bindCardInfos) {
        LogPayChange.logInfo(TAG, "updateBindCards bankId " + bankId, false);
        if (bindCardInfos == null || TextUtils.isEmpty(bankId)) {
            LogPayChange.logDebug(TAG, "bindCardInfos no data or bankId is empty", false);
            return;
        }
        Uri contentUri = DataModel.BindCardInfo.CONTENT_URI;
        if (isInfoExist(contentUri, DataModel.BindCardInfo.BANK_ID, bankId)) {
            LogPayChange.logInfo(TAG, "updateBindCards start delet bindcard", false);
            deleteRecords(contentUri, DataModel.BindCardInfo.BANK_ID, bankId);
        }
        if (!bindCardInfos.isEmpty()) {
            for (BindCardInfo bindCard : bindCardInfos) {
                // Overwrites the bank id on the caller's own objects, so every inserted row falls
                // under the bank just cleared, whatever id the cards carried.
                bindCard.setBankId(bankId);
                insertRecord(DataModel.BindCardInfo.CONTENT_URI, bindCard.toContentValues());
            }
        }
    }

}
