/*
 * Updates a locally stored card found by cardId and may then push a token status change to TSM and
 * to the bank-card server. run() takes one of two paths. It either saves a non-empty productId
 * onto the card and stops, or it derives a token status from the card status. It then saves the
 * card through WalletTaManager and, only if that save succeeds, asks BankCardServerLogic to notify
 * TSM. The TSM callback calls setCardTokenStatusToServer() only on result 0, so the server request
 * follows a successful local save and a successful TSM notification.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup;

import android.content.Context;

import com.huawei.nfc.carrera.lifecycle.BankCardServerLogic;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.cardoperate.response.TsmNotifyCardStateCallback;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.request.SetCardTokenStatusRequest;
import com.huawei.nfc.response.SetCardTokenStatusResponse;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

public class SetCardTokenStatusTask implements Runnable {
    public static final String TAG = "SetCardTokenStatusTask";

    public Context context;

    public String cardId;

    public String productId;

    public SetCardTokenStatusTask(Context context, String cardId, String productId) {
        this.context = context;
        this.cardId = cardId;
        this.productId = productId;
    }

    /**
     * Sends the card's AID, the CPLC read from the eSE and a token status of "0" to the server;
     * the outcome is only logged.
     */
    public final void setCardTokenStatusToServer(final TACardInfo info) {
        SetCardTokenStatusRequest request = new SetCardTokenStatusRequest();
        request.setCplc(ESEApiFactory.createEseApi(context).queryCplc());
        request.setAid(info.getAid());
        request.setTokenStatus(String.valueOf(0));

        BankCardServer mBankCardServer = new BankCardServer(context);
        SetCardTokenStatusResponse taEsesetCardTokenStatusResponse = mBankCardServer.setCardTokenStatus(request);
        LogC.i(TAG, "setCardTokenStatusToServer returnCode : " + taEsesetCardTokenStatusResponse.getReturnCode(), false);
        // The return code is compared as a string, and only "0" is logged as success.
        if ("0".equals(taEsesetCardTokenStatusResponse.getReturnCode())) {
            LogC.i(TAG, "setCardTokenStatusToServer success", false);
        } else {
            LogC.i(TAG, "setCardTokenStatusToServer failed, desc : " + taEsesetCardTokenStatusResponse.getReturnDesc(), false);
        }
    }
    @Override
    public void run() {
        LogC.i(TAG, "notifyUpdateCardTokenStatus start", false);
        // The value 0 is never used: the productId branch returns first, and the switch below sets
        // this value in every other case.
        int cardTokenStatus = 0;
        // The card is looked up by PAN id using cardId, and the result is cast to TACardInfo.
        final TACardInfo cardInfo = (TACardInfo) WalletCardInfoManagerUtil
                .getBankCardInfoOperateInstance(context).queryCardByPanId(cardId);
        if (cardInfo == null) {
            LogC.i(TAG, "notifyUpdateCardTokenStatus cardInfo is null", false);
            return;
        } else {
            // When a productId is given, the task only stores it on the card and returns, so no
            // token status is set and neither TSM nor the server is notified.
            if (!StringUtil.isEmpty(productId, true)) {
                // save product id
                LogC.i(TAG, "notifyUpdateCardProductId productId : " + productId, false);
                cardInfo.setProductId(productId);
                // notify update local card info
                boolean isUpdateCardSuccess = WalletTaManager
                        .getOrInitInstance(context).updateCardInfo(cardInfo);
                LogC.i(TAG, "notifyUpdateCardProductId result : " + isUpdateCardSuccess, false);
                return;
            } else {

                // Card statuses 94, 97 and 98 map to token status 1; statuses 93, 95, 96 and every
                // other value map to 2, so status 97 stores 1 and status 50 stores 2.
                int cardStatus = cardInfo.getCardStatus();
                // set cardTokenStatus.
                switch (cardStatus) {
                    case 93:
                    case 95:
                    case 96:
                        cardTokenStatus = 2;
                        break;
                    case 94:
                    case 97:
                    case 98:
                        cardTokenStatus = 1;
                        break;
                    default:
                        cardTokenStatus = 2;
                }
            }
        }
        // save card token status
        cardInfo.setCardTokenStatus(cardTokenStatus);
        // notify update local card info
        boolean isUpdateCardSuccess = WalletTaManager
                .getOrInitInstance(context).updateCardInfo(cardInfo);
        LogC.i(TAG, "notifyUpdateCardTokenStatus update TA card info, isUpdateCardSuccess : " + isUpdateCardSuccess, false);
        // Returning here keeps TSM and the server from being told about a status that was not
        // stored locally.
        if (!isUpdateCardSuccess) {
            LogC.i(TAG, "notifyUpdateCardTokenStatus update TA card info fail", false);
            return;
        }
        // notify TSM card state
        BankCardServerLogic.getInstance(context).notifyTsmCardState(
                new TsmNotifyCardStateCallback() {
                    @Override
                    public void onCardStateNotified(int resultCode) {
                        // The server is updated only when TSM reports 0; any other code is just
                        // logged.
                        if (resultCode == 0) {
                            setCardTokenStatusToServer(cardInfo);
                        } else {
                            LogC.i(TAG, "notifyUpdateCardTokenStatus TSM notify card token state fail", false);
                        }
                    }
                });
    }
}
