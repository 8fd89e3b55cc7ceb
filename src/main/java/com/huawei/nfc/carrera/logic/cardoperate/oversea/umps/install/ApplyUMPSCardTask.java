/*
 * Applies for a UMPS bank card on the server, records it in the local card database, then installs
 * its applet and waits for personalization. executeTask encrypts the card details with a fresh AES
 * key, calls applyBankCardAlt, maps the return code and saves the card. It then registers on
 * EventBus and starts the install service. onEvent receives the resulting UMPSCardEvent: on
 * success it parks this task in threadManager under the card's aid while the base wait runs, with
 * needWaitAgain polling for a personalization push; on failure it deletes the saved card. Every
 * outcome reaches resultHandler, through notifyResult, postResultWithMap in onTaskFinish, or a -7
 * error in onWaitTimeout.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.install;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.lifecycle.operate.BankCardOperateServiceManager;
import com.huawei.nfc.carrera.lifecycle.push.data.PushMessageParser;
import com.huawei.nfc.carrera.lifecycle.push.data.PushUMPSPersonalizedMessage;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.common.task.BankCardBaseWaitTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.install.HandleInstallCardResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.event.UMPSCardEvent;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.util.ThreadManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.errorcode.ErrorUMPSCode;
import com.huawei.nfc.carrera.server.card.model.CipheredCardInfo;
import com.huawei.nfc.carrera.server.card.model.IDVMethod;
import com.huawei.nfc.carrera.server.card.model.RiskInfo;
import com.huawei.nfc.carrera.server.card.model.VirtualCardMetadata;
import com.huawei.nfc.carrera.server.card.request.QueryUnionPayPushRequest;
import com.huawei.nfc.carrera.server.card.response.QueryUnionPayPushResponse;
import com.huawei.nfc.request.ApplyBankCardRequest;
import com.huawei.nfc.response.ApplyBankCardResponse;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.common.RiskControlUtil;
import com.huawei.wallet.bankcard.report.OpenUMPSCardReportUtil;
import com.huawei.wallet.bankcard.server.BankCardServerApi;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.crypto.SHA_256;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * UMPS卡申请任务
 */
public class ApplyUMPSCardTask extends BankCardBaseWaitTask {
    /**
     * Used both as the log tag and, through setProcessPrefix, as the sub-process prefix on every
     * log line.
     */
    public static final String TAG = ApplyUMPSCardTask.class.getSimpleName();

    public static final String SEPARATOR = "|";

    public final OpenCardInfo openCardInfo;

    public final BankCardServerApi serverApi;

    public final Context context;

    public final HandleInstallCardResultTask resultHandler;

    /**
     * Last four digits of the OTP SMS verification value from the apply response, set in
     * executeTask and read by onTaskFinish, which sends "-1" when it is null or empty.
     */
    public String phoneNum;

    /**
     * Replaced by the server's refId after a successful apply; the in-app group update in
     * executeTask uses it.
     */
    public String refId = "DEFAULT_RefID";

    /**
     * Holds this task keyed by the card aid only while onEvent waits for personalization.
     */
    public ThreadManager threadManager;

    public ApplyUMPSCardTask(Context context, BankCardServerApi serverApi,
            OpenCardInfo openCardInfo, HandleInstallCardResultTask resultHandler, ThreadManager threadManager) {
        this.context = context;
        this.resultHandler = resultHandler;
        this.serverApi = serverApi;
        this.openCardInfo = openCardInfo;
        this.threadManager = threadManager;
    }

    @Override
    public void setProcessPrefix(String processPrefix, String subProcessPrefix) {
        // The passed sub-prefix is ignored, so this task's log lines always carry TAG followed by
        // '|'.
        super.setProcessPrefix(processPrefix, TAG + '|');
    }

    /**
     * Runs on an EventBus background thread; unregistering first makes it one-shot, since
     * executeTask registers only just before starting the install service.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(UMPSCardEvent event) {
        LogC.info(TAG, getSubProcessPrefix() + "install applet end, result code = " + event.getResultCode(), false);
        String aid = this.openCardInfo.getAid();
        EventBus.getDefault().unregister(this);
        // Only on result 0 is the task added to threadManager; it is removed after the wait
        // whether or not waitForOperateStart returned true, and onTaskFinish runs only on true.
        if (event.getResultCode() == 0) {
            this.threadManager.addTask(aid, this);

            if (waitForOperateStart()) {
                onTaskFinish();
            }

            this.threadManager.removeTask(aid);
        } else {
            // The row written by saveCardToDb is removed by aid; a row that is already gone or a
            // database error is only logged, and the install error code is still forwarded.
            LogC.info(TAG, getSubProcessPrefix() + " install applet  failed, start to delete from db", false);
            try {
                WalletCardInfoManagerUtil.getInstance(this.context).deleteCardByAid(aid);
            } catch (WalletDBException.WalletDBDataNotExistException e) {
                LogC.warn(TAG, getSubProcessPrefix() + " delete umps card failed, card has been already deleted.", false);
            } catch (WalletException e) {
                LogC.warn(TAG, getSubProcessPrefix() + " delete umps card failed, WalletException", false);
            }
            notifyResult(event.getResultCode(), null, null, event.getErrorInfo());
        }
        // Sent on both branches so the card list refreshes after success or rollback.
        Router.getInstance(this.context).notifyCardChanged("bankCard");
    }

    /**
     * With no result handler, results are dropped without any other signal.
     */
    public void notifyResult(int resultCode, String resultMsg, String extraInfo, ErrorInfo errorInfo) {
        if (this.resultHandler != null) {
            this.resultHandler.postResult(resultCode, resultMsg, extraInfo, errorInfo);
        }
    }

    @Override
    public void executeTask() {
        int saveResult = 0;
        String inputInfo = buildApplyInput();

        // An empty plaintext stops the apply before any network call, reported as 60003 with error
        // info from the nfc.cardRoll group.
        if (StringUtil.isEmpty(inputInfo, true)) {
            LogC.warn(TAG, getSubProcessPrefix() + "apply umps failed, input info is null.", false);
            notifyResult(60003, null, null, ErrorInfoUtil.getErrorInfo(this.context, "nfc.cardRoll", 60003));
            return;
        }
        // The token upload runs at most once per install, guarded by a preference flag; a push
        // token is requested on every apply.
        reuploadPushToken();

        Router.getNFCPushServiceManager(this.context).requestPushToken();
        // A new AES key and IV are made for each apply, and the plaintext is encrypted with
        // AES/CBC/PKCS5Padding; the key and IV travel RSA-wrapped in the request.
        String aesKey = AES.generateKey();
        String aesIv = AES.generateIv();
        String cipherText = AES.encrypt(inputInfo, aesKey, aesIv, "AES/CBC/PKCS5Padding");

        CipheredCardInfo cipheredCardInfo = new CipheredCardInfo(cipherText, this.openCardInfo.getCipherType());

        RiskInfo riskInfo = new RiskInfo(this.context, this.openCardInfo.getUserId(), null);
        riskInfo.setRiskReasonCode(RiskControlUtil.getRiskReasonCode(this.context, this.openCardInfo.getPhoneNumber()));

        ApplyBankCardRequest applyBankCardRequest = new ApplyBankCardRequest();

        // 会话密钥与向量经RSA加密后随请求上送
        applyBankCardRequest.setAesKey(EncryptionUtil.rsaEncrypt("0-AES-" + aesKey + ":" + aesIv));

        applyBankCardRequest.setHuaweiRsaIndex("0");

        // The CPLC read from the embedded secure element identifies the device's secure element to
        // the server.
        applyBankCardRequest.setCplc(ESEApiFactory.createESEApi(this.context).queryCplc());

        applyBankCardRequest.setApplyChannel("01");

        applyBankCardRequest.setCipheredCardInfo(cipheredCardInfo);

        applyBankCardRequest.setRiskInfo(riskInfo);

        applyBankCardRequest.setTermsId(this.openCardInfo.getTermsId());

        applyBankCardRequest.setEnrollmentId(this.openCardInfo.getEnrollmentId());

        applyBankCardRequest.setAid(this.openCardInfo.getAid());

        applyBankCardRequest.setIssuerId(this.openCardInfo.getIssuerId());

        applyBankCardRequest.setCardType(String.valueOf(this.openCardInfo.getCardType()));

        // The cardholder name is encrypted on its own with CommonAegisAESManager rather than
        // inside the AES card blob.
        applyBankCardRequest.setCardHolderName(
                CommonAegisAESManager.getInstance().encrypt(this.openCardInfo.getCardHolder()));

        IssuerInfoItem issuerInfoItem =
                WalletCardInfoDBManager.getInstance(this.context).queryIssuerInfo(this.openCardInfo.getIssuerId());

        // The card name is set only when the issuer is known to the local database; otherwise the
        // request leaves it unset.
        if (issuerInfoItem != null) {
            applyBankCardRequest.setCardName(issuerInfoItem.getName());
        }

        applyBankCardRequest.setCardLastFour(BankCardCommonUtil.getLastFourDigits(this.openCardInfo.getCardNo()));

        // For in-app applies the caller is marked as the bank app, issuer app data is attached,
        // and the last four digits are taken from the masked PAN instead of the card number set
        // above.
        if (this.openCardInfo.isInApp()) {
            applyBankCardRequest.setCaller("bankApp");

            applyBankCardRequest.setIssuerAppId(this.openCardInfo.getIssuerAppId());
            applyBankCardRequest.setIssuerAppData(this.openCardInfo.getIssuerAppData());

            applyBankCardRequest.setCardLastFour(BankCardCommonUtil.getLastFourDigits(this.openCardInfo.getMaskedPan()));
        }
        // The prefix is set only around the call and reset afterwards, so later calls on the
        // shared serverApi do not keep this task's prefix.
        this.serverApi.setProcessPrefix(getProcessPrefix(), null);
        ApplyBankCardResponse applyBankCardResponse
                = this.serverApi.applyBankCardAlt(applyBankCardRequest);
        this.serverApi.resetProcessPrefix();
        // A missing response is reported as -4 with error info built locally, since the server
        // supplied none.
        if (applyBankCardResponse == null) {
            LogC.info(TAG, getSubProcessPrefix() + "apply umps card failed,response is null", false);
            applyBankCardResponse = new ApplyBankCardResponse();
            applyBankCardResponse.setErrorInfo(ErrorInfoUtil.getErrorInfo(this.context, "nfc.cardRoll", -4));
            notifyResult(-4, null, null, applyBankCardResponse.getErrorInfo());
            return;
        }

        LogC.info(TAG, getSubProcessPrefix() + "apply umps card end, result code is: "
                + applyBankCardResponse.returnCode, false);

        // Maps the server return code to this task's result space; 0 alone continues to saving.
        int checkResult = checkApplyResponse(applyBankCardResponse);

        // Read before the result check, so phoneNum is also set when the apply failed.
        this.phoneNum = getVerifyPhone(applyBankCardResponse.getVirtualCardMetadata());

        // A failed apply is sent to the handler and the report utility and returns before anything
        // is written to the database.
        if (checkResult != 0) {
            LogC.info(TAG, getSubProcessPrefix() + "apply umps card end ,start to handle error info", false);

            notifyResult(checkResult, null, null, applyBankCardResponse.getErrorInfo());

            OpenUMPSCardReportUtil.reportApplyCard(checkResult, this.openCardInfo.getIssuerId(),
                    applyBankCardResponse.getErrorInfo());
            return;
        }

        // A successful apply clears the stored "smsVweifyTime" preference.
        NFCPreferences.getInstance(this.context).remove("smsVweifyTime");

        LogC.info(TAG, getSubProcessPrefix() + "apply umps card success ,start to add umps card into db", false);

        this.refId = applyBankCardResponse.getRefId();

        saveResult = saveCardToDb(applyBankCardResponse);

        // Reported with saveResult whether the save succeeded or not.
        OpenUMPSCardReportUtil.reportApplyCard(saveResult, this.openCardInfo.getIssuerId(), null);

        LogC.info(TAG, getSubProcessPrefix() + "add umps card to db end, result code = " + saveResult, false);

        // saveCardToDb returns 0 for a card already stored under this refId too, so that case also
        // proceeds to the applet install.
        if (saveResult != 0) {
            notifyResult(saveResult, null, null, ErrorInfoUtil.getErrorInfo(this.context, "nfc.cardRoll", saveResult));
        } else {
            // In-app cards get their card group updated by refId once the row exists.
            if (this.openCardInfo.isInApp()) {
                WalletCardInfoManagerUtil.getInstance(this.context).updateCardGroup(this.refId, 3, 0);
            }

            LogC.info(TAG, getSubProcessPrefix() + "start to install umps applet", false);

            // Registering before the install service starts means onEvent cannot miss a
            // UMPSCardEvent that arrives quickly.
            EventBus.getDefault().register(this);

            BankCardOperateServiceManager.setProcessPrefix(getProcessPrefix());
            BankCardOperateServiceManager.startUmpsInstallService(this.context, this.openCardInfo.getIssuerId(),
                    this.openCardInfo.getAid());
            BankCardOperateServiceManager.resetProcessPrefix();
        }
    }

    @Override
    public boolean needWaitAgain() {
        // Returns true only when a personalization push for this enrollment was found and the
        // personalization service was started; every other path returns false.
        LogC.info(TAG, getSubProcessPrefix() + "query the tsmLib for pushMsg,start to personalized umps card.", false);

        QueryUnionPayPushRequest queryUnionPayPushRequest = new QueryUnionPayPushRequest();

        queryUnionPayPushRequest.cplc = ESEApiFactory.createESEApi(this.context).queryCplc();
        this.serverApi.setProcessPrefix(getProcessPrefix(), null);
        QueryUnionPayPushResponse queryUnionPayPushResponse = this.serverApi.queryUnionPayPush(queryUnionPayPushRequest);

        this.serverApi.resetProcessPrefix();

        // No response, or no issuer ID to report against, ends the check with false.
        if ((queryUnionPayPushResponse == null) || (this.openCardInfo == null)
                || (TextUtils.isEmpty(this.openCardInfo.getIssuerId()))) {
            LogC.info(TAG, getSubProcessPrefix() + "response is null or param error.", false);
            return false;
        }

        LogC.info(TAG, getSubProcessPrefix() + "query the tsmLib for pushMsg end, result : "
                + queryUnionPayPushResponse.returnCode, false);

        // The push query outcome is reported for every response, including non-zero return codes.
        OpenUMPSCardReportUtil.reportUnionPayPush(queryUnionPayPushResponse, this.openCardInfo.getIssuerId());
        if (queryUnionPayPushResponse.returnCode == 0) {
            String pushMessage = queryUnionPayPushResponse.getPushMessage();
            if (pushMessage != null) {
                LogC.info(TAG, getSubProcessPrefix() + "get the tsmLib for pushMsg success", false);

                // Only a PushUMPSPersonalizedMessage is acted on; any other parsed type, or a null
                // message, falls through to false.
                Object parsedMessage = new PushMessageParser().parsePushMessage(pushMessage);
                if ((parsedMessage instanceof PushUMPSPersonalizedMessage)) {
                    LogC.info(TAG, getSubProcessPrefix() + "Start to parse pushMsg from tsmLib", false);

                    PushUMPSPersonalizedMessage personalizedMessage =
                            (PushUMPSPersonalizedMessage)parsedMessage;
                    return handlePushMessage(personalizedMessage);
                }
            }
        }
        LogC.info(TAG, getSubProcessPrefix() + "get the tsmLib for pushMsg success", false);

        return false;
    }

    /**
     * 拼接以'|'分隔的卡信息明文，空字段以空格占位
     */
    private String buildApplyInput() {
        // Produces seven '|'-separated fields: card number, valid date, CVV2, phone, two blanks
        // and ID number. For example, card "6200", no valid date, CVV2 "123", no phone and no ID
        // gives "6200| |123|| | | ". An empty phone is written as nothing rather than a space.
        StringBuilder builder = new StringBuilder();
        builder.append(this.openCardInfo.getCardNo());
        builder.append('|');

        appendField(builder, this.openCardInfo.getValidDate());
        appendField(builder, this.openCardInfo.getCvv2());

        builder.append(TextUtils.isEmpty(this.openCardInfo.getPhoneNumber()) ? ""
                : this.openCardInfo.getPhoneNumber());

        builder.append("|");
        builder.append(' ');
        builder.append("|");
        builder.append(' ');
        builder.append("|");

        String idNumber = this.openCardInfo.getIdNumber();
        if (StringUtil.isEmpty(idNumber, false)) {
            builder.append(' ');
        } else {
            builder.append(idNumber);
        }
        return builder.toString();
    }

    /**
     * A field that StringUtil.isEmpty reports empty becomes one space, so positions stay fixed;
     * every field is followed by '|'.
     */
    public final void appendField(StringBuilder builder, String field) {
        if (StringUtil.isEmpty(field, false)) {
            builder.append(' ');
            builder.append("|");
        } else {
            builder.append(field);
            builder.append("|");
        }
    }

    /**
     * Uploads a one-line log with the code and message under the card's issuer ID and card type;
     * handleUnknownApplyError calls it for unrecognised apply codes.
     */
    public final void uploadInstallError(int responseCode, String errorMsg) {

        String logContent =
                "InstallUmpsCardTask responseCode: " + responseCode
                        + ",errorMsg:" + errorMsg;

        LogUploadOperator.getInstance(this.context).uploadLog(this.openCardInfo.getIssuerId(), "1", logContent,
                this.openCardInfo.getCardType());
    }

    @Override
    public void onTaskFinish() {
        // The card is looked up by aid; if it is no longer in the database, only a warning is
        // logged and the handler receives nothing.
        DBBankCardInfo cardInfo = (DBBankCardInfo) WalletCardInfoManagerUtil
                .getInstance(this.context).queryCardByAid(this.openCardInfo.getAid());

        if (cardInfo != null) {
            LogC.info(TAG, getSubProcessPrefix() + "waitedUntilTheResult after personalized pushMsg ,notify UI.", false);

            // Success is posted as code 0 with productId, refId, a null mimeType and phoneNum,
            // which is "-1" when no SMS verification number was found.
            Map resultMap = new HashMap();
            resultMap.put("productId", cardInfo.getProductId());
            resultMap.put("refId", cardInfo.getRefId());
            resultMap.put("mimeType", null);

            if (TextUtils.isEmpty(this.phoneNum)) {
                resultMap.put("phoneNum", "-1");

                this.resultHandler.postResultWithMap(0, resultMap, null);
            } else {
                resultMap.put("phoneNum", this.phoneNum);

                this.resultHandler.postResultWithMap(0, resultMap, null);
            }
        } else {
            LogC.warn(TAG, getSubProcessPrefix() + "ApplyUMPSCardTask waitedUntilTheResult after personalized pushMsg. db card is null.", false);
        }
        Router.getInstance(this.context).notifyCardChanged("bankCard");
    }

    @Override
    public void onWaitTimeout() {
        LogC.info(TAG, getSubProcessPrefix() + "ApplyUMPSCardTask waitedTimeOutTask ", false);

        // The -7 error takes the first code ErrorUMPSCode lists for nfc.cardRoll, and the message
        // resource matched to that code list.
        ErrorInfo errorInfo = new ErrorInfo();
        List errorCodes = ErrorUMPSCode.getErrorCodes("nfc.cardRoll", -7);
        errorInfo.setErrorCode(String.valueOf(errorCodes.get(0)));
        errorInfo.setErrorMessage(this.context.getString(ErrorInfoUtil.getMessageResId(errorCodes)));

        notifyResult(-7, null, null, errorInfo);
    }

    public final void reuploadPushToken() {
        if (NFCPreferences.getInstance(this.context).getBoolean("nfc_pushtoken_reuploaded", false)) {
            return;
        }
        // The flag is stored before the upload, so a failed upload is not retried by later
        // applies.
        NFCPreferences.getInstance(this.context).putBoolean("nfc_pushtoken_reuploaded", true);

        boolean isUploadSuccess = Router.getNFCPushServiceManager(this.context).uploadPushToken(null);

        LogC.debug(TAG, getSubProcessPrefix() + "apply umps card, isUploadSuccess = " + isUploadSuccess, false);
    }

    /**
     * Maps -2 to -4, -1 to -3 and 0 to 0; other codes go to handleUnknownApplyError. A null
     * response gives -99, though executeTask already handles null before calling this.
     */
    public final int checkApplyResponse(ApplyBankCardResponse response) {
        LogC.info(TAG, getSubProcessPrefix() + "start to check apply umps card response", false);

        if (response == null) {
            LogC.e(TAG, getSubProcessPrefix() + "checkApplyCardResponse failed, response is null.");
            return -99;
        }

        int returnCode = response.returnCode;
        switch (returnCode) {
            case -2:
                return -4;
            case -1:
                return -3;
            case 0:
                return 0;
        }
        return handleUnknownApplyError(response.returnCode);
    }

    /**
     * A return code of -4 is logged and reported as server overload and returned as -4; any other
     * code, for example 5, uploads "apply card: unknown error" and returns -99.
     */
    public final int handleUnknownApplyError(int returnCode) {
        if (-4 != returnCode) {
            LogC.info(TAG, getSubProcessPrefix() + "checkApplyCardResponse end, response is unknown error.", false);

            uploadInstallError(returnCode, "apply card: unknown error");
            return -99;
        }

        HashMap reportMap = new HashMap();
        reportMap.put("fail_reason", "InstallCupCardTask server overload 503");

        LogC.errorWithReport(TAG, "907125826" + getSubProcessPrefix() + "checkApplyCardResponse return code server overload", null, returnCode, reportMap, false, false);
        return -4;
    }

    public final int saveCardToDb(ApplyBankCardResponse response) {
        // Returns 0 without writing when a card with this refId already exists, 0 after a
        // successful insert, and -88 for any WalletException from addCard.
        String cardRefId = response.getRefId();

        if ((DBBankCardInfo) WalletCardInfoManagerUtil.getInstance(this.context).queryCardByRefId(cardRefId)
                != null) {
            LogC.info(TAG, getSubProcessPrefix() + "add umps card to db failed,the card is already in db", false);
            return 0;
        }

        DBBankCardInfo dbCardInfo = new DBBankCardInfo();

        dbCardInfo.setAid(this.openCardInfo.getAid());

        dbCardInfo.setCardGroupType(1);

        if (this.openCardInfo.isInApp()) {
            dbCardInfo.setInApp(true);

            LogC.info(TAG, getSubProcessPrefix() + "adding umps card to db ,the card mode is Inapp ", false);

            // In-app cards without a masked PAN hash the full card number. Those with one store
            // only the hash of the masked PAN's last four digits, and use those digits as
            // fpanFour.
            if (TextUtils.isEmpty(this.openCardInfo.getMaskedPan())) {
                LogC.info(TAG, getSubProcessPrefix() + "add umps card to db failed,maskedPan is null", false);

                String lastFour = BankCardCommonUtil.getLastFourDigits(this.openCardInfo.getCardNo());

                dbCardInfo.setCardNumberHash(SHA_256.digest(this.openCardInfo.getCardNo(), null));

                dbCardInfo.setFpanFour(lastFour);
            } else {
                String maskedLastFour = BankCardCommonUtil.getLastFourDigits(this.openCardInfo.getMaskedPan());

                LogC.debug(TAG, getSubProcessPrefix() + "adding umps card to db, maskedPan is not null", false);

                dbCardInfo.setCardNumberHash(SHA_256.digest(maskedLastFour, null));

                dbCardInfo.setFpanFour(maskedLastFour);
            }
        } else {
            dbCardInfo.setCardNumberHash(SHA_256.digest(this.openCardInfo.getCardNo(), null));

            dbCardInfo.setFpanFour(BankCardCommonUtil.getLastFourDigits(this.openCardInfo.getCardNo()));
        }

        dbCardInfo.setRefId(cardRefId);

        // Left empty here; handlePushMessage fills it through updateDpanFour when a
        // personalization push arrives.
        dbCardInfo.setDpanFour("");

        // The product ID is copied only when the response has card metadata with a product ID.
        if ((response.getCardMetadata() != null)
                && (response.getCardMetadata().getCardProductId() != null)) {
            LogC.info(TAG, getSubProcessPrefix() + "adding  umps card to db,start to update productId", false);

            dbCardInfo.setProductId(response.getCardMetadata()
                    .getCardProductId());
        }

        dbCardInfo.setCardType(this.openCardInfo.getCardType());

        dbCardInfo.setIssuerId(this.openCardInfo.getIssuerId());

        // New rows get fixed status and business type values.
        dbCardInfo.setCardStatus(12);

        dbCardInfo.setBusinessType(10330);
        int result;
        try {
            WalletCardInfoManagerUtil.getInstance(this.context).addCard(dbCardInfo);

            result = 0;
        } catch (WalletDBException.WalletDBDataExistedException e) {
            LogC.warn(TAG, getSubProcessPrefix() + "add umps card to db failed, card already exist.", false);

            result = -88;
        } catch (WalletDBException.WalletDBParamsIllegalException e) {
            LogC.warn(TAG, getSubProcessPrefix() + "add umps card to db failed, illegal param exception.", false);

            result = -88;
        } catch (WalletException e) {
            LogC.warn(TAG, getSubProcessPrefix() + "add umps card to db failed,WalletException.", false);

            result = -88;
        }

        LogC.info(TAG, getSubProcessPrefix() + "apply umps card success , end of saving card in db,result is:" + result, false);

        return result;
    }

    public final String getVerifyPhone(VirtualCardMetadata metadata) {
        String verifyPhone = null;
        List idvMethods;
        // Only the first verification method is examined; a non-empty value yields its last four
        // digits only when the type is "OTPSMS", and every other case returns null.
        if (metadata == null) {
            return null;
        }

        idvMethods = metadata.getVirtualCardIDVMethod();

        if ((idvMethods == null) || (idvMethods.isEmpty())) {
            LogC.info(TAG, getSubProcessPrefix() + "ApplyUMPSCardTask IDVMethod_list is null", false);
            return null;
        }

        IDVMethod idvMethod = (IDVMethod)idvMethods.get(0);

        if (("OTPSMS".equals(idvMethod.getType())) && (!TextUtils.isEmpty(idvMethod.getValue()))) {
            verifyPhone = BankCardCommonUtil.getLastFourDigits(idvMethod.getValue());
        }
        return verifyPhone;
    }

    public final boolean handlePushMessage(PushUMPSPersonalizedMessage message) {
        LogC.info(TAG, getSubProcessPrefix() + "handlePushMessage parsing pushMsg", false);

        // A push for a different enrollment ID is ignored with false, and personalization is not
        // started.
        if (!this.openCardInfo.getEnrollmentId().equals(message.getEnrollmentId())) {
            LogC.e(TAG, getSubProcessPrefix() + "handlePushMessage parsing pushMsg failed, enrollmentID time out.");

            return false;
        }

        // The card is looked up by refId using the push's enrollment ID, and dpanFour is written
        // only if still empty, so a repeated push does not overwrite it.
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getInstance(this.context)
                .queryCardByRefId(message.getEnrollmentId());
        if ((cardInfo != null) && (TextUtils.isEmpty(cardInfo.getDpanFour()))) {
            updateDpanFour(message, cardInfo);
        }

        BankCardOperateServiceManager.setProcessPrefix(getProcessPrefix());
        // Personalization uses the push's enrollment ID and token together with this task's aid
        // and in-app flag; reaching this call makes the method return true.
        BankCardOperateServiceManager.startUmpsPersonalService(this.context, message.getEnrollmentId(),
                message.getToken(), this.openCardInfo.getAid(),
                this.openCardInfo.isInApp());

        BankCardOperateServiceManager.resetProcessPrefix();
        return true;
    }

    public final boolean updateDpanFour(PushUMPSPersonalizedMessage message,
            BaseCardInfo cardInfo) {
        // The token reference ID from the push is stored as dpanFour, and the result of the
        // database update is returned.
        cardInfo.setDpanFour(message.getTokenRefId());

        LogC.info(TAG, getSubProcessPrefix() + "start to update umps dpanFour,dpanFour is from token ", false);

        return WalletCardInfoManagerUtil.getInstance(this.context).updateCardInfo(cardInfo);
    }
}
