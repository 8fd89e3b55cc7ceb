/*
 * Enrolls a card with the card server when run on a worker thread. The request carries either card
 * data that an open-API caller has already encrypted, or the locally entered fields encrypted with
 * a fresh AES key and IV, plus device details. A nonzero return code goes to the result task as a
 * failure and a log upload is queued. On success, issuer and product rows are stored and the
 * product id, ref id, last four digits and mime type are posted. saveIssuerInfo fills the mimeType
 * field that run reads afterwards, and without a setProcessPrefix call the log lines start with
 * "null".
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.enroll;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardoperate.cup.install.HandleInstallCardResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.model.OpenCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.util.OverSeaCommonUtil;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.model.CipheredCardInfo;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.report.OpenVisaCardReportUtil;
import com.huawei.wallet.bankcard.server.BankCardServerApi;
import com.huawei.wallet.business.financialcommon.api.util.VISACardCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.nfc.bankcard.visa.model.VISACardData;
import com.huawei.wallet.nfc.bankcard.visa.model.VISACardMetaData;
import com.huawei.wallet.nfc.bankcard.visa.model.VISAContent;
import com.huawei.wallet.nfc.bankcard.visa.request.EnrollVISACardRequest;
import com.huawei.wallet.nfc.bankcard.visa.response.VISAEnrollCardResponse;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.crypto.AES;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VISAEnrollCard implements Runnable {
    public static final String CAMERACAPTURED = "2";
    public static final String KEYENTERED = "1";
    public static final String UNKNOWN = "3";
    /**
     * run and the save methods write the literal ":" when joining the issuer id and enrollment id,
     * rather than using this constant.
     */
    public static final String VISA_ISSUER_SPILT = ":";
    private static final String logTag = VISAEnrollCard.class.getSimpleName();
    private final BankCardServerApi bankCardServerApi;
    private final Context context;
    private final HandleInstallCardResultTask installResultTask;
    /**
     * Stays null until setProcessPrefix is called, so earlier log lines begin with the text
     * "null".
     */
    private String logPrefix;
    /**
     * Set only by saveIssuerInfo, and only when the terms-and-conditions data has content.
     * Otherwise it stays null and null is posted under "mimeType".
     */
    private String mimeType;
    private final OpenCardInfo openCardInfo;
    private String processPrefix;

    /**
     * Does nothing when no result task was given, so failure paths need no null check. Only the
     * failure paths call this; the result carries no product id or ref id, and err and
     * originResultCode (null at every call) are not passed on, as the result task has no place
     * for them.
     */
    protected void handleResult(int resultCode, String err, String originResultCode, ErrorInfo errorInfo) {
        if (this.installResultTask != null) {
            this.installResultTask.postResult(resultCode, null, null, errorInfo);
        }
    }

    /**
     * References are stored without checks, and run dereferences openCardInfo at once, so cardInfo
     * must not be null.
     */
    public VISAEnrollCard(Context ctx, BankCardServerApi serverApi, OpenCardInfo cardInfo, HandleInstallCardResultTask resultTask) {
        this.context = ctx;
        this.installResultTask = resultTask;
        this.bankCardServerApi = serverApi;
        this.openCardInfo = cardInfo;
    }

    public void run() {
        LogC.i(logTag, this.logPrefix + "VISAEnrollCard start.", false);
        EnrollVISACardRequest request = new EnrollVISACardRequest();
        // Open-API path: the caller's already ciphered card info goes out as the payment
        // instrument. The cardInfo field is an empty CipheredCardInfo, and no AES key is attached.
        if (this.openCardInfo.isCardInfoFromOpenAPI()) {
            request.setEncPaymentInstrument(this.openCardInfo.getCardInfo());
            request.setPanSource("3");
            request.setConsumerEntryMode("3");
            request.setNhppPassCode(this.openCardInfo.getVisaPassCode());
            request.setPassCodeConversationID(this.openCardInfo.getPassCodeConversationID());
            request.setCardInfo(new CipheredCardInfo("", ""));
        } else {
            String cardInfo = buildCardInfo();
            // An empty card string ends the run with code -99 before anything is sent.
            if (StringUtil.isEmpty(cardInfo, true)) {
                LogC.e(logTag, this.logPrefix + "input info illegal.", false);
                handleResult(-99, null, null, null);
                return;
            }
            // A new key and IV are drawn on each run. The card string is encrypted with
            // AES/CBC/PKCS5Padding and hex-encoded, and the key and IV travel in the request
            // through buildAesKey.
            String aesKey = AES.getaeskey();
            String aesIv = AES.getAesIV();
            String encryptedCardInfo = AES.encryptToHex(cardInfo, aesKey, aesIv, "AES/CBC/PKCS5Padding");
            request.setCardInfo(new CipheredCardInfo(encryptedCardInfo, ""));
            request.setAesKey(buildAesKey(aesKey, aesIv));
            request.setPanSource("2");
            request.setConsumerEntryMode(this.openCardInfo.getConsumerEntryMode());
        }
        request.setCplc(ESEApiFactory.createESEInfoManagerApi(this.context).queryCplcFromSp());
        request.setHuaweirsaIndex("0");
        // Language and country joined by an underscore, e.g. "en" and "US" give "en_US".
        request.setLocale(Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());
        request.setClientVersion(PackageUtil.getVersionCode(this.context) + "");
        request.setTerminal(Build.MODEL);
        request.setRomVersion(CodeStandardUtil.getStandarRom(EMUIBuildUtil.VERSION.EMUI_SYS_VERSION));
        request.setPlatformType("2");
        // Synchronous server call, so run blocks the calling thread until the response returns.
        VISAEnrollCardResponse response = this.bankCardServerApi.enrollVisaCard(request);
        LogC.i(logTag, this.logPrefix + "enroll card result: " + response.returnCode, false);
        int resultCode = response.returnCode;
        // Copies the request's transaction id so the report can be tied to this request.
        response.setTransactionId(request.getSrcTransactionID());
        // The report key is the issuer id and enrollment id joined by ":", the same form stored as
        // the issuer id of both saved rows.
        OpenVisaCardReportUtil.reportVisaEnrollPan(resultCode, response, this.openCardInfo.getOpenCardIssuerId() + ":" + response.getvPanEnrollmentID());
        // Any nonzero code is a failure. The server error info is posted, and a log upload is
        // queued with the visa issuer id, the code, the description and type 7.
        if (resultCode != 0) {
            handleResult(resultCode, null, null, response.getErrorInfo());
            LogUploadOperator.getInstance(this.context).init(VISACardCommonUtil.getVisaIssuerId(this.openCardInfo.getOpenCardIssuerId()), resultCode + "", response.getResultDesc(), 7);
            return;
        }
        // Must run before the map below is built, because saveIssuerInfo is where mimeType is set.
        saveCardInfo(response);
        LogC.i(logTag, this.logPrefix + "add card result: " + resultCode, false);
        Map<String, String> info = new HashMap<>(16);
        // productId is the terms-and-conditions id; without metadata the key is simply absent.
        if (response.getVisaCardMetaData() != null) {
            info.put("productId", response.getVisaCardMetaData().getTermsAndConditionsID());
        }
        info.put("refId", response.getvPanEnrollmentID());
        // The "phoneNum" key carries the payment instrument's last four digits.
        info.put("phoneNum", response.getPaymentInstrument().getLastFour());
        info.put("mimeType", this.mimeType);
        if (this.installResultTask != null) {
            // Success is posted as code 0 with null error info.
            this.installResultTask.postResultWithMap(0, info, null);
        }
        Router.getCardInfoManagerApi(this.context).refreshCardList("bankCard");
    }

    /**
     * Wraps key and IV as "0-AES-<key>:<iv>" before passing them on, e.g. key K and IV V give
     * "0-AES-K:V".
     */
    private String buildAesKey(String aesKey, String aesIv) {
        return EncryptionUtil.generateAesKeyFinancial("0-AES-" + aesKey + ":" + aesIv);
    }

    // Joins the card fields with '|', writing a blank for each missing optional field.
    private String buildCardInfo() {
        StringBuilder builder = new StringBuilder();
        // Field order is number, expiry date, CVV2, holder name, billing address, each followed by
        // '|'. For example, number N, date D and nothing else gives "N|D| | | |". The number gets
        // no blank substitution.
        builder.append(this.openCardInfo.getCardNum());
        builder.append("|");
        String strExpirationDate = this.openCardInfo.getDate();
        if (StringUtil.isEmpty(strExpirationDate, false)) {
            builder.append(' ');
            builder.append("|");
        } else {
            builder.append(strExpirationDate);
            builder.append("|");
        }
        String strCvv2 = this.openCardInfo.getCvv2();
        if (StringUtil.isEmpty(strCvv2, false)) {
            builder.append(' ');
            builder.append("|");
        } else {
            builder.append(strCvv2);
            builder.append("|");
        }
        String strcardholdername = this.openCardInfo.getCardholderName();
        if (StringUtil.isEmpty(strcardholdername, false)) {
            builder.append(' ');
            builder.append("|");
        } else {
            builder.append(strcardholdername);
            builder.append("|");
        }
        String addr = this.openCardInfo.getBillingAddress();
        if (StringUtil.isEmpty(addr, false)) {
            builder.append(' ');
            builder.append("|");
        } else {
            builder.append(addr);
            builder.append("|");
        }
        return builder.toString();
    }

    private void saveCardInfo(VISAEnrollCardResponse response) {
        // Issuer first, then product; each does nothing when the response has no metadata.
        saveIssuerInfo(response);
        saveCardProductInfo(response);
    }

    private void saveIssuerInfo(VISAEnrollCardResponse response) {
        VISACardMetaData metaData = response.getVisaCardMetaData();
        if (metaData != null) {
            IssuerInfoItem visaIssuer = new IssuerInfoItem();
            visaIssuer.setAid(response.getAidList());
            visaIssuer.setBankAgreementUrl(metaData.getTermsAndConditionsURL());
            visaIssuer.setPrivacyPolicyUrl(metaData.getPrivacyPolicyURL());
            // The encoded data of the "termsAndConditions" entry in the card data list becomes the
            // terms URL passed to fillIssuerInfo.
            String nspurl = VISACardData.buildType("termsAndConditions", metaData.getVisaCardDataList()).getEncodedData();
            if (!TextUtils.isEmpty(nspurl)) {
                // The entry is built again by type, and only the first content item's mime type is
                // kept. Nothing is set if the encoded data is empty or the list is empty.
                List<VISAContent> contentList = VISACardData.buildType("termsAndConditions", metaData.getVisaCardDataList()).getVisaContentList();
                if (!Util.isListNullOrEmpty(contentList)) {
                    LogC.i(logTag, this.logPrefix + "addVISAIssuer: contentList is not null ", false);
                    this.mimeType = contentList.get(0).getMimeType();
                }
            }
            fillIssuerInfo(response, metaData, visaIssuer, nspurl);
            // A single AppInfo is built from the bank app name and address.
            AppInfo appInfo = new AppInfo();
            appInfo.setApkName(metaData.getBankAppName());
            appInfo.setIssuerAppPkg(metaData.getBankAppAddress());
            List<AppInfo> appInfos = new ArrayList<>();
            appInfos.add(appInfo);
            visaIssuer.setAppInfos(appInfos);
            visaIssuer.setTimeStamp(System.currentTimeMillis());
            List<IssuerInfoItem> visaIssuers = new ArrayList<>();
            visaIssuers.add(visaIssuer);
            // Inserts or updates a one-element list holding this issuer.
            WalletCardInfoDBManager.getInstance(this.context).insertOrUpdateIssuerInfos(visaIssuers);
            LogC.i(logTag, this.logPrefix + "addVISAIssuer: success ", false);
        }
    }

    /**
     * Null website and contact number become "". The contact number fills both the debit
     * call-center and the contact fields. The issuer id matches the one saveCardProductInfo
     * writes, which links product to issuer.
     */
    private void fillIssuerInfo(VISAEnrollCardResponse response, VISACardMetaData metaData, IssuerInfoItem visaIssuer, String tcUrl) {
        visaIssuer.setDebitTcUrl(tcUrl);
        visaIssuer.setDebitWebsite(metaData.getContactWebsite() != null ? metaData.getContactWebsite() : "");
        visaIssuer.setDebitCallCenterNumber(metaData.getContactNumber() != null ? metaData.getContactNumber() : "");
        visaIssuer.setContactNumber(metaData.getContactNumber() != null ? metaData.getContactNumber() : "");
        visaIssuer.setMode(30);
        // Logo comes from the "cardSymbol" entry of the card data list.
        visaIssuer.setLogoUrl(VISACardData.buildType("cardSymbol", metaData.getVisaCardDataList()).getNspurl());
        visaIssuer.setDescription(OverSeaCommonUtil.cleanVisaTrim(metaData.getLongDescription()));
        visaIssuer.setIssuerId(this.openCardInfo.getOpenCardIssuerId() + ":" + response.getvPanEnrollmentID());
        visaIssuer.setName(metaData.getContactName());
        visaIssuer.setIssuerType(1);
    }

    private void saveCardProductInfo(VISAEnrollCardResponse response) {
        VISACardMetaData metaData = response.getVisaCardMetaData();
        if (metaData != null) {
            CardProductInfoItem visaCardProduct = new CardProductInfoItem();
            // The enrollment id serves as the product id, and the issuer id has the same
            // issuer:enrollment form as the issuer row.
            visaCardProduct.setProductId(response.getvPanEnrollmentID());
            visaCardProduct.setIssuerId(this.openCardInfo.getOpenCardIssuerId() + ":" + response.getvPanEnrollmentID());
            // Card picture comes from the "digitalCardArt" entry.
            visaCardProduct.setPictureUrl(VISACardData.buildType("digitalCardArt", response.getVisaCardMetaData().getVisaCardDataList()).getNspurl());
            visaCardProduct.setFontColor(metaData.getLabelColor());
            visaCardProduct.setProductName(OverSeaCommonUtil.cleanVisaTrim(metaData.getShortDescription()));
            visaCardProduct.setDescription(OverSeaCommonUtil.cleanVisaTrim(metaData.getLongDescription()));
            visaCardProduct.setTimeStamp(System.currentTimeMillis());
            visaCardProduct.setType(2);
            List<CardProductInfoItem> visaCardProducts = new ArrayList<>();
            visaCardProducts.add(visaCardProduct);
            WalletCardInfoDBManager.getInstance(this.context).insertOrUpdateCardProductInfos(visaCardProducts);
            LogC.i(logTag, this.logPrefix + "addVISAProduct: success ", false);
        }
    }

    /**
     * The log prefix is the given prefix followed by the class name, e.g. "P" gives
     * "PVISAEnrollCard".
     */
    public void setProcessPrefix(String prefix) {
        this.processPrefix = prefix;
        this.logPrefix = this.processPrefix + logTag;
    }

    /**
     * Clears both to "" rather than null, so later log lines carry no prefix.
     */
    public void resetProcessPrefix() {
        this.processPrefix = "";
        this.logPrefix = "";
    }
}
