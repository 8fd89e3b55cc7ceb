/*
 * Personalizes a UMPS card's applet on the eSE as an OverSeaCardOperateBaseTask and keeps the
 * stored card status in line with the outcome. isSatisfied reads aid, refId, cplc and inapp from
 * params and accepts only a card whose status, found by AID, is 10100, 10120, 10300 or 10330.
 * prepare then updates that record's status or group and its reference id. execute sends a
 * PersonalizeAppletRequest through the OMA service and returns its result code, also dispatching a
 * result bundle on the "BindCardActivity.IEvent" channel. On success updateStatus marks the card
 * groups and posts 0. On failure code 95 triggers release, which nullifies and deletes the card on
 * a pool thread. The fields stay null until isSatisfied fills them.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.task;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.common.task.BankCardCommonResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.operation.CardOperateListener;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.OverSeaCardOperateBaseTask;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.impl.ServerAccessServiceImpl;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.PersonalizeAppletRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.PersonalizeAppletResponse;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.report.OpenUMPSCardReportUtil;
import com.huawei.wallet.bankcard.report.UmpsBiReportUtil;
import com.huawei.wallet.bankcard.umps.nfc.UmpsPayCodeUtil;
import com.huawei.wallet.business.financialcommon.api.overseas.delete.NullifyCardResultCallback;
import com.huawei.wallet.business.financialcommon.api.overseas.delete.OverSeaDeleteCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMPSCardPersonalizedTask extends OverSeaCardOperateBaseTask {
    public static final String TAG = "UMPSCardPersonalizedTask";
    public static final String TASK_KEY = "UMPS_PERSONALIZED_TASK";
    /**
     * Card AID from params. The listener calls in beforeExecute and notifyResult are skipped while
     * it is null.
     */
    public String aid;
    public String cplc;
    public boolean isInApp;
    /**
     * Filled in execute from the stored card and reused as the request's session id and in the
     * report.
     */
    public String issuerId;

    public UMPSCardPersonalizedTask(BankCardCommonResultTask resultTask, CardOperateListener listener, Context context) {
        super(context, resultTask, listener);
    }

    @Override
    public void beforeExecute() {
        if (this.listener != null && this.aid != null) {
            this.listener.onCardOperateStart(getCardId(), this.aid);
        }
    }

    @Override
    public boolean prepare() {
        LogC.info(TAG, this.logPrefix + " updated umps card info begin", false);
        // The lookup is by AID because the reference id is about to be replaced with this task's
        // refId.
        BaseCardInfo cardInfo = (DBBankCardInfo) WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).queryCardByAid(this.aid);
        if (cardInfo == null) {
            return false;
        }
        LogC.info(TAG, this.logPrefix + " updated card info in db ", false);
        // For status 10300 the group change uses the card's current reference id, since
        // setReferenceId only runs below. Any other status is set to 10220 on the object and saved
        // with the update.
        if (10300 == cardInfo.getCardStatus()) {
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).updateCardGroup(cardInfo.getReferenceId(), 2, 2);
        } else {
            cardInfo.updateCardStatus(10220);
        }
        cardInfo.setReferenceId(this.refId);
        LogC.info(TAG, this.logPrefix + " updated umps card info success", false);
        // prepare succeeds only when this final DB update succeeds.
        return WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).updateCardInfo(cardInfo);
    }

    public final boolean isCardStatusValid(DBBankCardInfo cardInfo) {
        if (cardInfo == null) {
            LogC.info(TAG, this.logPrefix + "start to check current card status in db:db is null", false);
            return false;
        }
        int cardStatus = cardInfo.getCardStatus();
        LogC.info(TAG, this.logPrefix + "start to check current card status in db:" + cardInfo.getCardStatus(), false);
        // A null card and every status other than these four fail the check.
        return cardStatus == 10100 || cardStatus == 10120 || cardStatus == 10300 || cardStatus == 10330;
    }

    @Override
    public int execute() {
        LogC.info(TAG, this.logPrefix + "start to personalized UMPS card", false);
        DBBankCardInfo cardInfo = (DBBankCardInfo) WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).queryCardByAid(this.aid);
        if (cardInfo == null) {
            LogC.error(TAG, this.logPrefix + " cardInfo is null ,umps personalized error.", false);
            // -99 covers a card that disappeared between isSatisfied and execute.
            return -99;
        }
        this.issuerId = cardInfo.getBankIssuerId();
        PersonalizeAppletRequest request = new PersonalizeAppletRequest(this.issuerId, null, this.cplc, this.aid, Build.MODEL, ProductConfigUtil.getProductVersion());
        request.setTransactionId(NFCAccountManager.getAccountName2());
        // Only in-app requests are marked locked; other requests leave the flag untouched.
        if (this.isInApp) {
            request.setLocked(true);
        }
        request.setAccessToken(this.cplc);
        request.setOrderNo(this.aid);
        request.setAppletId(Build.MODEL);
        request.setSessionId(this.issuerId);
        // Each call sends a fresh random UUID, so retries never share one.
        request.setSourceChannel(UUID.randomUUID().toString().trim());
        request.setKeyVersion(this.refId);
        request.setExtraData("13");
        PersonalizeAppletResponse response = ServerAccessServiceImpl.getOmaService(this.context, "BankCard").personalizeApplet(request);
        LogC.info(TAG, this.logPrefix + "UMPS personalized end ,result = " + response.getResultCode(), false);
        OpenUMPSCardReportUtil.reportPersonalize(response, this.issuerId);
        // The bundle's personalized_result is true only for result code 0, and it carries this
        // task's refId.
        EventDispatchManager.getInstance().dispatchEvent("BindCardActivity.IEvent", IEventType.TYPE_NOCARD_ADDCARD_PESONIZED, buildResultBundle(response.getResultCode() == 0, this.refId));
        return response.getResultCode();
    }

    @Override
    public String getCardId() {
        return TASK_KEY;
    }

    @Override
    public void onExecuteFailed(String refId, int executeErrCode) {
        LogC.info(TAG, this.logPrefix + "UMPS card personalized failed handleFailResult executeErrCode = " + executeErrCode, false);
        // Code 95 only starts release: the failure report, the group update, the list refresh and
        // postResult are all skipped.
        if (95 == executeErrCode) {
            LogC.info(TAG, this.logPrefix + "UMPS card personalized failed start to delete time-out card " + executeErrCode, false);
            release();
            return;
        }
        NfcHianalyticsUtil.reportPersonalizeFail();
        // The group change runs only when the caller passed a refId, and it is applied to the
        // task's own refId.
        if (!TextUtils.isEmpty(refId)) {
            LogC.info(TAG, this.logPrefix + "UMPS card personalized failed ,update the card status to personalize failed", false);
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).updateCardGroup(this.refId, 2, 1);
        }
        Router.getCardInfoManager(this.context).refreshCardList("bankCard");
        this.resultTask.postResult(executeErrCode);
    }

    @Override
    public boolean updateStatus(String cardKey) {
        if (TextUtils.isEmpty(cardKey)) {
            return false;
        }
        LogC.info(TAG, this.logPrefix + "UMPS card personalized success ,start to update db status .", false);
        // The status is re-read after the group update, so the checks below see the stored result
        // of that change.
        WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).updateCardGroup(cardKey, 2, 0);
        Router.getCardInfoManager(this.context).refreshCardList("bankCard");
        DBBankCardInfo cardInfo = (DBBankCardInfo) WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).queryCardByRefId(cardKey);
        if (cardInfo == null) {
            return false;
        }
        int status = cardInfo.getCardStatus();
        // Only a default card whose status is now 10020 gets its group 3 set as well.
        if (cardInfo.isDefaultCard() && status == 10020) {
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).updateCardGroup(cardKey, 3, 0);
            Router.getCardInfoManager(this.context).refreshCardList("bankCard");
        }
        // Bind success is reported only when the re-read status is 10000.
        if (10000 == cardInfo.getCardStatus()) {
            UmpsBiReportUtil.reportBindCardResult(true, null, cardInfo.getBankIssuerId(), cardInfo.getBankProductId());
        }
        UmpsPayCodeUtil.openQrCode(cardInfo, "1");
        // Success is posted only when the card was found after the update; a missing card returns
        // false without posting.
        this.resultTask.postResult(0);
        return true;
    }

    @Override
    public boolean isSatisfied() {
        this.aid = this.params.get("aid");
        this.refId = this.params.get("refId");
        this.cplc = this.params.get("cplc");
        // A missing inapp value falls back to false.
        this.isInApp = StringUtil.parseBoolean(this.params.get("inapp"), false);
        DBBankCardInfo cardInfo = (DBBankCardInfo) WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).queryCardByAid(this.aid);
        if (isCardStatusValid(cardInfo)) {
            return true;
        }
        LogC.info(TAG, this.logPrefix + "ccard status is not illegal,personalized is not satisfied", false);
        return false;
    }

    public final Bundle buildResultBundle(boolean result, String refId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("personalized_result", result);
        bundle.putString("personalized_refid", refId);
        return bundle;
    }

    @Override
    public void notifyResult(int result) {
        if (this.listener != null && this.aid != null) {
            this.listener.onOperateResult(getCardId(), this.aid, result);
        }
    }

    @Override
    public void release() {
        // Without a refId nothing is nullified and no callback runs.
        if (TextUtils.isEmpty(this.refId)) {
            LogC.info(TAG, this.logPrefix + "UMPSCardOperateBaseTask  nullify card failed, mRefIds is null ", false);
            return;
        }
        String str = TAG;
        LogC.info(str, this.logPrefix + "UMPSCardOperateBaseTask  nullify card start ", false);
        NullifyCardResultCallback callback = new NullifyCardResultCallback() {
            @Override
            public void onResult2(int resultCode, ErrorInfo errorInfo) {
                LogC.info(UMPSCardPersonalizedTask.TAG, UMPSCardPersonalizedTask.this.logPrefix + "UMPSCardOperateBaseTask nullifyCard end  resultCode = " + resultCode, false);
                // Only a successful nullify shows the invalid-card toast; failures are only
                // logged.
                if (resultCode == 0) {
                    ToastManager.show(UMPSCardPersonalizedTask.this.context, R.string.umps_card_invalid);
                }
            }
        };
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("refID", this.refId);
        paramsMap.put("source", "HandSet");
        paramsMap.put("shouldDelete", Boolean.valueOf(true));
        OverSeaDeleteCard deleteCard = new UMPSDeleteCardTask(this.context, callback, paramsMap);
        // The delete task shares this task's process prefix so its logs follow the same trace.
        deleteCard.setProcessPrefix(this.processPrefix, null);
        // The delete runs on a pool thread, so release returns before the card is removed.
        ThreadPoolFactory.execute(10010, str, "nullifyCard", deleteCard);
    }
}
