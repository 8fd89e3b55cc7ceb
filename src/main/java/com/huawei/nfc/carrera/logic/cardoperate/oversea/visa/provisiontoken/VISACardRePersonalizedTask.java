/*
 * Re-personalizes an existing VISA token on the secure element and reports the outcome. execute
 * sends the wallet account, token and notification IDs, the chip's CPLC and the account device ID
 * to the bank card server, then runs the returned APDU list and, if that works, writes the new
 * token ID and status into the card database. prepare, isSatisfied, beforeExecute and release all
 * work on the refId field, which is set in the constructor and set again in execute. Results go to
 * resultTask through updateStatus or onExecuteFailed, and release deletes the card on its own
 * thread.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.provisiontoken;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.cardoperate.common.task.BankCardCommonResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.operation.CardOperateListener;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.OverSeaCardOperateBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.confirmtoken.VISAConfirmToken;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.nullify.VISADeleteCardTask;
import com.huawei.nfc.carrera.logic.cardoperate.response.InstallCUPSSDCallback;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.impl.ServerAccessServiceImpl;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.errorcode.ErrorVISACode;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.business.financialcommon.api.overseas.delete.NullifyCardResultCallback;
import com.huawei.wallet.business.financialcommon.api.overseas.delete.OverSeaDeleteCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.nfc.bankcard.visa.request.VISARePersonalizedRequest;
import com.huawei.wallet.nfc.bankcard.visa.response.VISARePersonalizedResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VISACardRePersonalizedTask extends OverSeaCardOperateBaseTask {
    public static final String VISACARDPESONALIZED_SUCCESS = "0";

    /**
     * Constructor.
     *
     * @param resultTask respond interface
     * @param map        parameters
     * @param listener   callback on result
     */
    public VISACardRePersonalizedTask(BankCardCommonResultTask resultTask, Map<String, String> map,
                                      CardOperateListener listener, Context context) {
        super(context, resultTask, listener);
        // Read here so that notifyListenerStart and nullifyCard have a reference ID; exeTask reads
        // it again from params and overwrites this value.
        refId = map.get("ref_id");
        logTag = VISACardRePersonalizedTask.class.getSimpleName();
    }

    /**
     * Returns 0 only when every step works: the server gives return code 0, the APDU list is
     * non-empty, visaExecuteCommand returns null, the response has a token ID and the database
     * update succeeds. Any other path, including null params or no response, returns
     * FAILED_UNKNOWN_ERRORS (-99).
     */
    @Override
    public int execute() {
        if (params == null) {
            return InstallCUPSSDCallback.FAILED_UNKNOWN_ERRORS;
        }
        refId = params.get("ref_id");
        ESEInfoManager eseManager = ESEInfoManager.getInstance(context);
        // The CPLC is sent with the request, together with the
        // account's device ID.
        String cplc = eseManager.queryCplc();
        String clientDeviceId = AccountManager.getInstance().getAccountInfo().getDeviceId();
        VISARePersonalizedRequest request = new VISARePersonalizedRequest();
        request.setClientAppID("com.huawei.wallet");
        request.setVProvisioneTokenID(params.get("vProvisionedTokenID"));
        request.setClientWalletAccountID(params.get("clientWalletAccountID"));
        request.setvNotificationID(params.get("vNotificationID"));
        request.setCplc(cplc);
        request.setClientDeviceID(clientDeviceId);
        // A null response skips all later steps, so no token confirmation is started.
        VISARePersonalizedResponse ra = new BankCardServer(context).visaRePersonalized(request);
        if (null != ra) {
            boolean result = false;
            if ((0 == ra.getReturnCode())) {

                LogC.d(logTag, logPrefix + "VISACardRePersonalizedTask success.", false);

                List<ServerAccessAPDU> apduServerList = null;
                apduServerList = ra.getTokenInfo().getSeCardPerso();
                if ((apduServerList != null) && (!apduServerList.isEmpty())) {
                    // A null result from visaExecuteCommand counts as success here; the null
                    // channel leaves the choice of channel to the service.
                    if (ServerAccessServiceImpl.getInstance(context, "BankCard")
                            .visaExecuteCommand(apduServerList, ra, (ChannelID) null, new ErrorInfo()) == null
                            && !TextUtils.isEmpty(ra.getvProvisionTokenID())) {
                        result = updateCardStatus(ra);
                        LogC.d(logTag, logPrefix
                                + "VISACardRePersonalizedTask  re_perso updateTaCardInfoForVISA", false);
                    }
                }
            }
            if (result) {
                Router.getCardInfoManagerApi(context).refreshCardList("bankCard");
            }
            // The token confirmation starts whenever the server returned 0, even if the APDU run
            // or the database update failed, so result does not gate it.
            if ((0 == ra.getReturnCode())) {
                VISAConfirmToken confirmToken = new VISAConfirmToken(context, new BankCardServer(context), refId);
                confirmToken.setProcessPrefix(processPrefix);
                CodeStandardUtil.startThread(confirmToken);
            }
            if (result) {
                return 0;
            }
        }
        return InstallCUPSSDCallback.FAILED_UNKNOWN_ERRORS;
    }

    /**
     * Writes the response's token ID to the stored card and maps the token status to a card
     * status: "ACTIVE" sets 10000 and "INACTIVE" sets 10020. Any other status keeps the old card
     * status but still saves the new token ID. Returns false when no card is stored under refId.
     */
    private boolean updateCardStatus(VISARePersonalizedResponse response) {
        DBBankCardInfo dbBankCardInfo =
                ((DBBankCardInfo) WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).getCard(refId));
        if (dbBankCardInfo == null) {
            LogC.i(logTag, logPrefix + " updateCardStatus dbBankCardInfo == null", false);
            return false;
        }
        dbBankCardInfo.setProvisionedTokenID(response.getvProvisionTokenID());
        if ("ACTIVE".equals(response.getTokenInfo().getTokenStatus())) {
            LogC.i(logTag, logPrefix + " updateCardStatus CARD_AVAILABLE", false);
            dbBankCardInfo.setCardStatus(10000);
        } else if ("INACTIVE".equals(response.getTokenInfo().getTokenStatus())) {
            LogC.i(logTag, logPrefix + " updateCardStatus "
                    + "APPLYED_AND_INSTALLED_AND_PERSONALIZED_AND_NOTACTIVEOK", false);
            dbBankCardInfo.setCardStatus(10020);
        }
        return WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).updateCardInfo(dbBankCardInfo);
    }

    /**
     * Deletes the card for refId through a VISADeleteCardTask on a new thread, and does nothing
     * when refId is empty. The toast is shown only when the delete reports result code 0.
     */
    @Override
    public void release() {
        if (TextUtils.isEmpty(refId)) {
            LogC.d(logTag, logPrefix + "VISACardRePersonalizedTask  nullifyCard  mRefIds is null ", false);
            return;
        }
        LogC.d(logTag, logPrefix + "VISACardRePersonalizedTask  nullifyCard  start ", false);
        NullifyCardResultCallback nullifyCallBack = new NullifyCardResultCallback() {
            @Override
            public void onResult2(int resultCode, ErrorInfo errorInfo) {
                LogC.d(logTag, logPrefix + "VISACardRePersonalizedTask nullifyCard end  resultCode = "
                        + resultCode, false);
                if (resultCode == 0) {
                    ToastManager.show(context, R.string.umps_card_invalid);
                }
            }
        };
        // The three entries give refID, the "HandSet" source and a flag asking for deletion as
        // well as nullification.
        Map<String, Object> nullifyMap = new HashMap<String, Object>(16);
        nullifyMap.put("refID", refId);
        nullifyMap.put("source",
                "HandSet");
        nullifyMap.put("shouldDelete", true);
        OverSeaDeleteCard visaDeleteCardTask = new VISADeleteCardTask(context, nullifyCallBack, nullifyMap);
        visaDeleteCardTask.setProcessPrefix(processPrefix, null);
        CodeStandardUtil.startThread(visaDeleteCardTask);
    }

    /**
     * Reports the start to the listener under the tag "VISA_REPERSONALIZED_TASK", but only when
     * both the listener and refId are non-null.
     */
    @Override
    public void beforeExecute() {
        if (listener != null) {
            String eventTag = getCardId();
            if (refId != null) {
                listener.onCardOperateStart(eventTag, refId);
            }
        }
    }

    /**
     * The task may run only when the TA already holds a card for refId.
     */
    @Override
    public boolean isSatisfied() {
        if (WalletTaManager.getInstance(context).getCard(refId) != null) {
            return true;
        }
        return false;
    }

    /**
     * Marks the stored card with status 10220 before execution. updateCardInfo is called even when
     * no card was found, so the return value comes from that call in both cases.
     */
    @Override
    public boolean prepare() {
        LogC.i(logTag, logPrefix + "update card info in db begin ", false);
        DBBankCardInfo dbBankCardInfo =
                (DBBankCardInfo) WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).getCard(refId);
        LogC.i(logTag, logPrefix + "current card info in db ", false);
        if (dbBankCardInfo != null) {
            dbBankCardInfo.setCardStatus(
                    10220);
            LogC.i(logTag, logPrefix + "update card info in db success ", false);
        }
        return WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).updateCardInfo(dbBankCardInfo);
    }

    /**
     * A null or empty result is rejected and nothing is posted. Any other value refreshes the card
     * list and posts 100 to resultTask.
     */
    @Override
    public boolean updateStatus(String successResult) {
        if ((successResult == null) || (successResult.isEmpty())) {
            return false;
        }
        LogC.i(logTag, logPrefix + "VISA card repersonlized success .", false);
        Router.getCardInfoManagerApi(context).refreshCardList("bankCard");
        resultTask.postResult(100);
        return true;
    }

    /**
     * For example, if the error code's entry in the "download.install.app" table has type 5, the
     * card is deleted through release and nothing more is done. Any other type clears the
     * analytics card info and updates the TA group for failedResult when it is non-empty. It then
     * refreshes the card list and posts the raw error code.
     */
    @Override
    public void onExecuteFailed(String failedResult, int excuteErrCode) {
        // The error type is element 2 of the list for "download.install.app". Type 5 deletes the
        // card instead, and resultTask is not called on that path.
        int errCodeType = (ErrorVISACode.getErrorIntegers("download.install.app",
                excuteErrCode).get(2)).intValue();
        if (5 == errCodeType) {
            release();
            return;
        }
        LogC.i(logTag, logPrefix + "repersonlized handleFailResult excuteErrCode = "
                + excuteErrCode, false);
        NfcHianalyticsUtil.clearBankCardInfo();
        if (!TextUtils.isEmpty(failedResult)) {
            LogC.i(logTag, logPrefix +
                    "visa card repersonlized failed ,update the status in ta.", false);
            WalletTaManager.getInstance(context).updateCardGroup(failedResult,
                    2,
                    1);
        }
        // The refresh runs even when the TA was not updated, so the card list matches whatever
        // state is stored.
        Router.getCardInfoManagerApi(context).refreshCardList("bankCard");
        resultTask.postResult(excuteErrCode);
    }

    @Override
    public String getCardId() {
        return "VISA_REPERSONALIZED_TASK";
    }
}
