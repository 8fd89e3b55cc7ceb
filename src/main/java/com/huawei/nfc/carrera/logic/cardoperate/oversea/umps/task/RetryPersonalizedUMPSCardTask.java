/*
 * Reinstalls the applet of a UMPS card found by reference id, then either waits for a
 * personalization push or starts personalization directly, and reports to a
 * HandleInstallCardResultTask. executeTask loads the card, deletes only its applet, re-adds the DB
 * record, registers on EventBus and starts the install service. onEvent takes the install result.
 * On failure it removes the card and reports -99. On success with stored status 10330 it blocks in
 * waitForOperateStart while needWaitAgain queries the server for a push message; with any other
 * status it starts the personal service itself. While an outcome is pending, the task is held in
 * the ThreadManager under the card AID. executeTask sets cardInfo, which every later callback
 * reads, so it must run first.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.lifecycle.operate.BankCardOperateServiceManager;
import com.huawei.nfc.carrera.lifecycle.push.data.PushMessageParser;
import com.huawei.nfc.carrera.lifecycle.push.data.PushUMPSPersonalizedMessage;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.common.task.BankCardBaseWaitTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.install.HandleInstallCardResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.event.UMPSCardEvent;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.util.ThreadManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.lostmanager.lost.oversea.HandleUMPSCardNullifiedTask;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.errorcode.ErrorUMPSCode;
import com.huawei.nfc.carrera.server.card.request.QueryUnionPayPushRequest;
import com.huawei.nfc.carrera.server.card.response.QueryUnionPayPushResponse;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.server.BankCardServerApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RetryPersonalizedUMPSCardTask extends BankCardBaseWaitTask {
    public static final String TAG = "RetryPersonalizedUMPSCardTask";
    public static final String VALUE_ONE = "1";
    public final Context context;
    public DBBankCardInfo cardInfo;
    /**
     * Set only in onEvent after a successful install, to true when the stored status is 10330. It
     * selects the branch taken in operateStart and onWaitTimeout.
     */
    public boolean isNotPersonalized = false;
    /**
     * Created only in onEvent's waiting branch, and read by needWaitAgain.
     */
    public BankCardServerApi serverApi;
    /**
     * Tasks are keyed by the card's AID here, both when added and when removed.
     */
    public ThreadManager threadManager;
    public final HandleInstallCardResultTask installResultTask;
    public final String refId;

    public RetryPersonalizedUMPSCardTask(Context ctx, String refid, HandleInstallCardResultTask task,
            ThreadManager threadManager) {
        this.refId = refid;
        this.context = ctx;
        this.threadManager = threadManager;
        this.installResultTask = task;
    }

    private boolean handlePushMessage(PushUMPSPersonalizedMessage pshMsg) {
        // Re-reads the card from the DB by refId into a local that shadows the cardInfo field; the
        // field is still used below for the AID.
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).queryCardByRefId(this.refId);
        // The alias is filled only when it is empty, so an existing alias is never overwritten by
        // the push message's token ref id.
        if (cardInfo != null && TextUtils.isEmpty(cardInfo.getCardAlias())) {
            updateDpanFour(pshMsg, cardInfo);
        }
        LogC.info(TAG, "handlePushMessage pushmsg", false);
        BankCardOperateServiceManager.startUmpsPersonalService(this.context, pshMsg.getEnrollmentId(), pshMsg.getToken(),
                this.cardInfo.getAid(), false);
        // Returns true once a personalized message has been passed on; needWaitAgain hands this
        // value back to the wait loop.
        return true;
    }

    private boolean updateDpanFour(PushUMPSPersonalizedMessage pshMsg, BaseCardInfo cardInfo) {
        String tokenRefId = pshMsg.getTokenRefId();
        cardInfo.setCardAlias(tokenRefId);
        LogC.info(TAG, "updateDpanFour  DpanFour is from token", false);
        // The DB update result is returned, but handlePushMessage ignores it.
        return WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).updateCardInfo(cardInfo);
    }

    @Override
    public synchronized void operateStart() {
        LogC.info(TAG, " continueExeTask ", false);
        // In waiting mode this defers to the base wait handling. Otherwise personalization was
        // started directly, so the task is unregistered and success 0 is reported with the card's
        // product and reference ids.
        if (this.isNotPersonalized) {
            super.operateStart();
            return;
        }
        this.threadManager.removeTask(this.cardInfo.getAid());
        Router.getCardInfoManager(this.context).refreshCardList("bankCard");
        reportResult(0, this.cardInfo.getBankProductId(), this.cardInfo.getReferenceId());
    }

    @Override
    public void executeTask() {
        LogC.info(TAG, " reinstall begin ", false);
        // Stored in the field that onEvent, operateStart, onWaitTimeout and onTaskFinish all read.
        this.cardInfo = (DBBankCardInfo) WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).queryCardByRefId(this.refId);
        if (this.cardInfo != null) {
            Map<String, String> paramsMap = new HashMap();
            paramsMap.put("issuerId", this.cardInfo.getBankIssuerId());
            paramsMap.put("refId", this.cardInfo.getReferenceId());
            paramsMap.put("aid", this.cardInfo.getAid());
            // The log below marks this call as removing only the applet and not the card record.
            paramsMap.put("only_applet", "1");
            LogC.info(TAG, "only delete applet", false);
            if (new HandleUMPSCardNullifiedTask(paramsMap).modifyUMPSCard("HandSet")) {
                try {
                    // The record is added back after the applet deletion. An existing record is
                    // only logged and the install still proceeds, while any other WalletException
                    // ends with -99.
                    WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).addCard(this.cardInfo);
                } catch (WalletDBException.WalletDBDataExistedException e) {
                    LogC.warn(TAG, " addCard fail WalletDBDataExistedException ", false);
                } catch (WalletException e2) {
                    LogC.error(TAG, " addCard fail WalletException", false);
                    reportResult(-99, null, null);
                    return;
                }
                LogC.debug(TAG, "umps install applet issuerId = " + this.cardInfo.getBankIssuerId() + " aid = " + this.cardInfo.getAid(), false);
                // Registration comes before the install service starts so that the UMPSCardEvent
                // it leads to reaches onEvent.
                EventBus.getDefault().register(this);
                BankCardOperateServiceManager.startUmpsInstallService(this.context, this.cardInfo.getBankIssuerId(), this.cardInfo.getAid());
                return;
            }
            String str = TAG;
            LogC.info(str, "delete applet of umps failed from refId" + StringUtil.anonymize(this.refId), false);
            reportResult(-99, null, null);
            return;
        }
        LogC.info(TAG, " get card failed with refId ", false);
        reportResult(-99, null, null);
    }

    @Override
    public boolean needWaitAgain() {
        LogC.info(TAG, "query the tsmlib pushmsg for umps card personalized begin", false);
        QueryUnionPayPushRequest queryRequest = new QueryUnionPayPushRequest();
        // The device's CPLC from the eSE keys the server query for a pending push.
        queryRequest.cplc = ESEApiFactory.createESEApi(this.context).queryCplc();
        QueryUnionPayPushResponse queryPushRsp = this.serverApi.queryUnionPayPush(queryRequest);
        // A null response, a non-zero return code, a null message or a message that is not a
        // PushUMPSPersonalizedMessage all give false.
        if (queryPushRsp == null) {
            return false;
        }
        String str = TAG;
        LogC.info(str, "query the tsmlib pushmsg by query from wallet server,result is :" + queryPushRsp.returnCode, false);
        if (queryPushRsp.returnCode == 0) {
            String rspPushMsg = queryPushRsp.getPushMsg();
            if (rspPushMsg != null) {
                LogC.info(str, "get the tsmlib pushmsg by query from wallet server", false);
                Object pm = new PushMessageParser().parsePushMessage(rspPushMsg);
                if (pm instanceof PushUMPSPersonalizedMessage) {
                    LogC.info(str, "get the tsmlib pushmsg parser pushMsg", false);
                    return handlePushMessage((PushUMPSPersonalizedMessage) pm);
                }
            }
        }
        return false;
    }

    @Override
    public void onWaitTimeout() {
        LogC.info(TAG, " waitedTimeOutTask : isNotPersonalized = " + this.isNotPersonalized, false);
        // In waiting mode a timeout is posted as -7, with an error code and message looked up for
        // "nfc.cardRoll". Otherwise the task is unregistered and -99 is reported.
        if (this.isNotPersonalized) {
            ErrorInfo errorInfo = new ErrorInfo();
            List<Integer> errorCodes = ErrorUMPSCode.lookupErrorCodes("nfc.cardRoll", -7);
            // Only the first looked-up code is used, so the lookup must return at least one.
            errorInfo.setErrorCode(String.valueOf(errorCodes.get(0)));
            errorInfo.setErrorMessage(this.context.getString(ErrorInfoUtil.getErrorMessageResId(errorCodes)));
            this.installResultTask.postResult(-7, null, null, errorInfo);
            return;
        }
        this.threadManager.removeTask(this.cardInfo.getAid());
        reportResult(-99, null, null);
    }

    @Override
    public void onTaskFinish() {
        // The card is re-read by AID to confirm it still exists before success is posted; the list
        // is refreshed in either case.
        BaseCardInfo card = (DBBankCardInfo) WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).queryCardByAid(this.cardInfo.getAid());
        if (card != null) {
            LogC.info(TAG, "RetryPersonalizedUMPSCardTask waitedUntilTheResult after personilized pushmsg.  notify UI.", false);
            Map pushCardIdentifier = new HashMap();
            pushCardIdentifier.put("productId", card.getBankProductId());
            pushCardIdentifier.put("refId", card.getReferenceId());
            pushCardIdentifier.put("mimeType", null);
            // phoneNum is sent as "-1" and mimeType as null in the success map.
            pushCardIdentifier.put("phoneNum", "-1");
            this.installResultTask.postResultWithMap(0, pushCardIdentifier, null);
        } else {
            LogC.error(TAG, "RetryPersonalizedUMPSCardTask waitedUntilTheResult after personilized pushmsg.  tacard is null.", false);
        }
        Router.getCardInfoManager(this.context).refreshCardList("bankCard");
    }

    public void reportResult(int result, String productId, String referenceId) {
        LogC.info(TAG, " reinstall end ", false);
        if (this.installResultTask != null) {
            // Error info is built for every result, including 0, and is tagged with the
            // "personalized" scene.
            ErrorInfo errorInfo = ErrorInfoUtil.buildErrorInfo(this.context, "personalized", result);
            this.installResultTask.postResult(result, productId, referenceId, errorInfo);
        }
    }

    /**
     * EventBus calls this on a background thread, which is why it can block in waitForOperateStart
     * below.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(UMPSCardEvent event) {
        LogC.info(TAG, " onEvent go", false);
        // Unregistering first means only the first install event is handled.
        EventBus.getDefault().unregister(this);
        String cplc;
        if (event.getResultCode() == 0) {
            this.isNotPersonalized = 10330 == this.cardInfo.getCardStatus();
            LogC.info(TAG, " download success startUMPSPersonalService isNotPersonalized = " + this.isNotPersonalized, false);
            if (this.isNotPersonalized) {
                this.serverApi = new BankCardServer(this.context);
                this.threadManager.addTask(this.cardInfo.getAid(), this);
                // This blocks until the wait ends. onTaskFinish runs only when it returns true,
                // and the task is unregistered either way.
                if (waitForOperateStart()) {
                    onTaskFinish();
                }
                this.threadManager.removeTask(this.cardInfo.getAid());
            } else {
                // The task stays registered under the AID after the personal service starts;
                // operateStart removes it.
                this.threadManager.addTask(this.cardInfo.getAid(), this);
                cplc = ESEApiFactory.createESEApi(this.context).queryCplc();
                BankCardOperateServiceManager.startUmpsPersonalService(this.context, cplc, this.refId, this.cardInfo.getAid(), this.cardInfo.isDefaultCard());
            }
        } else {
            LogC.info(TAG, " download fail delete from db", false);
            try {
                // A failed install drops the card record. A record that is already gone is only
                // logged, and -99 is reported in every case.
                WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).removeCard(this.refId);
            } catch (WalletDBException.WalletDBDataNotExistException e) {
                LogC.warn(TAG, " delete fail, card has been already deleted.", false);
            } catch (WalletException e2) {
                LogC.warn(TAG, " delete fail, WalletException ", false);
            }
            reportResult(-99, null, null);
        }
        // The bank card list is refreshed on every path, including after the wait.
        Router.getCardInfoManager(this.context).refreshCardList("bankCard");
    }
}
