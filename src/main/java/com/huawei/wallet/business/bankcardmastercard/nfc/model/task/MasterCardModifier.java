/*
 * Maps a server card status code onto the local bank card record and its side effects. modify
 * looks up the record and then dispatches on the code: "1", "2" and "3" go to lockCard, "00" to
 * unlockCard, "0" sets 10000 directly, "5" goes to HandleMasterCardNullifiedTask and "12" queries
 * McGetTokenStatusTask. lockCard and unlockCard move between paired local statuses, 10000 with 99
 * and 10020 with 92. Only after a successful update do they refresh the bank card list and report
 * to the card-lost manager.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.business.bankcardmastercard.util.LogMasterCard;
import com.huawei.wallet.business.financialcommon.api.model.task.CardModifier;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies a status code from the server to the local card record with id cardId, then refreshes
 * the list and reports the change where needed.
 */
public class MasterCardModifier extends CardModifier {
    private static final String logTag = MasterCardModifier.class.getSimpleName();

    /**
     * Kept here as well as passed to super, because modify and lockCard both branch on it; it does
     * not change for the life of the object.
     */
    private final String serverCardStatus;

    public MasterCardModifier(Context context, String id, String serverCardStatus) {
        super(context, id, serverCardStatus);
        this.serverCardStatus = serverCardStatus;
    }

    /**
     * Returns false when no DBBankCardInfo exists for cardId, and for any status code not handled
     * below.
     */
    @Override
    public boolean modify(String reason) {
        // The record is re-read on every call, so modify acts on the status stored at that moment,
        // not on one cached at construction.
        BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(
                appContext).getCard(cardId);
        // instanceof also rejects null, so a missing card and a card of another type both end
        // here.
        if (!(baseCardInfo instanceof DBBankCardInfo)) {
            LogMasterCard.info(logTag, "modify, dbBankCardInfo not exist.", false);
            return false;
        }
        DBBankCardInfo dbBankCardInfo = (DBBankCardInfo) baseCardInfo;
        LogMasterCard.info(logTag, "modify start,serverCardStatus is " + serverCardStatus
                + " and cur card status: " + dbBankCardInfo.getCardStatus(), false);
        boolean result = false;

        // locking states report the local update outcome
        if ("2".equals(serverCardStatus)) {
            result = lockCard(dbBankCardInfo, reason);
        } else if ("1".equals(serverCardStatus)) {
            result = lockCard(dbBankCardInfo, reason);
        } else if ("3".equals(serverCardStatus)) {
            result = lockCard(dbBankCardInfo, reason);
        } else if ("5".equals(serverCardStatus)) {
            // refId is filled from the DPAN digest, not from cardId.
            Map<String, String> map = new HashMap<>(16);
            map.put("aid", dbBankCardInfo.getAid());
            map.put("refId", dbBankCardInfo.getDpanDigest());
            map.put("issuerId", dbBankCardInfo.getIssuerId());
            HandleMasterCardNullifiedTask handleMasterCardNullifiedTask =
                    new HandleMasterCardNullifiedTask(map);
            result = handleMasterCardNullifiedTask.modifyMasterCard(reason);
            if (result) {
                Router.getCardInfoManagerApi(appContext).refreshCardList("bankCard");
            }
        } else if ("00".equals(serverCardStatus)) {
            result = unlockCard(dbBankCardInfo);
        } else if ("0".equals(serverCardStatus)) {
            // Unlike "00", this writes 10000 whatever the current local status is, then refreshes
            // the list and reports the card as available.
            result = updateCardInfo(10000);
            if (result) {
                Router.getCardInfoManagerApi(appContext).refreshCardList("bankCard");
                // The card name is looked up by issuer id just before the report, through
                // queryCardField from CardModifier.
                String curCardName = queryCardField(
                        dbBankCardInfo.getIssuerId());
                Router.getCardLostManagerApi(appContext).reportCardOpenedAvailableStatus(dbBankCardInfo.getAid(),
                        null, curCardName, dbBankCardInfo.getFpanFour(), dbBankCardInfo.getIssuerId(), dbBankCardInfo.getCardType());
            }
        } else if ("12".equals(serverCardStatus)) {
            // This branch returns the outcome of a token status query that uses the record's aid
            // and provisioned token id; it makes no local update or refresh itself.
            McGetTokenStatusTask task = new McGetTokenStatusTask(appContext,
                    baseCardInfo.getAid(),
                    ((DBBankCardInfo) baseCardInfo).getProvisionedTokenID());
            result = task.getTokenStatus();
        } else {
            LogMasterCard.info(logTag, "modify, other status", false);
            result = false;
        }
        LogMasterCard.info(logTag, "modify end , isModifySuccess is " + result, false);
        return result;
    }


    /**
     * Turns an active status into a locked one: 10000 becomes 99 and 10020 becomes 92. Any other
     * current status, including a card already at 99, changes nothing and returns false. For
     * example, server "2" with local 10000 writes 99, refreshes the list and reports the lock with
     * the given reason.
     */
    private boolean lockCard(DBBankCardInfo dbBankCardInfo, String reason) {
        boolean isModifySuccess = false;

        if (10000 == dbBankCardInfo.getCardStatus()) {
            isModifySuccess = updateCardInfo(99);
        } else if (10020 == dbBankCardInfo.getCardStatus()) {
            isModifySuccess = updateCardInfo(92);
        } else {
            LogMasterCard.info(logTag, "modify, other status", false);
        }
        if (isModifySuccess) {
            Router.getCardInfoManagerApi(appContext).refreshCardList("bankCard");
            // Code "3" still refreshes the list but skips the lock report; "1" and "2" send it.
            if (!"3".equals(serverCardStatus)) {
                Router.getCardLostManagerApi(appContext).reportCardLockedStatus(dbBankCardInfo.getAid(),
                        null, reason);
            }
        }
        return isModifySuccess;
    }

    /**
     * Reverses lockCard: 99 goes back to 10000 and 92 back to 10020. A card that is not in a
     * locked status returns false with no side effects. On success the list is refreshed and the
     * card is reported available with its name, getFpanFour value, issuer id and card type.
     */
    private boolean unlockCard(DBBankCardInfo dbBankCardInfo) {
        boolean isModifySuccess = false;
        if (99 == dbBankCardInfo.getCardStatus()) {
            isModifySuccess = updateCardInfo(10000);
        } else if (92 == dbBankCardInfo.getCardStatus()) {
            isModifySuccess = updateCardInfo(10020);
        } else {
            LogMasterCard.info(logTag, "modify, other status", false);
        }
        if (isModifySuccess) {
            Router.getCardInfoManagerApi(appContext).refreshCardList("bankCard");
            String curCardName = queryCardField(
                    dbBankCardInfo.getIssuerId());
            Router.getCardLostManagerApi(appContext).reportCardOpenedAvailableStatus(dbBankCardInfo.getAid(),
                    null, curCardName, dbBankCardInfo.getFpanFour(), dbBankCardInfo.getIssuerId(), dbBankCardInfo.getCardType());
        }
        return isModifySuccess;
    }
}
