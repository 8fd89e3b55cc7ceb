/*
 * Base for operations that change one stored bank card, with the actual change left to subclasses
 * through modify. The card id, issuer id and application context are fixed at construction and
 * shared by every method. updateCardInfo writes a new status through the card info manager and
 * turns each failure into false. queryCardField reads a card name from the issuer record in the
 * local database.
 */
package com.huawei.wallet.business.financialcommon.api.model.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.wallet.commonbase.log.LogC;

public abstract class CardModifier {
    public static final String TAG = "CardModifier";
    public final Context appContext;
    public final String cardId;
    public final String issuerId;

    /**
     * Subclasses give the argument and the boolean result their meaning.
     */
    public abstract boolean modify(String str);

    public CardModifier(Context appContext, String cardId, String issuerId) {
        // Keeps the application context, so a passed Activity is not retained. A null appContext
        // throws NullPointerException here.
        this.appContext = appContext.getApplicationContext();
        this.cardId = cardId;
        this.issuerId = issuerId;
    }

    /**
     * Returns true only when updateCardStatus completes. The narrower exceptions are caught first
     * so each gets its own log message before the general WalletException catch. Callers see every
     * failure only as false.
     */
    public boolean updateCardInfo(int cardState) {
        try {
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.appContext).updateCardStatus(this.cardId, cardState);
            return true;
        } catch (WalletDBException.WalletDBDataNotExistException e) {
            LogC.errorWithFlag(TAG, "update card info, but db info not existed, ", false);
            return false;
        } catch (WalletTaException.WalletTaCardNotExistException e2) {
            LogC.errorWithFlag(TAG, "update card info, but ta info not existed, ", false);
            return false;
        } catch (WalletTaException.WalletTaSystemErrorException e3) {
            LogC.errorWithFlag(TAG, "update card info, but ta system error, ", false);
            return false;
        } catch (WalletException e4) {
            LogC.errorWithFlag(TAG, "update card info exception, ", false);
            return false;
        }
    }

    /**
     * Looks up the issuer by the argument, not by this.issuerId, and returns that issuer's card
     * name. If getIssuerInfo returned null, the chained call would throw NullPointerException.
     */
    public String queryCardField(String line) {
        return WalletCardInfoDBManager.getInstance(this.appContext).getIssuerInfo(line).getCardName();
    }
}
