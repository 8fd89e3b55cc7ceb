/*
 * Checks a card number before enrollment. A stored bank card whose digest equals the SHA-256 of
 * the PAN rejects it locally. Otherwise an identify request with device details goes to the card
 * server, and the reply is turned into an IdentifyCardResult. Success yields the last four digits,
 * client id, issuer id and a '|'-terminated list of fields the card requires. A server error
 * copies the code and error info and queues a log upload, and a null response becomes code -4.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.identifycard;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.cardoperate.cup.identifycard.result.IdentifyCardResult;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.bankcard.report.OpenVisaCardReportUtil;
import com.huawei.wallet.bankcard.server.BankCardServerApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.nfc.bankcard.visa.request.IdentifyVISACardRequest;
import com.huawei.wallet.nfc.bankcard.visa.response.VISAIdentifyCardResponse;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.crypto.SHA_256;

import java.util.List;

public class VISACardIdentifier {
    private static final String logTag = VISACardIdentifier.class.getSimpleName();
    private final BankCardServerApi bankCardServerApi;
    private final Context context;
    private String logPrefix;
    private String processPrefix;

    public VISACardIdentifier(Context context, BankCardServerApi cardServerApi) {
        // The application context is kept, so this object does not retain a shorter-lived context
        // passed in.
        this.context = context.getApplicationContext();
        this.bankCardServerApi = cardServerApi;
    }

    public IdentifyCardResult indentifyVISACard(String pan) {
        LogC.i(logTag, this.logPrefix + " identifyVISACard.", false);
        IdentifyCardResult identifyCardResult = new IdentifyCardResult();
        List<DBBankCardInfo> cardInfoList = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).getCardList();
        if (!(cardInfoList == null || cardInfoList.isEmpty())) {
            int i = 0;
            // Each stored card's FPAN digest is compared with the SHA-256 of the PAN, and null
            // entries are skipped. The first match returns error -110 without contacting the
            // server; only the error info is set on that path, not the result code.
            while (i < cardInfoList.size()) {
                if (cardInfoList.get(i) == null || !TextUtils.equals(cardInfoList.get(i).getFpanDigest(), SHA_256.encrypt(pan, null))) {
                    i++;
                } else {
                    LogC.i(logTag, this.logPrefix + " identifyVISACard.-110", false);
                    identifyCardResult.setErrorInfo(ErrorInfoUtil.buildVisaErrorInfo("visa.get.pan", -110));
                    return identifyCardResult;
                }
            }
        }
        IdentifyVISACardRequest identifyVISACardRequest = new IdentifyVISACardRequest();
        identifyVISACardRequest.setCplc(ESEApiFactory.createESEInfoManagerApi(this.context).queryCplcFromSp());
        identifyVISACardRequest.setPan(pan);
        identifyVISACardRequest.setOsType("ANDROID");
        identifyVISACardRequest.setDeviceCategory("PHONE");
        identifyVISACardRequest.setSdkUsageType("2");
        // The device name sent is the Bluetooth adapter's name.
        identifyVISACardRequest.setDeviceName(BluetoothAdapter.getDefaultAdapter().getName());
        identifyVISACardRequest.setClientVersion(String.valueOf(PackageUtil.getVersionCode(this.context)));
        identifyVISACardRequest.setTerminal(Build.MODEL);
        identifyVISACardRequest.setRomVersion(CodeStandardUtil.getStandarRom(EMUIBuildUtil.VERSION.EMUI_SYS_VERSION));
        // Synchronous call; a null response is handled in the else branch below.
        VISAIdentifyCardResponse response = this.bankCardServerApi.identifyVISACard(identifyVISACardRequest);
        if (response != null) {
            LogC.i(logTag, this.logPrefix + " identifyVISACard return code : " + response.returnCode, false);
            // Copies the request's transaction id before reporting so the report matches this
            // request.
            response.setTransactionId(identifyVISACardRequest.getSrcTransactionID());
            OpenVisaCardReportUtil.reportVisaGetPan(response.returnCode, response, null);
            if (response.returnCode == 0) {
                identifyCardResult.setResultCode(0);
                identifyCardResult.setLastFour(response.getLastFour());
                identifyCardResult.setClientID(response.getvClientID());
                identifyCardResult.setIdentifyCardIssuerId(response.getIssuerId());
                // The comparison with "Y" is case-sensitive. Both flags "Y" give
                // "cvv2|expiryDate|", and neither gives "".
                String cvmList = "";
                if (TextUtils.equals("Y", response.getCvv2PrintedInd())) {
                    cvmList = cvmList + "cvv2" + "|";
                }
                if (TextUtils.equals("Y", response.getExpDatePrintedInd())) {
                    cvmList = cvmList + "expiryDate" + "|";
                }
                identifyCardResult.setCvm(cvmList);
            } else {
                // Error path: the server's error info and return code are copied. The log upload
                // uses "visa" as the issuer and the origin result code with type 7.
                identifyCardResult.setErrorInfo(response.getErrorInfo());
                identifyCardResult.setResultCode(response.getReturnCode());
                LogUploadOperator.getInstance(this.context).init("visa", response.getOriginResultCode() + "", response.getResultDesc(), 7);
            }
        } else {
            LogC.i(logTag, this.logPrefix + " identifyVISACard.-4", false);
            // No response at all is treated as code -4, and it is reported with a null response
            // and this built error info.
            ErrorInfo errorInfo = ErrorInfoUtil.buildVisaErrorInfo(this.context, null, "visa.get.pan", -4);
            identifyCardResult.setErrorInfo(errorInfo);
            identifyCardResult.setResultCode(-4);
            OpenVisaCardReportUtil.reportVisaGetPan(-4, null, errorInfo);
        }
        return identifyCardResult;
    }

    /**
     * The log prefix is the given prefix followed by the class name. resetProcessPrefix sets both
     * fields to "".
     */
    public void setProcessPrefix(String prefix) {
        this.processPrefix = prefix;
        this.logPrefix = this.processPrefix + logTag;
    }

    public void resetProcessPrefix() {
        this.processPrefix = "";
        this.logPrefix = "";
    }
}
