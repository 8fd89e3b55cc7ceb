/*
 * Sends an encrypted payment instrument to the bank card server for validation and turns the reply
 * into an event. run builds a request from the CPLC returned by the eSE info manager, a fixed
 * client app ID and the JWE string given at construction. It calls the server synchronously, logs
 * and reports the return code, then posts an EventVISACard with event ID 4 on the default
 * EventBus. A non-zero return code also starts a log upload with type 7.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.jwe;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.utils.EventVISACard;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.wallet.bankcard.report.OpenVisaCardReportUtil;
import com.huawei.wallet.bankcard.server.BankCardServerApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.visa.request.VISAValidateJweRequest;
import com.huawei.wallet.nfc.bankcard.visa.response.VISAValidateJweResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * 开卡VALIDATE_JWE
 *
 */
public class VISAValidateJwe implements Runnable {
    private static final String TAG = "VISAValidateJwe";

    private final Context appContext;

    private final BankCardServerApi bankCardServerApi;

    private final String encPaymentInstrument;

    /**
     * 开卡VALIDATE_JWE
     * @param context 上下文
     * @param bankCardServerApi 服务端请求api
     * @param encodeCardInfo 加密的卡信息JWE
     */
    public VISAValidateJwe(Context context, BankCardServerApi bankCardServerApi, String encodeCardInfo) {
        // Holds the application context so the task keeps no reference to a shorter-lived caller
        // context.
        appContext = context.getApplicationContext();
        this.bankCardServerApi = bankCardServerApi;
        this.encPaymentInstrument = encodeCardInfo;
    }

    @Override
    public void run() {
        VISAValidateJweRequest visaValidateJweRequest = new VISAValidateJweRequest();
        String cplc = ESEApiFactory.createESEInfoManagerApi(appContext).queryCplcFromSp();
        visaValidateJweRequest.setCplc(cplc);
        visaValidateJweRequest.setVisaClientAppID("VISA_CLIENT_APP_ID");
        visaValidateJweRequest.setEncPaymentInstrument(this.encPaymentInstrument);
        // Blocks on whichever thread runs this Runnable; VISACardOperator posts it to its operate
        // handler.
        VISAValidateJweResponse validateJweRes = this.bankCardServerApi.validateVISAJwe(visaValidateJweRequest);
        LogC.i(TAG, "VISAValidateJwe return code : " + validateJweRes.getReturnCode(), false);
        OpenVisaCardReportUtil.reportVisaValidadteJwe(validateJweRes.getReturnCode(), validateJweRes);

        int returnCode = validateJweRes.getReturnCode();

        EventVISACard eventVisaCard = new EventVISACard();
        eventVisaCard.setEventID(4);
        // Each flag is true only for "Y" in any letter case; null or any other value gives false,
        // because equalsIgnoreCase is called on the literal.
        eventVisaCard.setTsAndCsAccepted("Y".equalsIgnoreCase(validateJweRes.getIsTsAndCsAccepted()));
        eventVisaCard.setNeedPassCode("Y".equalsIgnoreCase(validateJweRes.getIsPassCodeRequired()));
        eventVisaCard.setIssuerId(validateJweRes.getIssuerId());
        eventVisaCard.setPassCodeConversationID(validateJweRes.getPassCodeConversationID());
        eventVisaCard.setReturnInt(returnCode);
        eventVisaCard.setErrorInfo(validateJweRes.getErrorInfo());
        // The event is posted whatever the return code, so subscribers must check returnInt and
        // errorInfo to detect failure.
        EventBus.getDefault().post(eventVisaCard);

        // Only a non-zero return code uploads logs; 0 is the one code handled as success here.
        if (validateJweRes.getReturnCode() != 0) {
            LogUploadOperator.getInstance(this.appContext).init("visa", validateJweRes.getReturnCode()+"", validateJweRes.getResultDesc(), 7);
        }
    }
}
