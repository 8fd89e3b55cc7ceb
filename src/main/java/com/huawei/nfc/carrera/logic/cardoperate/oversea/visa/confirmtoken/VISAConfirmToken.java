/*
 * Confirms on the server that the card's token was provisioned, then broadcasts the outcome over
 * EventBus. run() builds a confirm request from the live CPLC query, the token id, a fixed SUCCESS
 * status and device data, then sends it. It looks up the stored card only to get its issuer id for
 * reporting. Every completed run posts one card event with id 3; a null server response is
 * reported and posted as -4.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.confirmtoken;

import android.content.Context;
import android.os.Build;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.utils.EventVISACard;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.wallet.bankcard.report.OpenVisaCardReportUtil;
import com.huawei.wallet.bankcard.server.BankCardServerApi;
import com.huawei.wallet.business.financialcommon.api.util.VISACardCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.nfc.bankcard.visa.request.VISAConfirmTokenRequest;
import com.huawei.wallet.utils.EMUIBuildUtil;

import org.greenrobot.eventbus.EventBus;

public class VISAConfirmToken implements Runnable {
    /**
     * Matches the literal 0 that run() checks. Any other code also triggers a log upload.
     */
    public static final int CONFIRMTOKEN_RESULT_SUCCESS = 0;
    private static final String logTag = VISAConfirmToken.class.getSimpleName();
    private final BankCardServerApi bankCardServerApi;
    private final String cardId;
    private final Context context;
    /**
     * Prepended to the return-code log line. It stays null until setProcessPrefix is called, so
     * the log then shows "null"; resetProcessPrefix sets it to an empty string.
     */
    private String processPrefix;

    public VISAConfirmToken(Context context, BankCardServerApi bankCardServerApi, String cardId) {
        // Stores the application context rather than the one passed in, so the task holds no
        // reference to a shorter-lived context.
        this.context = context.getApplicationContext();
        this.bankCardServerApi = bankCardServerApi;
        this.cardId = cardId;
    }

    @Override
    public void run() {
        // The CPLC comes from queryCplc here, not the stored queryCplcFromSp value used by the
        // setup-method request.
        VISAConfirmTokenRequest request = new VISAConfirmTokenRequest(ESEApiFactory.createESEInfoManagerApi(this.context).queryCplc(), VISACardCommonUtil.getTokenId(this.context, this.cardId));
        request.setProvisioningStatus("SUCCESS");
        request.setReperso(Boolean.FALSE.toString());
        request.setClientVersion(String.valueOf(PackageUtil.getVersionCode(this.context)));
        request.setTerminal(Build.MODEL);
        request.setRomVersion(CodeStandardUtil.getStandarRom(EMUIBuildUtil.VERSION.EMUI_SYS_VERSION));
        ServerAccessBaseResponse response = this.bankCardServerApi.confirmVisaToken(request);
        EventVISACard event = new EventVISACard();
        event.setEventID(3);
        DBBankCardInfo card = (DBBankCardInfo) WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).getCard(this.cardId);
        // A missing card leaves the issuer id empty; the confirm call has already been sent and
        // reporting still runs.
        String issuerId = "";
        if (card != null) {
            issuerId = card.getIssuerId();
        }
        if (response != null) {
            response.setTransactionId(request.getSrcTransactionID());
            OpenVisaCardReportUtil.reportVisaConfirmToken(response.getReturnCode(), response, this.cardId, issuerId);
            LogC.i(logTag, this.processPrefix + "VISAConfirmToken return code : " + response.getReturnCode(), false);
            event.setErrorInfo(response.getErrorInfo());
            event.setReturnInt(response.getReturnCode());
            // A non-zero code starts a log upload with the mapped issuer id, the code as a string,
            // the result description and type 7.
            if (response.getReturnCode() != 0) {
                LogUploadOperator.getInstance(this.context).init(VISACardCommonUtil.getVisaIssuerId(issuerId), "" + response.getReturnCode(), response.getResultDesc(), 7);
            }
        } else {
            // -4 marks the no-response case; the same value goes to the report and the event, and
            // the event's error info stays unset.
            OpenVisaCardReportUtil.reportVisaConfirmToken(-4, null, this.cardId, issuerId);
            event.setReturnInt(-4);
        }
        // Reached on both branches, so subscribers get exactly one event per run, whatever the
        // outcome.
        EventBus.getDefault().post(event);
    }

    public void setProcessPrefix(String processPrefix) {
        this.processPrefix = processPrefix;
    }

    /**
     * Clears to an empty string rather than null, so later log lines carry no prefix text.
     */
    public void resetProcessPrefix() {
        this.processPrefix = "";
    }
}
