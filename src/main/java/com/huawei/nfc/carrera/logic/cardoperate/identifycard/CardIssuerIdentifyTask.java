/*
 * Identifies the issuer of a bank card number and hands the outcome to a result handler. run picks
 * one of two paths by mode. Mode 15 asks the UMPS operator and then checks issuer support. Any
 * other mode may first check the secure element and the CUP SSD status, then asks the CUP operator
 * and looks for a matching card already stored on the device. checkEseStatus can leave a failure
 * in identifyResult, which run then passes into the CUP identify call, and sceneInfo decides
 * whether analytics codes are written into the result.
 */
package com.huawei.nfc.carrera.logic.cardoperate.identifycard;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.constant.ServiceConfig;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedBankCardListTask;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportNFCBankInfo;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitChecker;
import com.huawei.nfc.carrera.logic.cardoperate.ese.BankCardEseTsmInitLoader;
import com.huawei.nfc.carrera.logic.cardoperate.impl.BankSPIOperatorManager;
import com.huawei.nfc.carrera.logic.cardoperate.model.CardIssuerIdentifyModel;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumCupUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.report.OpenUMPSCardReportUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.util.CommonUtil;

import java.util.ArrayList;

public class CardIssuerIdentifyTask extends WalletProcessTrace implements Runnable {
    public static final String logTag = "CardIssuerIdentifyTask";
    public final Context context;
    public String cardId;
    public final String cardNumber;
    public String cardType;
    public HianalyticsSceneInfo sceneInfo;
    public final boolean useCache;
    public final BankSPIOperatorManager spiOperatorManager;
    /**
     * Set only by checkEseStatus when a check fails and the entrance does not report at once; run
     * passes it to the CUP identifyCard call.
     */
    public IdentifyCardResult identifyResult;
    public final int mode;
    public int operationType;
    public final HandleIdentifyIssuerResultTask resultHandler;

    /**
     * This constructor always sets useCache to true and leaves operationType at 0.
     */
    public CardIssuerIdentifyTask(CardIssuerIdentifyModel cardIssuerIdentifyModel) {
        this.context = cardIssuerIdentifyModel.getContext();
        // The model holds the in-app fields crosswise (see BankCardOperateLogic.identifyCardType2):
        // its issuer id is the open info, its aid the calling bank app and its package name the
        // card number; its state is the request mode.
        this.cardId = cardIssuerIdentifyModel.getIssuerId();
        this.cardType = cardIssuerIdentifyModel.getAid();
        this.cardNumber = cardIssuerIdentifyModel.getPackageName();
        this.mode = cardIssuerIdentifyModel.getState();
        this.useCache = true;
        this.spiOperatorManager = cardIssuerIdentifyModel.getOperatorManager();
        this.resultHandler = cardIssuerIdentifyModel.getIdentifyTask();
    }

    /**
     * This constructor leaves cardId and cardType null, and only the mode-15 path reads them.
     */
    public CardIssuerIdentifyTask(Context context, String cardNumber, int mode, boolean useCache,
        final BankSPIOperatorManager spiOperatorManager,
        final HandleIdentifyIssuerResultTask resultHandler, int operationType) {
        this.context = context;
        this.cardNumber = cardNumber;
        this.mode = mode;
        this.useCache = useCache;
        this.spiOperatorManager = spiOperatorManager;
        this.resultHandler = resultHandler;
        this.operationType = operationType;
    }

    /**
     * Returns the loader's status code, which checkEseStatus then maps to a result code.
     */
    private int initEseTsm() {
        BankCardEseTsmInitLoader eseTsmLoader = new BankCardEseTsmInitLoader(context);
        eseTsmLoader.setScenePrefix("100102");
        eseTsmLoader.setProcessPrefix(getProcessPrefix(), null);
        return eseTsmLoader.checkAndInitEse();
    }

    /**
     * The CUP scene prefix set here stays on the shared operator from getCupOperator until run
     * resets it after identifyCard, so this must run before that call.
     */
    private void initSceneInfo() {
        sceneInfo = null;
        if (CommonUtil.isDeviceUnsupported()) {
            sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_021004", null,
                BankHianalyticsUtil.getEntranceChannel(context));
            spiOperatorManager.getCupOperator().setScenePrefix("10010401");
        }
        else {
            sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_023001", null,
                BankHianalyticsUtil.getEntranceChannel(context));
            spiOperatorManager.getCupOperator().setScenePrefix("10030201");
        }
        // Source and start time are stamped after the branch, so both scene ids get them.
        sceneInfo.setSource(ConvergenceUtil.getSceneSource(context));
        BankHianalyticsUtil.setStartTime(sceneInfo);
    }

    /**
     * Runs two stages, and the CUP SSD check is reached only when the ESE init returns 100000.
     * Returning false means the result has already been delivered with mode 13 and run must stop.
     * Returning true means identification goes on. For example, a status of 100006 yields -105
     * with "network is error.", and any unlisted status keeps the default -107 with "ese init is
     * error."
     */
    public final boolean checkEseStatus() {
        IdentifyCardResult ret = new IdentifyCardResult();
        int ssdStatus = initEseTsm();
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setCode("" + ssdStatus);
        if (ssdStatus != 100000) {
            int result = -107;
            if (ssdStatus == 100002) {
                errorInfo.setMessage("cplc is error.");
                result = -108;
            }
            else if (ssdStatus == 100010 || ssdStatus == 100005 || ssdStatus == 100006) {
                errorInfo.setMessage("network is error.");
                result = -105;
            }
            else if (ssdStatus == 100007) {
                errorInfo.setMessage("st is error.");
                result = -111;
            }
            else {
                errorInfo.setMessage("ese init is error.");
            }
            ret.setErrorInfo(errorInfo);
            ret.setResultCode(result);
            ret.setCardCategory(ssdStatus);
            // With open-card source "1" the failure is reported at once. Any other source stores
            // it and lets the CUP identify call receive it.
            if (TextUtils.equals(ConvergenceManager.getInstance().getSourceOpenCardOrDefault(), "1")) {
                this.resultHandler.handleResult(result, ret, 13);
                return false;
            }
            identifyResult = ret;
            return true;
        }

        // errorInfo is reused here, and this stage sets only its code and never a message.
        int result;
        CupServiceInitChecker cupServiceInitChecker = new CupServiceInitChecker(context);
        cupServiceInitChecker.setProcessPrefix(getProcessPrefix(), null);
        cupServiceInitChecker.setScenePrefix("100102");
        ssdStatus = cupServiceInitChecker.checkCupSsdStatus();
        errorInfo.setCode("" + ssdStatus);
        if (ssdStatus != 100000) {
            result = -107;
            if (ssdStatus == 100010 || ssdStatus == 100005 || ssdStatus == 100006) {
                result = -105;
            }
            else if (ssdStatus == 100007) {
                result = -111;
            }
            ret.setResultCode(result);
            ret.setCardCategory(ssdStatus);
            ret.setErrorInfo(errorInfo);
            if (TextUtils.equals(ConvergenceManager.getInstance().getSourceOpenCardOrDefault(), "1")) {
                this.resultHandler.handleResult(result, ret, 13);
                return false;
            }
            else if (TextUtils.equals(ConvergenceManager.getInstance().getSourceOpenCardOrDefault(), "4")) {
                identifyResult = ret;
                return true;
            }
            else {
                LogC.info(logTag, "checkEseStatus other entrance");
            }
        }
        return true;
    }

    /**
     * Only unsupported devices outside open-card source "3" are checked, and every other case
     * returns 10000. A null issuer id gives -99. Otherwise the issuer is looked up in the full
     * supported-card map. Example: a support type of 2 with a card type of 1 gives -102, while a
     * support type of 4 accepts any card type.
     */
    public final int checkIssuerSupport(IdentifyCardResult identifyCardResult) {
        int retCode;
        retCode = 10000;
        if (CommonUtil.isDeviceUnsupported()
            && TextUtils.equals("3", ConvergenceManager.getInstance().getSourceOpenCardOrDefault()) == false) {
            if (identifyCardResult.getIssuerId() == null) {
                retCode = -99;
                if (sceneInfo != null) {
                    identifyCardResult.setCardName("1001040001");
                }
                return retCode;
            }
            SupportNFCBankInfo supportNFCBankInfo = new QuerySupportedBankCardListTask(context)
                .getAllSupportedCards()
                .get(identifyCardResult.getIssuerId());
            // The property defaults to true when unset. If it is off, or pay is not supported, the
            // method logs and returns 10000 without checking.
            if (WalletSystemProperties.getInstance().getBoolean("BANK_CARD_ISSUER_IDENTIFY_INCLUDE_CARDTYPE", true)
                && !ServiceConfig.isHuaweiPayNotSupported()) {
                if ((supportNFCBankInfo == null
                    || (supportNFCBankInfo.getSupportCardType() != 4
                    && identifyCardResult.getBankCardType() != supportNFCBankInfo.getSupportCardType()))) {
                    retCode = -102;
                    if (sceneInfo != null) {
                        identifyCardResult.setCardName("1001040002");
                        identifyCardResult.setCardProcessId("Identify card issuerId is not supported.");
                    }
                }
                return retCode;
            }
            LogC.errorWithFlag(logTag, getSubProcessPrefix()
                + " This is not a productRelease version, so decides to skip the issuer management.", false);
        }
        return 10000;
    }

    /**
     * Scans the stored cards and matches each one on issuer id, card type, and the card
     * description being equal to the number's last four characters. The deleting status 3 is
     * tested before the applied check, so a deleting card reports -120. A match that passes both
     * tests does not stop the scan, and with no blocking match the method returns 10000.
     */
    public final int checkDuplicateCard(String cardNumber, IdentifyCardResult identifyCardResult) {
        WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).setProcessPrefix(getProcessPrefix(), null);
        ArrayList<BaseCardInfo> cardInfoList = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context)
            .getCardInfoList();
        WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).resetProcessPrefix();
        if (cardInfoList != null) {
            for (BaseCardInfo baseCardInfo : cardInfoList) {
                // last four digits of the card number
                String cardBin = cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
                if (TextUtils.equals(baseCardInfo.getBankIssuerId(), identifyCardResult.getIssuerId())
                    && identifyCardResult.getBankCardType() == baseCardInfo.getCardType()
                    && baseCardInfo.getCardDesc().equals(cardBin)) {
                    if (baseCardInfo.getCardStatus() == 3) {
                        if (sceneInfo != null) {
                            if (CommonUtil.isDeviceUnsupported()) {
                                identifyCardResult.setCardName("1001040004");
                            }
                            else {
                                identifyCardResult.setCardName("1003020004");
                            }
                            identifyCardResult.setCardProcessId(
                                "Identify card success, but this card has been deleting for on this device.");
                        }
                        return -120;
                    }
                    if (-109 == InputCardNumCupUtil.checkCardStatus(baseCardInfo)) {
                        if (sceneInfo != null) {
                            if (CommonUtil.isDeviceUnsupported()) {
                                identifyCardResult.setCardName("1001040003");
                            }
                            else {
                                identifyCardResult.setCardName("1003020003");
                            }
                            identifyCardResult.setCardProcessId(
                                "Identify card success, but this card has been applied for on this device.");
                        }
                        return -109;
                    }
                }
            }
        }
        return 10000;
    }

    @Override
    public void run() {
        int errorCode;
        Router.getNFCPushServiceManager(context).start();
        IdentifyCardResult identifyCardResult;
        // initSceneInfo is not called on this path, so sceneInfo keeps its value, null by default,
        // and checkIssuerSupport writes no card-name codes.
        if (15 == mode) {
            spiOperatorManager.getUmpsOperator().setProcessPrefix(getProcessPrefix(), null);
            identifyCardResult = spiOperatorManager.getUmpsOperator().identifyCard(cardId, cardType, cardNumber);
            spiOperatorManager.getUmpsOperator().resetProcessPrefix();
            errorCode = identifyCardResult.getResultCode();
            // Only a zero code from UMPS leads to the issuer-support check, and a nonzero code is
            // reported as it is.
            if (errorCode == 0) {
                errorCode = checkIssuerSupport(identifyCardResult);
                if (errorCode == -102) {
                    identifyCardResult.setErrorInfo(ErrorInfoUtil.buildErrorInfo(context, "nfc.checkCard", -102));
                }
            }
            OpenUMPSCardReportUtil.reportCheckCardBin(errorCode, identifyCardResult);
        }
        else {
            // A false return means handleResult already ran with mode 13, so returning here avoids
            // a second delivery.
            if (CommonUtil.isDeviceUnsupported()
                && !TextUtils.equals(ConvergenceManager.getInstance().getSourceOpenCardOrDefault(), "3")
                && !checkEseStatus()) {
                return;
            }
            initSceneInfo();
            spiOperatorManager.getCupOperator().setProcessPrefix(getProcessPrefix(), null);
            identifyCardResult = spiOperatorManager.getCupOperator()
                .identifyCard(cardNumber, useCache, identifyResult, operationType);
            spiOperatorManager.getCupOperator().resetScenePrefix();
            spiOperatorManager.getCupOperator().resetProcessPrefix();
            errorCode = resolveIdentifyResult(identifyCardResult);
            // A card already on the device (-109) is not passed to reportIdentifyResult.
            if (-109 != errorCode) {
                InputCardNumCupUtil.reportIdentifyResult(context, errorCode, identifyCardResult, sceneInfo);
            }
        }
        LogC.infoWithFlag(
            logTag, getSubProcessPrefix() + " Identify card end, resultCode " + errorCode + " ,mode " + mode, false);
        this.resultHandler.handleResult(errorCode, identifyCardResult, mode);
    }

    /**
     * A zero code becomes 10000, and any other code goes through convertResultCode. Only a result
     * of 10000 goes on to the duplicate check. -109 and -120 attach error codes "0009" and "0020",
     * and any other duplicate-check outcome is replaced by getIdentifyResultCode.
     */
    public final int resolveIdentifyResult(IdentifyCardResult identifyCardResult) {
        int result;
        ErrorInfo errorInfo = new ErrorInfo();
        if (identifyCardResult.getResultCode() == 0) {
            result = 10000;
        }
        else {
            result = identifyCardResult.convertResultCode(identifyCardResult.getResultCode());
        }
        if (10000 == result) {
            result = checkDuplicateCard(cardNumber, identifyCardResult);
            if (-109 == result) {
                errorInfo.setCode("0009");
                errorInfo.setMessage("this card is in this device.");
                identifyCardResult.setErrorInfo(errorInfo);
            }
            else if (-120 == result) {
                errorInfo.setCode("0020");
                errorInfo.setMessage("this card is deleting on this device.");
                identifyCardResult.setErrorInfo(errorInfo);
            }
            else {
                result = InputCardNumCupUtil.getIdentifyResultCode(identifyCardResult);
            }
        }
        return result;
    }

    /**
     * The subProcessPrefix argument is ignored, and the sub prefix is always logTag followed by
     * "|".
     */
    @Override
    public void setProcessPrefix(String processPrefix, String subProcessPrefix) {
        super.setProcessPrefix(processPrefix, logTag + "|");
    }
}
