/*
 * Runs the flow that enables a QR-code payment card for one card mode. It reads the certificate
 * id, card number, phone, holder name and account status from per-mode preferences, and falls back
 * to a remote card-detail query when any of them is empty. It then runs a BIN check and a
 * card-roll request on a background thread. The BIN check fills issuerId and cardType, which the
 * roll request needs. On a valid roll response the card is stored in the local bank-card database
 * and the view hears of success; every failure path that reaches requestCardRoll reports a BI
 * event and calls the view's failure callback.
 */
package com.huawei.wallet.business.huaweicard.function.qrcode.presenter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.oversea.manager.DBBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.entity.NaturePersonInfo;
import com.huawei.wallet.business.huaweicard.function.detail.response.CardDetailQueryResponse;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.model.HuaweiCardDetailServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.HCardBasicInfo;
import com.huawei.wallet.business.huaweicard.function.qrcode.mode.CipheredData;
import com.huawei.wallet.business.huaweicard.function.qrcode.request.HuaweiCardQRCodeCardRollRequest;
import com.huawei.wallet.business.huaweicard.function.qrcode.request.HuaweiCardQRCodeCheckBinRequest;
import com.huawei.wallet.business.huaweicard.function.qrcode.response.HuaweiCardQRCodeCardRollResponse;
import com.huawei.wallet.business.huaweicard.function.qrcode.response.HuaweiCardQRCodeCheckBinResponse;
import com.huawei.wallet.business.huaweicard.function.qrcode.service.HuaweiCardQRCodeServiceImp;
import com.huawei.wallet.business.huaweicard.function.qrcode.ui.HuaweiCardQrcodeView;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.util.CardNumUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.crypto.SHA_256;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The instance fields are shared state passed between initParams, the card-detail callback,
 * checkBin and requestCardRoll, filled in that order along one call chain, so a presenter keeps
 * the values from its last operation.
 */
public class HCardQRCodePresenterImpl implements IHCardQRCodePresenter {

    public static final String TAG = "HuaweiCardQRCodeTask";

    /**
     * Sentinel held in cardType until checkBin maps a reported DEBIT type to 2 or CREDIT to 3;
     * requestCardRoll stops while cardType still has this value.
     */
    public static final int CARD_TYPE_INVALID = -1;

    public static final String TNC_STATUS_ACCEPTED = "ACCEPTED";

    public static final int RETURN_CODE_OK = 0;

    /**
     * Joins the plain-text fields of the card info and account info strings before encryption, for
     * example cardNo|mobileNo|01|certifId|userName|expiry.
     */
    public static final String FIELD_SEPARATOR = "|";

    public static final String FLAG_FALSE = "FALSE";

    /**
     * Error code sent with BI events when the failure is found locally rather than taken from a
     * server error code.
     */
    public static final String BI_ERROR_CODE_DEFAULT = "-98";

    public final Context context = BaseCommonContext.getContext();

    public final HuaweiCardQrcodeView view;

    /**
     * Key for every preference lookup, the card-detail query and each request; "LITE" selects card
     * category 1 in the roll request, and any other value selects category 2.
     */
    public String cardMode;

    public String certifId;

    public String cardNo;

    public String mobileNo;

    public String cvn2;

    public int cardType = CARD_TYPE_INVALID;

    public String userName;

    public String accountStatus;

    public String issuerId;

    public String expiry;

    public String extraData;

    /**
     * The second argument is stored as the card mode.
     */
    public HCardQRCodePresenterImpl(HuaweiCardQrcodeView huaweiCardQrcodeView, String cardId) {
        this.view = huaweiCardQrcodeView;
        this.cardMode = cardId;
    }

    @Override
    public void startQRCodeOperation(String expiry, String extraData, String cvn2) {
        // Runs the whole flow off the calling thread; initParams takes cvn2 second and extraData
        // third, so the arguments are reordered here.
        ThreadPoolFactory.execute(10010, TAG, "opeQRCode",
                () -> initParams(expiry, cvn2, extraData));
    }

    /**
     * Reloads all five stored values from preferences on each call. The cached data is used only
     * when all five are non-empty; otherwise the remote card-detail query refreshes them. For
     * example, an empty account status alone triggers the remote query.
     */
    public final void initParams(String expiry, String cvn2, String extraData) {
        certifId = HuaweiCardSPUtil.getInstance(context)
                .getSecureString("huawei_card_account_certifId", "", cardMode);
        cardNo = HuaweiCardSPUtil.getInstance(context)
                .getSecureString("huawei_card_no", "", cardMode);
        mobileNo = HuaweiCardSPUtil.getInstance(context)
                .getSecureString("huawei_mobile_no", "",cardMode);
        userName = HuaweiCardSPUtil.getInstance(context)
                .getSecureString("huawei_card_account_name", "", cardMode);
        accountStatus = HuaweiCardSPUtil.getInstance(context)
                .getString("huawei_card_account_status", "", cardMode);

        this.expiry = expiry;
        this.cvn2 = cvn2;
        this.extraData = extraData;

        boolean bResult1 = TextUtils.isEmpty(certifId) || TextUtils.isEmpty(cardNo)
                   || TextUtils.isEmpty(mobileNo);

        boolean bResult2 = TextUtils.isEmpty(userName) || TextUtils.isEmpty(accountStatus);

        if (bResult1 || bResult2) {
            queryCardDetail();
        } else {
            requestCardRoll();
        }
    }

    /**
     * Asynchronous; the flow continues in onCardDetailResponse, which calls requestCardRoll.
     */
    public final void queryCardDetail() {
        HuaweiCardDetailServiceModel.getInstance().queryCardDetail(context, cardMode, this::onCardDetailResponse);
    }

    /**
     * On return code 0 it overwrites the fields from whichever of the person and card info parts
     * are present; a missing part leaves the values read from preferences, and requestCardRoll's
     * own checks decide what happens next. On a non-zero code it only logs, and this path gives
     * the view no callback.
     */
    public final void onCardDetailResponse(CardDetailQueryResponse response) {
        if (response.getReturnCode() == 0) {
            LogHuaweiCard.info(TAG, "queryCardStatus success ", false);
            NaturePersonInfo hcardPersonInfo = response.getNaturePersonInfo();
            if (hcardPersonInfo != null) {
                certifId = hcardPersonInfo.getCertifId();
                userName = hcardPersonInfo.getName();
            } else {
                LogHuaweiCard.error(TAG, "queryCardStatus hcardPersonInfo is null ", false);
            }
            HCardBasicInfo hCardBasicInfo = response.getHcardInfo();
            if (hCardBasicInfo != null) {
                mobileNo = hCardBasicInfo.getMobileNo();
                cardNo = hCardBasicInfo.getAccountNo();
                accountStatus = hCardBasicInfo.getStatus();
            } else {
                LogHuaweiCard.error(TAG, "queryCardStatus hCardBasicInfo is null ", false);
            }
            requestCardRoll();
        } else {
            LogHuaweiCard.error(TAG, "queryCardStatus fail  ", false);
        }
    }

    /**
     * Validates, encrypts and sends the roll request synchronously on the current thread, then
     * interprets the response. The local response with code -99 only carries the failure to
     * reportFailure and the view when a precondition fails before the roll call.
     */
    public final void requestCardRoll() {
        HuaweiCardQRCodeCardRollResponse response = new HuaweiCardQRCodeCardRollResponse();
        response.returnCode = -99;
        // The constant is the receiver of equals, so a null status fails the check instead of
        // throwing.
        if (!AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue().equals(accountStatus)) {
            reportFailure(response, "this HuaweiCard account is not active");
            view.onOpenQrcodeFail(response);
            return;
        }
        if (TextUtils.isEmpty(cardNo) || TextUtils.isEmpty(mobileNo)) {
            reportFailure(response, "bankNum or phone is empty");
            view.onOpenQrcodeFail(response);
            return;
        }

        // checkBin makes a network request and sets issuerId and cardType as a side effect, so it
        // has to run before the cardType check below.
        if (!checkBin()) {
            reportFailure(response, "handleCallBackNoSupport, not support qrcode");
            view.onOpenQrcodeFail(response);
            return;
        }

        // Card info and cvn2 are encrypted separately; an empty cvn2 result is just left out of
        // the ciphered data, while an empty card info result ends the flow.
        String encryptOne = FinancialRouter.getBankCardManager(context).encryptPayChangeCardInfo(buildEncryptOne());
        String encryptCvn2 = FinancialRouter.getBankCardManager(context).encryptPayChangeCardInfo(cvn2);

        if (StringUtil.isEmpty(encryptOne, true)) {
            reportFailure(response, "handleCallBackFail, encryptOne is empty");
            view.onOpenQrcodeFail(response);
            return;
        }

        // Reached when the BIN check returned code 0 but a card type other than DEBIT or CREDIT,
        // ignoring case.
        if (cardType == CARD_TYPE_INVALID) {
            reportFailure(response, "handleCallBackFail, param is error, cardType is null");
            view.onOpenQrcodeFail(response);
            return;
        }

        CipheredData cipheredData = new CipheredData();
        cipheredData.setCardInfo(encryptOne);
        if (!TextUtils.isEmpty(encryptCvn2)) {
            cipheredData.setCvn2(encryptCvn2);
        }

        String locationStr = HuaweiCardCommonUtil.getLocationInfo(context);

        HuaweiCardRiskInfo riskInfo = new HuaweiCardRiskInfo(context,
                "unknow",
                locationStr,
                "0");
        // The risk info carries a hash of the card number rather than the number itself.
        riskInfo.setCardNumHash(WhiteCardUtils.getHash(cardNo.getBytes(StandardCharsets.UTF_8)));

        riskInfo.setCardType(cardType + "");

        HuaweiCardQRCodeCardRollRequest request = new HuaweiCardQRCodeCardRollRequest(cardMode);

        request.setDeviceId(PhoneDeviceUtil.getDeviceId(context));
        request.setDeviceType(PhoneDeviceUtil.getDeviceType(context));
        // For the "VUDID" device type, the same device id is also sent as the original device id.
        if (TextUtils.equals(request.getDeviceType(), "VUDID")) {
            request.setOriginalDeviceId(PhoneDeviceUtil.getDeviceId(context));
        }
        request.setCipheredData(cipheredData);
        request.setRiskInfo(riskInfo);

        // A new AES key and IV are made for each request; the pair is sent wrapped by
        // EncryptionUtil in a "0-AES-key:iv" string, and the same pair encrypts the account info
        // below with AES/CBC/PKCS5Padding.
        String aesKey = AES.generateKey();
        String aesIv = AES.generateIv();
        request.setAesKey(EncryptionUtil.encrypt("0-AES-" + aesKey + ':' + aesIv));
        request.setHuaweiRsaIndex("0");
        request.setTerminal(Build.MODEL);

        if (StringUtil.isEqual(cardMode, "LITE")) {
            request.setCardCategory("1");
        } else {
            request.setCardCategory("2");
        }

        request.setEnhanceAvail(FLAG_FALSE);

        // Account info is cardNo|userName|01|certifId; unlike the card info, it leaves out the
        // phone number and expiry.
        request.setAccountInfo(AES.encrypt(buildAccountInfo(), aesKey, aesIv,
                "AES/CBC/PKCS5Padding"));
        request.setIssuerId(issuerId);
        request.setTncStatus(TNC_STATUS_ACCEPTED);
        String productId = HuaweiCardSPUtil.getInstance(context)
                .getString("huawei_card_type", "", cardMode);
        // The stored product type is mapped through HuaweiCardUiUtil with the card mode before it
        // is sent.
        productId = HuaweiCardUiUtil.getProductId(productId, cardMode);
        request.setProductId(productId);
        HuaweiCardQRCodeCardRollResponse cardRollResponse = new HuaweiCardQRCodeServiceImp(context)
                .cardRoll(request);

        // A null service response is treated as generic failure code -99, so the checks below
        // never see null.
        if (cardRollResponse == null) {
            cardRollResponse = new HuaweiCardQRCodeCardRollResponse();
            cardRollResponse.returnCode = -99;
        }
        if (cardRollResponse.getReturnCode() != RETURN_CODE_OK) {
            DevOpsBiUtil.reportEvent("HuaweiCard_010",
                    "HuaweiCard_010003", cardRollResponse.getReturnCode() + "",
                    cardRollResponse.getErrorCodeMsg(""), cardRollResponse.getErrorCode(),
                    "2", new BiExtendData(cardMode, null));
            view.onOpenQrcodeFail(cardRollResponse);
            return;
        }
        // Both metadata blocks are needed: the virtual card part supplies the ref id and number,
        // and the card part supplies the product id and, in saveCardToDb, the card reference id.
        if (cardRollResponse.getVirtualCardMetadata() == null
                || cardRollResponse.getCardMetadata() == null) {
            DevOpsBiUtil.reportEvent("HuaweiCard_010",
                    "HuaweiCard_010003",
                    cardRollResponse.getReturnCode() + "",
                    "virtualCardMetadata or cardMetadata is null",
                    BI_ERROR_CODE_DEFAULT, "2", new BiExtendData(cardMode, null));
            view.onOpenQrcodeFail(cardRollResponse);
            return;
        }

        String refId = cardRollResponse.getVirtualCardMetadata().virtualCardRefId;
        String productId2 = cardRollResponse.getCardMetadata().getCardProductId();
        String virtualCardNum = cardRollResponse.getVirtualCardMetadata().virtualCardNum;

        if (StringUtil.isEmpty(refId, true) || StringUtil.isEmpty(productId2, true)
                || StringUtil.isEmpty(virtualCardNum, true)) {
            DevOpsBiUtil.reportEvent("HuaweiCard_010",
                    "HuaweiCard_010003", cardRollResponse.getReturnCode() + "",
                    "refId || productId || virtualCardNum is empty", BI_ERROR_CODE_DEFAULT,
                    "2", new BiExtendData(cardMode, null));
            view.onOpenQrcodeFail(cardRollResponse);
            return;
        }

        // A card that is already in the database counts as success, so repeating the flow for the
        // same card number still ends in onOpenQrcodeSuccess.
        boolean result = saveCardToDb(cardRollResponse, refId, virtualCardNum, productId2);

        if (result) {
            LogHuaweiCard.info(TAG, "handleCallBackSuccess", false);
            // Listeners of the bank card list are notified only after a successful save, before
            // the view callback.
            com.huawei.nfc.util.Router.getInstance(context).notifyCardChanged("bankCard");
            DevOpsBiUtil.reportEvent("HuaweiCard_010",
                    "HuaweiCard_010003", cardRollResponse.getReturnCode() + "",
                    cardRollResponse.getErrorCodeMsg(""),
                    BI_ERROR_CODE_DEFAULT, "1", new BiExtendData(cardMode, null));
            view.onOpenQrcodeSuccess(cardRollResponse);
        } else {
            DevOpsBiUtil.reportEvent("HuaweiCard_010",
                    "HuaweiCard_010003", cardRollResponse.getReturnCode() + "",
                    "Bottom-up error reporting", BI_ERROR_CODE_DEFAULT,
                    "2", new BiExtendData(cardMode, null));
            view.onOpenQrcodeFail(cardRollResponse);
        }
    }

    @Override
    public void onDetach() {
        LogHuaweiCard.info(TAG, "onDetach.", false);
    }

    /**
     * Only logs; callbacks go to the view passed to the constructor, and these arguments are
     * ignored.
     */
    @Override
    public void attach(HuaweiCardQrcodeView view, Context context) {
        LogHuaweiCard.info(TAG, "onAttach.", false);
    }

    /**
     * Changing the mode between operations changes which preferences and request card mode the
     * next operation uses.
     */
    public void setCardMode(String cardMode) {
        this.cardMode = cardMode;
    }

    /**
     * Returns false without a network call when the card number is empty or its encryption gives
     * an empty string. On return code 0 it sets issuerId and cardType and returns true. The BI
     * flag is "1" for code 0 and "2" otherwise.
     */
    public final boolean checkBin() {
        HuaweiCardQRCodeCheckBinRequest request = new HuaweiCardQRCodeCheckBinRequest(cardMode);

        if (StringUtil.isEmpty(cardNo, true)) {
            return false;
        }

        String cipheredPan = FinancialRouter.getBankCardManager(context).encryptPayChangeCardInfo(cardNo);

        if (StringUtil.isEmpty(cipheredPan, true)) {
            return false;
        }
        request.setCipheredPan(cipheredPan);
        request.setDeviceId(PhoneDeviceUtil.getDeviceId(context));
        request.setDeviceType(PhoneDeviceUtil.getDeviceType(context));
        HuaweiCardQRCodeCheckBinResponse checkBinResponse = new HuaweiCardQRCodeServiceImp(context)
                .checkBin(request);

        // A null response is turned into code -99, which reports a failure event and returns
        // false.
        if (checkBinResponse == null) {
            checkBinResponse = new HuaweiCardQRCodeCheckBinResponse();
            checkBinResponse.returnCode = -99;
        }

        String flag = checkBinResponse.getReturnCode() == RETURN_CODE_OK
                ? "1" : "2";
        DevOpsBiUtil.reportEvent("HuaweiCard_010",
                "HuaweiCard_010002", checkBinResponse.getReturnCode() + "",
                checkBinResponse.getErrorCodeMsg(""), checkBinResponse.getErrorCode(),
                flag, new BiExtendData(cardMode, null));
        if (checkBinResponse.getReturnCode() == RETURN_CODE_OK) {
            issuerId = checkBinResponse.getIssuerId();

            // Case-insensitive match: "debit" gives 2 and "Credit" gives 3. An empty or other type
            // gives CARD_TYPE_INVALID but still returns true, and requestCardRoll then rejects it.
            if (!StringUtil.isEmpty(checkBinResponse.getCardType(), true) && "DEBIT"
                    .equals(checkBinResponse.getCardType().toUpperCase(Locale.ENGLISH))) {
                cardType = 2;
            } else if (!StringUtil.isEmpty(checkBinResponse.getCardType(), true)
                    && "CREDIT"
                    .equals(checkBinResponse.getCardType().toUpperCase(Locale.ENGLISH))) {
                cardType = 3;
            } else {
                cardType = CARD_TYPE_INVALID;
            }
            return true;
        }
        return false;
    }

    public final String buildAccountInfo() {
        return cardNo + FIELD_SEPARATOR + userName + FIELD_SEPARATOR + "01"
                + FIELD_SEPARATOR + certifId;
    }

    /**
     * Returns "" for null, empty or strings shorter than four characters; for example "6200001234"
     * gives "1234".
     */
    public final String getLastFourDigits(String param) {
        if (TextUtils.isEmpty(param) || param.length() < 4) {
            return "";
        }
        return param.substring(param.length() - 4);
    }

    /**
     * Joins six fields with '|', plus a seventh when extraData is non-empty; with no extra data
     * the result is cardNo|mobileNo|01|certifId|userName|expiry. A null field is appended as the
     * text "null".
     */
    public final String buildEncryptOne() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(cardNo).append(FIELD_SEPARATOR)
                    .append(mobileNo).append(FIELD_SEPARATOR)
                    .append("01").append(FIELD_SEPARATOR)
                    .append(certifId).append(FIELD_SEPARATOR)
                    .append(userName).append(FIELD_SEPARATOR).append(expiry);
        if (!TextUtils.isEmpty(extraData)) {
            stringBuilder.append(FIELD_SEPARATOR).append(extraData);
        }
        return stringBuilder.toString();
    }

    /**
     * Looks up the card by the SHA-256 hash of the card number; if an entry exists it returns true
     * without changing it. Otherwise it inserts a record with the masked number, the virtual card
     * details, and the card type and issuer from checkBin. A refused insert or a RuntimeException
     * returns false.
     */
    public final boolean saveCardToDb(HuaweiCardQRCodeCardRollResponse response, String refId,
                                 String virtualCardNum, String productId) {
        String cardHash = SHA_256.digest(cardNo, null);
        if (DBBankCardManager.getInstance(context).queryCard(cardHash) != null) {
            return true;
        }
        LogHuaweiCard.error(TAG, "payChange add card to db.", false);
        DBBankCardInfo dbCard = new DBBankCardInfo();

        dbCard.setCreateTime(System.currentTimeMillis());
        dbCard.setInfoType(1);
        dbCard.setCardNumHash(SHA_256.digest(cardNo, null));
        dbCard.setCardNumMask(CardNumUtil.formatCardNum(cardNo));
        dbCard.setVirtualCardRefId(refId);
        dbCard.setVirtualCardLastFour(getLastFourDigits(virtualCardNum));
        dbCard.setCardType(cardType);
        dbCard.setIssuerId(issuerId);
        dbCard.setProductId(productId);
        dbCard.setChannel("2");
        dbCard.setCardStatus(0);
        dbCard.setActivated(true);
        dbCard.setCardReferenceId(response.getCardMetadata().getCardReferenceId());
        dbCard.setLastUpdateTime(System.currentTimeMillis());

        try {
            if (DBBankCardManager.getInstance(context).insertCard(dbCard)) {
                return true;
            }
            LogHuaweiCard.error(TAG, "insertCard refused while addNonPayCardToDb", false);
        } catch (RuntimeException e2) {
            LogHuaweiCard.error(TAG, "Hit Exception while addNonPayCardToDb", false);
        }
        return false;
    }

    /**
     * Logs the message and reports a BI failure event with flag "2"; it does not notify the view,
     * so callers follow it with onOpenQrcodeFail.
     */
    public final void reportFailure(HuaweiCardQRCodeCardRollResponse response, String message) {
        LogHuaweiCard.error(TAG, message, false);
        DevOpsBiUtil.reportEvent("HuaweiCard_010",
                "HuaweiCard_010003", response.getReturnCode() + "",
                message, response.getErrorCode(), "2", new BiExtendData(cardMode, null));
    }
}
