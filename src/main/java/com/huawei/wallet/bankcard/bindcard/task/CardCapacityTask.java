/*
 * Identifies a bank card number for binding by asking the card server for its capacity, then
 * decides which channels (NFC token, QR token, Petal) stay enabled and collects the agreements to
 * show. executeTask moves the work to a pool thread, where requestCardCapacity sends the encrypted
 * number and dealWithCapacityResponse either reports failure or runs the capacity, card-type, eSE,
 * duplicate-card and applet-space checks in a fixed order on the shared cardResult and mErrorInfo.
 * queryAgreement then starts up to three lookups (union agreement, Petal chain, issuer agreement),
 * and each one sets one bit of mMultiCondition when it completes. Once all bits are set,
 * onConditionDone posts the merged result to the caller's callback on the UI thread. Each run
 * replaces cardResult and the agreement fields, so overlapping runs on one instance would share
 * that state.
 */
package com.huawei.wallet.bankcard.bindcard.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitChecker;
import com.huawei.nfc.carrera.logic.cardoperate.ese.BankCardEseTsmInitLoader;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivityUtil;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumCupUtil;
import com.huawei.nfc.request.CardCapacityRequest;
import com.huawei.nfc.response.CardCapacityResponse;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.ArrayUtil;
import com.huawei.pay.util.Util;
import com.huawei.protocol.listener.PetalPayRealNameListener;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.convergence.utils.PetalCardOpenUtil;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.server.response.BankAgreementQueryResponse;
import com.huawei.wallet.bankcard.server.response.model.BankAgreement;
import com.huawei.wallet.bankcard.server.response.model.BankAgreementDetail;
import com.huawei.wallet.bankcard.server.task.QueryIssuerAgreementTask;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.business.financialcommon.api.callback.CardTypeIdentifyCallback;
import com.huawei.wallet.business.financialcommon.api.model.CombinationInfo;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.wallet.business.financialcommon.api.model.PetalInfo;
import com.huawei.wallet.business.financialcommon.api.model.PetalPayUnionAgreement;
import com.huawei.wallet.business.financialcommon.api.model.PetalUnionBankAgreement;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.utils.BankCardNumLimitUtil;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIThread;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class CardCapacityTask implements PetalPayRealNameListener {
    public static final int TYPE_DEFAULT = 0;
    /**
     * Passing this as the type to executeTask turns Petal off after the capacity checks, whatever
     * the server reported.
     */
    public static final int TYPE_NO_PETAL = 1;
    /**
     * The values 1, 2 and 4 are the bits that make up the mask 7 in queryAgreement, where setFlag
     * is called with literals rather than these names.
     */
    public static final int FLAG_PETAL_CALLBACK = 4;
    public static final int FLAG_QUERY_ISSUER_POLICY_TASK = 1;
    public static final int FLAG_REAL_NAME_CALLBACK = 2;
    public static final String TAG = "CardCapacityTask";
    /**
     * Result for the card being identified; dealWithCapacityResponse recreates it, and every check
     * and callback fills it in before it is handed to the caller.
     */
    public IdentifyCardResult cardResult;
    public Context context;
    /**
     * Set only by the binding-protocol lookup of the Petal chain, so it stays null when Petal is
     * off or that lookup fails.
     */
    public PetalUnionBankAgreement granAgreement;
    public HianalyticsSceneInfo hianalyticsSceneInfo;
    /**
     * Shared error record: capacity, eSE, space and Petal steps either write into it or replace
     * it, so a later step's code overwrites an earlier one.
     */
    public ErrorInfo mErrorInfo = new ErrorInfo();
    /**
     * Created fresh by each queryAgreement call.
     */
    public MultiCondition mMultiCondition;
    /**
     * Passed to the eSE card-limit check, and in the non-pay build it also switches Petal off in
     * checkSupportedCardType.
     */
    public boolean petalOnly = false;
    /**
     * Filled in over the Petal chain: bank fields come from the card-bin lookup and identity
     * fields from realNameListener.
     */
    public PetalInfo mPetalInfo = new PetalInfo();
    public PetalPayUnionAgreement mPetalPayUnionAgreement;
    public PetalUnionBankAgreement mPetalUnionBankAgreement;

    /**
     * The scene id depends on the build type. This must run before checkCardOnDevice, because
     * checkDuplicateCard writes report codes only when hianalyticsSceneInfo is set, and before the
     * notify methods, which pass the scene on or call setExtraInfo on it.
     */
    private void initHianlyticsInfo() {
        if (CommonUtil.isPayVersion()) {
            hianalyticsSceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_021004", null, BankHianalyticsUtil.getSource(context));
        } else {
            hianalyticsSceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_023001", null, BankHianalyticsUtil.getSource(context));
        }
        hianalyticsSceneInfo.setEntrance(ConvergenceUtil.getEntrance(context));
        hianalyticsSceneInfo.setCommand("get.card.capacity");
        BankHianalyticsUtil.startReport(hianalyticsSceneInfo);
    }

    /**
     * Picks the agreement URL by card type: "3" takes the issuer's third-party URL, while "2" and
     * "4" take the CUP URL. An empty URL, or any other type, leaves mPetalPayUnionAgreement
     * untouched, and queryAgreement has just set it to null. The agreement name is a string
     * resource formatted with the issuer name.
     */
    public final void initUnionAgreement(IssuerInfoItem issuerInfoItem) {
        if ("3".equals(this.cardResult.getCardType())) {
            if (!TextUtils.isEmpty(issuerInfoItem.getThirdPartyAgreementUrl())) {
                this.mPetalPayUnionAgreement = new PetalPayUnionAgreement();
                this.mPetalPayUnionAgreement.setAgreementName(
                        this.context.getString(R.string.wb_bankcard_user_agreement, issuerInfoItem.getIssuerName()));
                this.mPetalPayUnionAgreement.setAgreementUrl(issuerInfoItem.getThirdPartyAgreementUrl());
            }
        } else if ("2".equals(this.cardResult.getCardType()) || "4".equals(this.cardResult.getCardType())) {
            if (!TextUtils.isEmpty(issuerInfoItem.getCupAgreementUrl())) {
                this.mPetalPayUnionAgreement = new PetalPayUnionAgreement();
                this.mPetalPayUnionAgreement.setAgreementName(
                        this.context.getString(R.string.wb_bankcard_user_agreement, issuerInfoItem.getIssuerName()));
                this.mPetalPayUnionAgreement.setAgreementUrl(issuerInfoItem.getCupAgreementUrl());
            }
        } else {
            LogC.e(TAG, "unknown type = " + this.cardResult.getCardType());
        }
    }

    public final void queryAgreement(String str, CardTypeIdentifyCallback cardTypeIdentifyCallback) {
        // Calls onConditionDone once flags 1, 2 and 4 have all been set.
        this.mMultiCondition = new MultiCondition(7, () -> onConditionDone(cardTypeIdentifyCallback));
        // Flag 1 is set on both branches before this method returns, so only flags 2 and 4 can
        // hold back the callback.
        if (InputCardNumActivityUtil.needQueryUnionAgreement(this.cardResult)) {
            LogC.i(TAG, "query union agreement.");
            this.mPetalPayUnionAgreement = null;
            IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(this.context).getIssuerInfo(this.cardResult.getIssuerId());
            if (issuerInfoItem != null) {
                initUnionAgreement(issuerInfoItem);
            } else if (CommonUtil.isPayVersion()) {
                LogC.e(TAG, "get issuerInfo is null.");
                this.cardResult.setNfcTokenEnable(false);
                this.cardResult.setQrTokenEnable(false);
            } else {
                LogC.e(TAG, "no pay is no need agreement");
            }
            this.mMultiCondition.setFlag(1);
        } else {
            this.mMultiCondition.setFlag(1);
        }
        // When Petal is enabled, flag 2 is set later by the Petal chain: by
        // dealWithQueryCardBinInfoResult on failure or a null bundle, by
        // onQueryBindingProtocolsResult, or by errorListener.
        if (this.cardResult.isPetalEnable()) {
            LogC.i(TAG, "query petal agreement.");
            this.mPetalInfo = new PetalInfo();
            startQueryCardBinInfo(str);
        } else {
            this.mMultiCondition.setFlag(2);
        }
        // The issuer-agreement query always runs, and its completion sets flag 4.
        startQueryIssuerAgreement();
    }

    public final void startQueryIssuerAgreement() {
        // Only card type "2" maps to card attribute "2"; every other type, null included, maps to
        // "1".
        final String cardAttr = "2".equals(this.cardResult.getCardType()) ? "2" : "1";
        QuickBindIssuerInfo quickBindIssuerInfo = new QuickBindIssuerInfo();
        quickBindIssuerInfo.setBankInsId(this.cardResult.getIssuerId());
        quickBindIssuerInfo.setCardAttr(cardAttr);
        List list = new ArrayList();
        list.add(quickBindIssuerInfo);
        // Runs the query on the thread pool. The lambda forwards the response to
        // onQueryIssuerAgreementComplete on whatever thread the task calls back on.
        ThreadPoolFactory.execute(10010, TAG, "QueryIssuerAgreementTask",
                new QueryIssuerAgreementTask(list, response -> onQueryIssuerAgreementComplete(response)));
    }

    /**
     * mPetalUnionBankAgreement is created before the return code is checked, so a failed or empty
     * response still leaves a non-null, empty agreement in the result. Flag 4 is set on both
     * paths; without it onConditionDone would never fire.
     */
    public final void onQueryIssuerAgreementComplete(BankAgreementQueryResponse bankAgreementQueryResponse) {
        List<BankAgreement> bankAgreements = bankAgreementQueryResponse.getBankAgreements();
        LogC.i(TAG, "getUnionProtocol callback , returnCode = " + bankAgreementQueryResponse.getReturnCode());
        this.mPetalUnionBankAgreement = new PetalUnionBankAgreement();
        if (bankAgreementQueryResponse.getReturnCode() != 0 || ListUtils.isEmpty(bankAgreements)) {
            this.mMultiCondition.setFlag(4);
            return;
        }
        // Only the first BankAgreement is read. Its text names the whole agreement, and each of
        // its details becomes one name and URL pair.
        List<BankAgreementDetail> agreements = bankAgreements.get(0).getAgreements();
        this.mPetalUnionBankAgreement.setAgreementName(bankAgreements.get(0).getText());
        ArrayList arrayList = new ArrayList();
        for (BankAgreementDetail bankAgreementDetail : agreements) {
            PetalPayUnionAgreement petalPayUnionAgreement = new PetalPayUnionAgreement();
            petalPayUnionAgreement.setAgreementName(bankAgreementDetail.getName());
            petalPayUnionAgreement.setAgreementUrl(bankAgreementDetail.getUrl());
            arrayList.add(petalPayUnionAgreement);
        }
        this.mPetalUnionBankAgreement.setAgreementList(arrayList);
        this.mMultiCondition.setFlag(4);
    }

    public final void startQueryCardBinInfo(String str) {
        // Only the first 12 characters go to the card-bin lookup. For example, "1234567890123456"
        // is sent as "123456789012", while a shorter input is sent whole.
        if (str.length() > 12) {
            str = str.substring(0, 12);
        }
        Bundle bundle = new Bundle();
        bundle.putString("accountNo", str);
        // The result comes back through dealWithQueryCardBinInfoResult, which starts the next step
        // of the Petal chain.
        Router.getRouterPetalPayManager(this.context).queryCardBinInfo(this.context, bundle,
                (resultCode, resultBundle) -> dealWithQueryCardBinInfoResult(resultCode, resultBundle));
    }

    /**
     * Returns at once. The server call runs on a pool thread, and the caller hears back only
     * through UIThread.post, either from notifyIdentifyFailed or from notifyIdentifyResult.
     */
    public void executeTask(final String str, final CardTypeIdentifyCallback cardTypeIdentifyCallback, final int i) {
        ThreadPoolFactory.execute(10030, TAG, "executeTask", () -> requestCardCapacity(i, str, cardTypeIdentifyCallback));
    }

    public final void requestCardCapacity(int i, String str, CardTypeIdentifyCallback cardTypeIdentifyCallback) {
        LogC.i(TAG, "executeTask start, type:" + i);
        // The context is set here, so every later step of this run uses the one from
        // BaseCommonContext.
        this.context = BaseCommonContext.getContext();
        CardCapacityRequest cardCapacityRequest = new CardCapacityRequest();
        // The card number is AES-GCM encrypted; key and IV are sent encrypted in the AES key field.
        String aesKey = AES.generateKey();
        // A new key and IV are generated on each call, so no two requests share them.
        String aesIv = AES.generateIv();
        String encryptedCardNo = AesGcm.encrypt(str, aesKey, aesIv);
        cardCapacityRequest.setAesKey(EncryptionUtil.encrypt("0-AES-" + aesKey + ":" + aesIv));
        cardCapacityRequest.setHuaweiRsaIndex("0");
        cardCapacityRequest.setFullCardNo(encryptedCardNo);
        // The pay build identifies the device by the eSE CPLC; other builds send the device id and
        // device type.
        if (CommonUtil.isPayVersion()) {
            cardCapacityRequest.setCplc(ESEApiFactory.createESEApi(this.context).getCplc());
        } else {
            cardCapacityRequest.setDeviceId(PhoneDeviceUtil.getDeviceId(this.context));
            cardCapacityRequest.setDeviceType(PhoneDeviceUtil.getDeviceType(this.context));
        }
        CardCapacityResponse cardCapacityResponse = new BankCardServer(this.context).sendRequest("get.card.capacity", cardCapacityRequest, CardCapacityResponse.class);
        // A null response is turned into returnCode -99, so the failure path runs with a non-null
        // response object.
        if (cardCapacityResponse == null) {
            cardCapacityResponse = new CardCapacityResponse();
            cardCapacityResponse.returnCode = -99;
        }
        LogC.info(TAG,
                "Identify bankcard by card server result: " + cardCapacityResponse.returnCode + " " + cardCapacityResponse.getResultDesc(), false);
        dealWithCapacityResponse(str, cardTypeIdentifyCallback, i, cardCapacityResponse);
    }

    public final void dealWithCapacityResponse(String str, CardTypeIdentifyCallback cardTypeIdentifyCallback, int i, CardCapacityResponse cardCapacityResponse) {
        // The report scene is created before any check, so later steps can attach report codes to
        // it.
        initHianlyticsInfo();
        this.cardResult = new IdentifyCardResult();
        // mErrorInfo is replaced only when the server supplies error info; otherwise the current
        // instance is kept.
        if (cardCapacityResponse.getErrorInfo() != null) {
            this.mErrorInfo = cardCapacityResponse.getErrorInfo();
        }
        String cardNo = StringUtil.formatCardNo(str);
        this.cardResult.setCardNo(cardNo);
        // Only return code 0 counts as identified, and it is mapped to result code 10000.
        if (cardCapacityResponse.returnCode == 0) {
            this.cardResult.setResultCode(10000);
            this.cardResult.setIssuerId(cardCapacityResponse.getIssuerId());
            this.cardResult.setCardType(String.valueOf(cardCapacityResponse.getCardType()));
            this.cardResult.setIssuerInfo(cardCapacityResponse.getIssuerInfo());
            LogC.info(TAG, "response.isSupportQr=" + cardCapacityResponse.getIsSupportQr(), false);
            // QR support is true only when the server's isSupportQr is exactly "0".
            this.cardResult.setSupportQr(TextUtils.equals("0", cardCapacityResponse.getIsSupportQr()));
            CombinationInfo combinationInfo = cardCapacityResponse.getCombinationInfo();
            this.cardResult.setCombinationInfo(combinationInfo);
            // checkByCapacity runs first, so checkSupportedCardType can then overwrite the NFC and
            // QR flags according to the supported card type.
            checkByCapacity(combinationInfo, this.cardResult.isSupportQr());
            checkSupportedCardType(cardCapacityResponse);
            // A type of 1 clears Petal after both checks above have had the chance to set it.
            if (i == 1) {
                this.cardResult.setPetalEnable(false);
            }
            // Order matters. The eSE init and space checks can only turn NFC off, and
            // checkCardOnDevice runs checkAppletSize only for cards not already on the device,
            // using the NFC flag the earlier checks left.
            checkEseInitStatus();
            checkEseSpaceLimit();
            checkCardOnDevice();
            // queryAgreement ends the success path, and the callback is reached only through
            // mMultiCondition.
            queryAgreement(str, cardTypeIdentifyCallback);
            return;
        }
        dealWithIdentifyFailed(str, cardCapacityResponse, cardTypeIdentifyCallback);
    }

    public final void dealWithIdentifyFailed(String str, CardCapacityResponse cardCapacityResponse, CardTypeIdentifyCallback cardTypeIdentifyCallback) {
        // All channels are turned off and the result code is the server's return code, for example
        // -99 when there was no response. The log and report text give only the input's length,
        // whether it is all digits and whether it contains "*", not the number itself.
        this.cardResult.setNfcTokenEnable(false);
        this.cardResult.setQrTokenEnable(false);
        this.cardResult.setPetalEnable(false);
        this.cardResult.setResultCode(cardCapacityResponse.returnCode);
        String str2 = "Identify cup card failed. num length = " + str.length() + ", isAllNum " + StringUtil.isAllNumber(str) + ", is contains star " + str.contains("*") + ", source = " + BankHianalyticsUtil.getSource(this.context);
        LogC.w(TAG, "executeTask end." + str2, false);
        this.cardResult.setErrorCode(this.mErrorInfo.getCode());
        this.cardResult.setReportDesc(str2 + "," + cardCapacityResponse.getResultDesc());
        this.cardResult.setErrorInfo(this.mErrorInfo);
        this.cardResult.setReportCode("1001040005");
        // With a null callback nothing is reported from this path.
        if (cardTypeIdentifyCallback != null) {
            UIThread.post(() -> notifyIdentifyFailed(cardTypeIdentifyCallback));
        }
    }

    public final void notifyIdentifyFailed(CardTypeIdentifyCallback cardTypeIdentifyCallback) {
        // Runs on the UI thread: it reports first and then calls back with the same result code
        // used in the report.
        InputCardNumCupUtil.reportIdentifyResult(this.context, this.cardResult.getResultCode(), this.cardResult, this.hianalyticsSceneInfo);
        cardTypeIdentifyCallback.onIdentifyResult(this.cardResult.getResultCode(), this.cardResult, 13);
    }

    /**
     * Handles each capacity entry in list order, so a later entry for the same channel overwrites
     * the flags set by an earlier one. For example, in the non-pay build with entries pay=true and
     * nopay=false, the "pay" entry only hits the "other channel" log. The "nopay" entry then sets
     * NFC and QR off and copies its error info.
     */
    public final void checkByCapacity(CombinationInfo combinationInfo, boolean isSupportQr) {
        if (combinationInfo == null) {
            LogC.w(TAG, "checkByCapacity, CombinationInfo is null", false);
            return;
        }
        List<CombinationInfo.Capacity> capacities = combinationInfo.getCapacities();
        if (ListUtils.isEmpty(capacities)) {
            LogC.w(TAG, "checkByCapacity, capacityList is null", false);
            return;
        }
        for (CombinationInfo.Capacity capacity : capacities) {
            String channel = capacity.getChannel();
            String isSupport = capacity.getIsSupport();
            String isSign = capacity.getIsSign();
            // The "pay" channel counts only in the pay build. There NFC follows the entry's
            // isSupport, while QR follows the server-level isSupportQr passed in.
            if (TextUtils.equals(channel, "pay") && CommonUtil.isPayVersion()) {
                LogC.info(TAG, "checkByCapacity, isSupportQr:" + isSupportQr, false);
                this.cardResult.setNfcTokenEnable(TextUtils.equals(isSupport, "true"));
                this.cardResult.setQrTokenEnable(isSupportQr);
                if (!TextUtils.equals(isSupport, "true")) {
                    this.mErrorInfo = capacity.getErrorInfo();
                    ErrorInfo errorInfo = this.mErrorInfo;
                    if (errorInfo != null) {
                        this.cardResult.setErrorCode(errorInfo.getCode());
                        this.cardResult.setErrorInfo(this.mErrorInfo);
                    }
                }
            } else if (!TextUtils.equals(channel, "nopay") || CommonUtil.isPayVersion()) {
                if (TextUtils.equals(channel, "petal")) {
                    LogC.info(TAG, "checkByCapacity,Petal isSupport:" + isSupport + "|isSign:" + isSign, false);
                    // Petal is enabled only when the channel is supported and isSign is "false".
                    this.cardResult.setPetalEnable(TextUtils.equals(isSupport, "true") && TextUtils.equals(isSign, "false"));
                } else {
                    LogC.w(TAG, "checkByCapacity other channel", false);
                }
            } else {
                // "nopay" in the non-pay build always turns NFC off, and QR follows isSupport.
                this.cardResult.setNfcTokenEnable(false);
                this.cardResult.setQrTokenEnable(TextUtils.equals(isSupport, "true"));
                if (!TextUtils.equals(isSupport, "true")) {
                    this.mErrorInfo = capacity.getErrorInfo();
                    ErrorInfo errorInfo2 = this.mErrorInfo;
                    if (errorInfo2 != null) {
                        this.cardResult.setErrorCode(errorInfo2.getCode());
                        this.cardResult.setErrorInfo(this.mErrorInfo);
                    }
                }
            }
        }
        LogC.info(TAG,
                "checkByCapacity end,isNfcTokenEnable:" + this.cardResult.isNfcTokenEnable() + ",isQrTokenEnable:" + this.cardResult.isQrTokenEnable() + ",isPetalEnable:" + this.cardResult.isPetalEnable() + ",errorCode:" + this.cardResult.getErrorCode(), false);
    }

    /**
     * Skipped when NFC is already off. The CUP SSD check runs only if the eSE init check returns
     * 100000. Any other code from either check becomes the error code and the eseCheckResult, and
     * turns NFC off.
     */
    public final void checkEseInitStatus() {
        if (!this.cardResult.isNfcTokenEnable()) {
            LogC.info(TAG, "no need check ese status", false);
            return;
        }
        int checkResult = new BankCardEseTsmInitLoader(this.context).checkAndInitEse();
        LogC.info(TAG, "checkEseInitStatus: checkResult=" + checkResult, false);
        if (checkResult != 100000) {
            this.mErrorInfo.setCode(checkResult + "");
            this.mErrorInfo.setDescription("checkEseInitStatus fail");
            this.mErrorInfo.setDisplayMessage(this.context.getString(R.string.bankcard_pos_server_error));
            this.cardResult.setErrorInfo(this.mErrorInfo);
            this.cardResult.setEseCheckResult(checkResult);
            this.cardResult.setNfcTokenEnable(false);
            return;
        }
        int createSsdResult = new CupServiceInitChecker(this.context).checkCupSsdStatus();
        LogC.info(TAG, "checkEseCUPSSDStatus: createSSDResult=" + createSsdResult, false);
        if (createSsdResult != 100000) {
            this.mErrorInfo.setCode(createSsdResult + "");
            this.mErrorInfo.setDescription("checkEseCUPSSDStatus fail");
            this.mErrorInfo.setDisplayMessage(this.context.getString(R.string.bankcard_pos_server_error));
            this.cardResult.setErrorInfo(this.mErrorInfo);
            this.cardResult.setEseCheckResult(createSsdResult);
            this.cardResult.setNfcTokenEnable(false);
        }
    }

    public final void checkCardOnDevice() {
        // -109 means the card is already on this device and -120 means it is being deleted. Either
        // value becomes the result code with its own error code, and the applet-size check is
        // skipped. The NFC flag is not changed here, so if a channel is still enabled,
        // notifyIdentifyResult keeps this result code.
        int status = checkDuplicateCard(this.cardResult);
        if (-109 == status) {
            this.mErrorInfo.setCode("0009");
            this.mErrorInfo.setDescription("this card is in this device.");
            this.cardResult.setErrorInfo(this.mErrorInfo);
            this.cardResult.setResultCode(status);
        } else if (-120 == status) {
            this.mErrorInfo.setCode("0020");
            this.mErrorInfo.setDescription("this card is deleting on this device.");
            this.cardResult.setErrorInfo(this.mErrorInfo);
            this.cardResult.setResultCode(status);
        } else {
            checkAppletSize();
        }
    }

    public final void checkEseSpaceLimit() {
        // Runs only when NFC is enabled and the card lacks full capability, which
        // checkSupportedCardType sets for type "20". Any outcome other than PASS_CHECK turns NFC
        // off with error code "-118".
        if (this.cardResult.isNfcTokenEnable() && !this.cardResult.isFullCapability()) {
            BankCardNumLimitUtil.CheckBankCardLimitInfoResult limitResult = BankCardNumLimitUtil.checkBankCardLimit(OpenCardUtil.getCardList(this.context), this.petalOnly, 1);
            LogC.info(TAG, "checkEseSpaceLimit:" + limitResult, false);
            if (limitResult != BankCardNumLimitUtil.CheckBankCardLimitInfoResult.PASS_CHECK) {
                this.mErrorInfo.setCode("-118");
                this.mErrorInfo.setDisplayMessage(this.context.getResources().getString(R.string.bankcard_card_bind_fail_space_not_enough));
                this.mErrorInfo.setDescription("ese space is not enough");
                this.cardResult.setErrorInfo(this.mErrorInfo);
                this.cardResult.setNfcTokenEnable(false);
            }
        } else {
            LogC.info(TAG, "no need check ese space", false);
        }
    }

    /**
     * A stored card matches when its group type is 1 and its issuer id, card type (compared as a
     * string) and card number suffix equal those of the result. For a match, status 3 returns -120
     * at once; otherwise -109 from getCardInfoStatus returns -109. Any other match is skipped and
     * the search continues. With no deciding match the method returns 10000. Report codes depend
     * on the build and are set only when hianalyticsSceneInfo exists.
     */
    public final int checkDuplicateCard(IdentifyCardResult identifyCardResult) {
        List<BaseCardInfo> cardInfoList = CombinationBankCardListManager.getInstance().getCardList();
        if (ArrayUtil.isEmpty(new Object[]{cardInfoList})) {
            return 10000;
        }
        for (BaseCardInfo baseCardInfo : cardInfoList) {
            if (baseCardInfo.getCardGroupType() == 1 && TextUtils.equals(baseCardInfo.getIssuerId(), identifyCardResult.getIssuerId()) && TextUtils.equals(identifyCardResult.getCardType(), String.valueOf(baseCardInfo.getCardType())) && TextUtils.equals(baseCardInfo.getCardNumSuffix(), identifyCardResult.getCardNumSuffix())) {
                if (baseCardInfo.getCardStatus() == 3) {
                    if (this.hianalyticsSceneInfo != null) {
                        if (CommonUtil.isPayVersion()) {
                            identifyCardResult.setReportCode("1001040004");
                        } else {
                            identifyCardResult.setReportCode("1003020004");
                        }
                        identifyCardResult.setReportDesc("Identify card success, but this card has been deleting for on this device.");
                    }
                    return -120;
                } else if (-109 == InputCardNumCupUtil.getCardInfoStatus(baseCardInfo)) {
                    if (this.hianalyticsSceneInfo != null) {
                        if (CommonUtil.isPayVersion()) {
                            identifyCardResult.setReportCode("1001040003");
                        } else {
                            identifyCardResult.setReportCode("1003020003");
                        }
                        identifyCardResult.setReportDesc("Identify card success, but this card has been applied for on this device.");
                    }
                    return -109;
                }
            }
        }
        return 10000;
    }

    public final void checkAppletSize() {
        // Skipped when NFC is already off. Any result from checkAppletSpace other than 10000 turns
        // NFC off and is stored as the error code.
        if (!this.cardResult.isNfcTokenEnable()) {
            LogC.info(TAG, "no need check applet size", false);
            return;
        }
        int checkResult = InputCardNumCupUtil.checkAppletSpace(this.cardResult);
        if (checkResult != 10000) {
            this.cardResult.setNfcTokenEnable(false);
            this.mErrorInfo.setCode(checkResult + "");
            this.mErrorInfo.setDisplayMessage(this.context.getResources().getString(R.string.bankcard_card_bind_fail_space_not_enough));
            this.mErrorInfo.setDescription("nxp space is not enough");
            this.cardResult.setErrorInfo(this.mErrorInfo);
        }
    }

    /**
     * Runs once all three mask bits are set. With a null callback nothing is reported or
     * delivered.
     */
    public final void onConditionDone(final CardTypeIdentifyCallback cardTypeIdentifyCallback) {
        LogC.i(TAG, "condition done.");
        if (cardTypeIdentifyCallback != null) {
            UIThread.post(() -> notifyIdentifyResult(cardTypeIdentifyCallback));
        }
    }

    public final void notifyIdentifyResult(CardTypeIdentifyCallback cardTypeIdentifyCallback) {
        String str = "isNfcTokenEnable:" + this.cardResult.isNfcTokenEnable() + ",isQrTokenEnable:" + this.cardResult.isQrTokenEnable() + ",isPetalEnable:" + this.cardResult.isPetalEnable();
        LogC.info(TAG, "executeTask end, " + str, false);
        // Copies what the three lookups collected into cardResult just before delivery. Values
        // that were never set stay null, apart from mPetalInfo, which always holds an instance.
        this.cardResult.setGranAgreement(this.granAgreement);
        this.cardResult.setPetalInfo(this.mPetalInfo);
        this.cardResult.setPetalPayUnionAgreement(this.mPetalPayUnionAgreement);
        this.cardResult.setUnionBankAgreement(this.mPetalUnionBankAgreement);
        this.hianalyticsSceneInfo.setExtraInfo(str);
        boolean hasEnabledChannel = this.cardResult.isNfcTokenEnable() || this.cardResult.isQrTokenEnable() || this.cardResult.isPetalEnable();
        // With no channel left enabled, the result code is the error code, or -99 when none is
        // set. The report code is then forced to the failure code.
        if (!hasEnabledChannel) {
            this.cardResult.setResultCode(this.cardResult.getErrorCode() != 0 ? this.cardResult.getErrorCode() : -99);
            this.cardResult.setReportCode("1001040005");
            this.cardResult.setReportDesc("Check card failed. Not supported.");
        }
        // The report and the callback both use the final result code, which the block above may
        // have just replaced.
        InputCardNumCupUtil.reportIdentifyResult(this.context, this.cardResult.getResultCode(), this.cardResult, this.hianalyticsSceneInfo);
        cardTypeIdentifyCallback.onIdentifyResult(this.cardResult.getResultCode(), this.cardResult, 13);
    }

    @Override
    public void realNameListener(boolean hasSetPayPwd, boolean hasRegisterPetalAccount, String eidName, String idNum, String mobileNo) {
        // Called by queryRealName on success. The real-name-queried flag is true only when both
        // eidName and idNum are non-empty.
        this.mPetalInfo.setHasSetPayPwd(hasSetPayPwd);
        this.mPetalInfo.setEidName(eidName);
        this.mPetalInfo.setMobileNo(mobileNo);
        this.mPetalInfo.setIdNum(idNum);
        this.mPetalInfo.setPetalHasQueryRealName(!StringUtil.isEmpty(eidName, true) && !StringUtil.isEmpty(idNum, true));
        this.mPetalInfo.setHasRegisterPetalAccount(hasRegisterPetalAccount);
        // Flag 2 waits for this binding-protocol lookup, so the Petal chain finishes only after it
        // calls back.
        Router.getRouterPetalPayManager(this.context).unbindPetalPay(this.context, // RouterPetalPayManager: queries the binding protocols
                (i, bundle) -> onQueryBindingProtocolsResult(i, bundle));
    }

    public final void onQueryBindingProtocolsResult(int i, Bundle bundle) {
        // The result is handled before flag 2 is set, so granAgreement is already stored if
        // setting the flag completes the mask and triggers onConditionDone.
        dealWithQueryBindingProtocolsResult(i, bundle);
        this.mMultiCondition.setFlag(2);
    }

    public final void dealWithQueryBindingProtocolsResult(int i, Bundle bundle) {
        LogC.i(TAG, "dealWithQueryBindingProtocolsResult " + i);
        // Only result code 1 with a non-null bundle can set granAgreement; any other code, or a
        // null bundle, leaves it null.
        if (i == 1) {
            if (bundle == null) {
                LogC.e(TAG, "dealWithQueryBindingProtocolsResult bundle is null");
                return;
            }
            LogC.i(TAG, "dealWithQueryBindingProtocolsResult petalBankCode=" + this.mPetalInfo.getPetalBankCode());
            if (TextUtils.isEmpty(this.mPetalInfo.getPetalBankCode())) {
                LogC.info(TAG, "dealWithQueryBindingProtocolsResult bankCode is empty.", false);
                // An empty bank code is replaced with this fixed default before the agreement
                // lookup.
                this.mPetalInfo.setPetalBankCode("888888");
            }
            // An account that is already registered reads "protocolList_Bind" and looks up the
            // bank agreement. Otherwise the method reads "protocolList_BindRegister" and looks up
            // the bind-and-register agreement.
            if (this.mPetalInfo.isHasRegisterPetalAccount()) {
                String string = bundle.getString("protocolList_Bind");
                LogC.d(TAG, "dealWithQueryBindingProtocolsResult protocolListBind = " + string);
                List<PetalUnionBankAgreement> fromJsonList = PetalUnionBankAgreement.fromJsonList(string);
                if (!Util.isEmpty(fromJsonList)) {
                    this.granAgreement = PetalCardOpenUtil.findBankAgreement(fromJsonList, this.mPetalInfo.getPetalBankCode());
                }
                return;
            }
            String string2 = bundle.getString("protocolList_BindRegister");
            LogC.d(TAG, "dealWithQueryBindingProtocolsResult protocolListBindRegister = " + string2);
            List<PetalUnionBankAgreement> fromJsonList2 = PetalUnionBankAgreement.fromJsonList(string2);
            if (!Util.isEmpty(fromJsonList2)) {
                this.granAgreement = PetalCardOpenUtil.findBindRegisterAgreement(fromJsonList2, this.mPetalInfo.getPetalBankCode());
            }
        }
    }

    public final void checkSupportedCardType(CardCapacityResponse cardCapacityResponse) {
        LogC.info(TAG, "SupportedCardType:" + cardCapacityResponse.getSupportedCardType(), false);
        // The three values are tested separately: "20" gives full capability with both tokens,
        // "10" both tokens without full capability, and "00" neither. Any other value keeps the
        // flags from checkByCapacity.
        if (TextUtils.equals(cardCapacityResponse.getSupportedCardType(), "20")) {
            this.cardResult.setFullCapability(true);
            this.cardResult.setQrTokenEnable(true);
            this.cardResult.setNfcTokenEnable(true);
        }
        if (TextUtils.equals(cardCapacityResponse.getSupportedCardType(), "10")) {
            this.cardResult.setFullCapability(false);
            this.cardResult.setQrTokenEnable(true);
            this.cardResult.setNfcTokenEnable(true);
        }
        if (TextUtils.equals(cardCapacityResponse.getSupportedCardType(), "00")) {
            this.cardResult.setFullCapability(false);
            this.cardResult.setQrTokenEnable(false);
            this.cardResult.setNfcTokenEnable(false);
        }
        if (this.cardResult.isFullCapability()) {
            this.cardResult.setNeedOpenPetal(true);
        }
        // This runs last, so in the non-pay build petalOnly overrides Petal and needOpenPetal,
        // including a needOpenPetal set just above.
        if (!CommonUtil.isPayVersion() && this.petalOnly) {
            LogC.w(TAG, "nopay huaweicard, not need open petal", false);
            this.cardResult.setPetalEnable(false);
            this.cardResult.setNeedOpenPetal(false);
        }
    }

    public final void dealWithQueryCardBinInfoResult(int i, Bundle bundle) {
        LogC.i(TAG, "dealWithQueryCardBinInfoResult " + i);
        // Result 1 with a bundle stores the bank fields and asks for the real name with this
        // object as listener. Flag 2 is then set by onQueryBindingProtocolsResult or by
        // errorListener. A null bundle sets flag 2 at once, and Petal stays enabled.
        if (i == 1) {
            if (bundle == null) {
                LogC.e(TAG, "dealWithQueryCardBinInfoResult bundle is null");
                this.mMultiCondition.setFlag(2);
                return;
            }
            this.mPetalInfo.setPetalBankCode(bundle.getString("bankCode"));
            this.mPetalInfo.setPetalBankName(bundle.getString("bankName"));
            this.mPetalInfo.setPetalBardType(bundle.getString("cardType"));
            this.mPetalInfo.setPetalBankLogo(bundle.getString("bankLogo"));
            LogC.info(TAG, "dealWithQueryCardBinInfoResult queryRealName ", false);
            Router.getRouterPetalPayManager(this.context).queryRealName(this.context, this);
        } else {
            // On failure Petal is turned off. Error info is written only if cardResult has none
            // yet, so an earlier capacity or eSE error keeps priority. The error code is the
            // result code as text.
            this.cardResult.setPetalEnable(false);
            if (this.cardResult.getErrorInfo() == null) {
                LogC.e(TAG, "set petal error info");
                this.mErrorInfo.setCode(i + "");
                this.mErrorInfo.setDisplayMessage(this.context.getResources().getString(R.string.bankcard_bind_card_fail_petal_tip));
                this.mErrorInfo.setDescription("petal is fail");
                this.cardResult.setErrorInfo(this.mErrorInfo);
            }
            this.mMultiCondition.setFlag(2);
            LogC.e(TAG, "dealWithQueryCardBinInfoResult fail");
        }
    }

    /**
     * The checks read this during dealWithCapacityResponse on the pool thread, so it has to be set
     * before executeTask to take effect.
     */
    public void setPetalOnly(boolean petalOnly) {
        this.petalOnly = petalOnly;
    }

    public boolean isPetalOnly() {
        return this.petalOnly;
    }

    @Override
    public void errorListener(String code, String message) {
        LogC.e(TAG, "errorListener fail, code:" + code);
        this.mMultiCondition.setFlag(2);
    }
}
