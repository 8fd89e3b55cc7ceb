/*
 * Personalizes a provisioned card token and records the outcome in the card database. prepare
 * marks the stored card as in progress (status 10220). execute then sends a personalization
 * request built from the secure element's CPLC, the params map and the constructor's location and
 * risk fields. It runs any APDUs the server returns and updates the card status. Every failure
 * goes through postEvent, which posts an EventVISACard with event ID 2 and calls release to delete
 * the card on a background thread. updateStatus and onExecuteFailed report to resultTask. The
 * lookups in isSatisfied and prepare use the constructor's panEnrollmentId, while execute replaces
 * it with the value in params.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.provisiontoken;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.baseoperate.BankCardBaseOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.common.task.BankCardCommonResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.operation.CardOperateListener;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.OverSeaCardOperateBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.nullify.VISADeleteCardTask;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.utils.EventVISACard;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.impl.ServerAccessServiceImpl;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.errorcode.ErrorVISACode;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.bankcard.report.OpenVisaCardReportUtil;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.business.financialcommon.api.util.VISACardCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.nfc.bankcard.visa.request.VISAPersonalizedRequest;
import com.huawei.wallet.nfc.bankcard.visa.response.VISAPersonalizedResponse;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.EMUIBuildUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

public class VISACardPersonalizedTask extends OverSeaCardOperateBaseTask {
    public static final String VISACARDPESONALIZED_SUCCESS = "0";

    /**
     * The location fields and riskInfo come from the constructor map and are only copied into the
     * request.
     */
    private String latitude;

    private String locationSource;

    private String longitude;

    /**
     * Key for DB lookups, the listener start callback and release; replaced from params inside
     * execute.
     */
    private String panEnrollmentId;

    /**
     * Stored encrypted; execute decrypts it with descryptAegisPersistent before use.
     */
    private String riskInfo;

    /**
     * exeTask overwrites panEnrollmentId from params, so this value only matters until then.
     */
    public VISACardPersonalizedTask(BankCardCommonResultTask resultTask, Map<String, String> cardInfo, CardOperateListener listener, Context context) {
        super(context, resultTask, listener);
        this.panEnrollmentId = cardInfo.get("panEnrollmentID");
        this.riskInfo = cardInfo.get("riskInfo");
        this.longitude = cardInfo.get("longitude");
        this.latitude = cardInfo.get("latitude");
        this.locationSource = cardInfo.get("locationSource");
        this.logTag = VISACardPersonalizedTask.class.getSimpleName();
    }

    @Override
    public int execute() {
        // The result starts as -99 with a generic error so that every path not reaching success,
        // including a null params, posts a failure.
        int excuteErrCode = -99;
        EventVISACard eventVISACard = new EventVISACard();
        String tempNotifyInfo = null;
        // This default error info stays unless the server answers with a nonzero return code.
        eventVISACard.setErrorInfo(ErrorInfoUtil.buildVisaErrorInfo(this.context, null, "", -99));
        if (this.params != null) {
            // Stays empty when no card is found; it still feeds the report and the normalized
            // issuer ID for the log upload.
            String issuerId = "";
            // This lookup still uses the constructor's panEnrollmentId; the field is reassigned
            // from params two lines below.
            DBBankCardInfo cardInfo = (DBBankCardInfo) WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).getCard(this.panEnrollmentId);
            if (cardInfo != null) {
                issuerId = cardInfo.getIssuerId();
            }
            // The CPLC is read from the secure element through the application context.
            String cplcStrig = ESEApiFactory.createESEInfoManagerApi(this.context.getApplicationContext()).queryCplc();
            this.panEnrollmentId = this.params.get("panEnrollmentID");
            VISAPersonalizedRequest visaPersonalizedRequest = new VISAPersonalizedRequest(cplcStrig, this.params.get("pan"), this.params.get("deviceCategory"));
            visaPersonalizedRequest.setClientAppID("com.huawei.wallet");
            visaPersonalizedRequest.setClientVersion(String.valueOf(PackageUtil.getVersionCode(this.context)));
            visaPersonalizedRequest.setTerminal(Build.MODEL);
            visaPersonalizedRequest.setRomVersion(CodeStandardUtil.getStandarRom(EMUIBuildUtil.VERSION.EMUI_SYS_VERSION));
            visaPersonalizedRequest.setPanEnrollmentID(this.panEnrollmentId);
            visaPersonalizedRequest.setTermId(this.params.get("termId"));
            visaPersonalizedRequest.setTermTime(String.valueOf(System.currentTimeMillis()));
            visaPersonalizedRequest.setPlatformType("2");
            visaPersonalizedRequest.setLatitude(this.latitude);
            visaPersonalizedRequest.setLongitude(this.longitude);
            visaPersonalizedRequest.setLocationSource(this.locationSource);
            // Risk data is optional. If the decrypted text is not a JSON array, the error is
            // logged and the request is sent without encrypted risk data.
            if (!TextUtils.isEmpty(this.riskInfo)) {
                String riskInfos = CommonAegisAESManager.getInstance().descryptAegisPersistent(this.riskInfo);
                try {
                    visaPersonalizedRequest.setEncRiskDataInfo(new JSONArray(riskInfos).toString());
                } catch (JSONException e) {
                    LogC.e(this.logTag, this.logPrefix + " get JSONException ", false);
                }
            }
            VISAPersonalizedResponse response = new BankCardServer(this.context).visaPersonalized(visaPersonalizedRequest);
            String errorMsg = "";
            if (response != null) {
                int errorCode = response.getReturnCode();
                // The request's transaction ID is copied onto the response so the report below
                // carries it.
                response.setTransactionId(visaPersonalizedRequest.getSrcTransactionID());
                OpenVisaCardReportUtil.reportVisaPersonalized(response, this.panEnrollmentId, issuerId);
                // Success needs three steps: return code 0, APDU execution returning null, and a
                // successful DB update; only then does excuteErrCode become 0.
                if (errorCode == 0) {
                    // Token status is set on the event even if a later step fails.
                    eventVISACard.setTokenStatus(response.getTokenInfo().getTokenStatus());
                    List<ServerAccessAPDU> apduList = response.getTokenInfo().getSeCardPerso();
                    // a non-null result means executing the APDU commands failed
                    if (apduList != null && !apduList.isEmpty()) {
                        tempNotifyInfo = ServerAccessServiceImpl.getInstance(this.context, "BankCard").visaExecuteCommand(apduList, response, null, new ErrorInfo());
                    }
                    // With a null or empty APDU list, tempNotifyInfo stays null, so the flow goes
                    // straight to the status update.
                    if (tempNotifyInfo != null) {
                        errorMsg = " provision token success ,but visaExecuteCommand fail";
                    } else {
                        boolean isUpdateSuccess = updateCardStatus(response);
                        LogC.i(this.logTag, this.logPrefix + " isUpdateSuccess \uff1a" + isUpdateSuccess, false);
                        if (isUpdateSuccess) {
                            excuteErrCode = 0;
                            Router.getCardInfoManagerApi(this.context).refreshCardList("bankCard");
                        } else {
                            errorMsg = " provision token success ,and visaExecuteCommand success ,but updateStatus fail";
                        }
                    }
                } else {
                    // The server's error info replaces the default, the server code becomes the
                    // result, and the init notification is sent with 100419.
                    eventVISACard.setErrorInfo(response.getErrorInfo());
                    errorMsg = response.getResultDesc();
                    BankCardBaseOperateLogic.getInitInstance(this.context).notifyInfoInit(0, response.getErrorInfo(), 100419);
                    excuteErrCode = errorCode;
                }
            } else {
                errorMsg = "response is null ,and visa provision token fail";
            }
            // Every failure is uploaded, including APDU or DB update failures, which keep the code
            // -99.
            if (excuteErrCode != 0) {
                LogUploadOperator.getInstance(this.context).init(VISACardCommonUtil.getVisaIssuerId(issuerId), excuteErrCode + "", errorMsg, 7);
            }
        }
        eventVISACard.setReturnInt(excuteErrCode);
        postEvent(eventVISACard);
        return excuteErrCode;
    }

    /**
     * Used by isSatisfied, prepare and execute, so any nonzero result from them both posts the
     * event and starts card deletion.
     */
    private void postEvent(EventVISACard eventVISACard) {
        eventVISACard.setEventID(2);
        if (eventVISACard.getReturnInt() != 0) {
            release();
        }
        EventBus.getDefault().post(eventVISACard);
    }

    /**
     * Fails when the last four or token ID is empty or no card row exists; otherwise it overwrites
     * the install-time placeholder token ID and the DPAN last four. ACTIVE sets status 10000 and
     * uploads a log entry; INACTIVE sets 10020. Any other status keeps the current status (10220
     * after prepare), still writes the row, and can return true.
     */
    private boolean updateCardStatus(VISAPersonalizedResponse response) {
        String lastFour = response.getTokenInfo().getLastFour();
        String provisionedTokenId = response.getVprovisionedTokenID();
        if (TextUtils.isEmpty(lastFour) || TextUtils.isEmpty(provisionedTokenId)) {
            LogC.i(this.logTag, this.logPrefix + " updateCardStatus lastFour or provisionedTokenId is null", false);
            return false;
        }
        DBBankCardInfo dbBankCardInfo = (DBBankCardInfo) WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).getCard(this.panEnrollmentId);
        if (dbBankCardInfo == null) {
            LogC.i(this.logTag, this.logPrefix + " updateCardStatus dbBankCardInfo == null", false);
            return false;
        }
        dbBankCardInfo.setProvisionedTokenID(provisionedTokenId);
        dbBankCardInfo.setDpanFour(lastFour);
        if ("ACTIVE".equals(response.getTokenInfo().getTokenStatus())) {
            LogC.i(this.logTag, this.logPrefix + " updateCardStatus CARD_AVAILABLE", false);
            dbBankCardInfo.setCardStatus(10000);
            LogUploadOperator.getInstance(this.context).init(VISACardCommonUtil.getVisaIssuerId(dbBankCardInfo.getIssuerId()), response.getResultCode() + "", response.getResultDesc(), 7);
        } else if ("INACTIVE".equals(response.getTokenInfo().getTokenStatus())) {
            LogC.i(this.logTag, this.logPrefix + " updateCardStatus APPLYED_AND_INSTALLED_AND_PERSONALIZED_AND_NOTACTIVEOK", false);
            dbBankCardInfo.setCardStatus(10020);
        }
        return WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).updateCardInfo(dbBankCardInfo);
    }

    /**
     * Returns true only when a card row exists for panEnrollmentId; otherwise it posts a -99
     * failure, which also calls release.
     */
    @Override
    public boolean isSatisfied() {
        boolean visaCardIsNull = ((DBBankCardInfo) WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).getCard(this.panEnrollmentId)) != null;
        if (!visaCardIsNull) {
            EventVISACard eventCard = new EventVISACard();
            eventCard.setErrorInfo(ErrorInfoUtil.buildVisaErrorInfo(this.context, null, "", -99));
            eventCard.setReturnInt(-99);
            postEvent(eventCard);
        }
        return visaCardIsNull;
    }

    /**
     * Marks the card in progress before the server call. When the update returns false, it posts
     * -99 with an empty ErrorInfo; on success, it refreshes the card list.
     */
    @Override
    public boolean prepare() {
        LogC.i(this.logTag, this.logPrefix + " update card status in db begin ", false);
        DBBankCardInfo cardInfo = (DBBankCardInfo) WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).getCard(this.panEnrollmentId);
        if (cardInfo != null) {
            cardInfo.setCardStatus(10220);
            LogC.i(this.logTag, this.logPrefix + " update card status in db success ", false);
        }
        boolean updatesuccess = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).updateCardInfo(cardInfo);
        LogC.i(this.logTag, this.logPrefix + " update card status in db result is " + updatesuccess, false);
        if (!updatesuccess) {
            EventVISACard eventVISACard = new EventVISACard();
            eventVISACard.setErrorInfo(new ErrorInfo());
            eventVISACard.setReturnInt(-99);
            postEvent(eventVISACard);
        } else {
            Router.getCardInfoManagerApi(this.context).refreshCardList("bankCard");
        }
        return updatesuccess;
    }

    @Override
    public boolean updateStatus(String str) {
        // A null or empty result is not success, and resultTask is not notified.
        if (str == null || str.isEmpty()) {
            return false;
        }
        // Any non-empty result counts as success and posts 100 to resultTask.
        LogC.i(this.logTag, this.logPrefix + " card personalized success .", false);
        Router.getCardInfoManagerApi(this.context).refreshCardList("bankCard");
        this.resultTask.postResult(100);
        return true;
    }

    @Override
    public void onExecuteFailed(String cardId, int errorCode) {
        // This assumes the list has at least three entries. When the third is 5, the card is
        // deleted and resultTask is not called.
        List<Integer> errorId = ErrorVISACode.getErrorIntegers("download.install.app", errorCode);
        if (5 == errorId.get(2).intValue()) {
            release();
            return;
        }
        // From here, the analytics card info is cleared, the card group is changed when cardId is
        // non-empty, the list is refreshed, and the raw errorCode goes to resultTask.
        LogC.i(this.logTag, this.logPrefix + " handleFailResult excuteErrCode = " + errorCode, false);
        NfcHianalyticsUtil.clearBankCardInfo();
        if (!TextUtils.isEmpty(cardId)) {
            LogC.i(this.logTag, this.logPrefix + " card personalized failed ,update the status in ", false);
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).updateCardGroup(cardId, 2, 1);
        }
        Router.getCardInfoManagerApi(this.context).refreshCardList("bankCard");
        this.resultTask.postResult(errorCode);
    }

    /**
     * Because execute reassigns panEnrollmentId, a release after execute deletes by the ID taken
     * from params. An empty ID only logs a warning.
     */
    @Override
    public void release() {
        if (TextUtils.isEmpty(this.panEnrollmentId)) {
            LogC.w(this.logTag, this.logPrefix + " VISACardPersonalizedTask  nullifyCard  mRefIds is null.", false);
            return;
        }
        LogC.i(this.logTag, this.logPrefix + " VISACardPersonalizedTask  nullifyCard  start ", false);
        // The delete task gets the refID, source "HandSet" and shouldDelete true, and runs on a
        // new thread with this task's process prefix.
        Map<String, Object> map = new HashMap(16);
        map.put("refID", this.panEnrollmentId);
        map.put("source", "HandSet");
        map.put("shouldDelete", Boolean.valueOf(true));
        VISADeleteCardTask task = new VISADeleteCardTask(this.context, null, map);
        task.setProcessPrefix(this.processPrefix, null);
        CodeStandardUtil.startThread(task);
    }

    /**
     * The listener is told about the start only when both the listener and panEnrollmentId are
     * non-null, using the fixed task ID as the operate tag.
     */
    @Override
    public void beforeExecute() {
        if (this.listener != null) {
            String operateTag = getCardId();
            if (this.panEnrollmentId != null) {
                this.listener.onCardOperateStart(operateTag, this.panEnrollmentId);
            }
        }
    }

    /**
     * Returns a fixed tag rather than a stored card's ID; beforeExecute uses it as the operate
     * tag.
     */
    @Override
    public String getCardId() {
        return "VISA_PERSONALIZED_TASK";
    }
}
