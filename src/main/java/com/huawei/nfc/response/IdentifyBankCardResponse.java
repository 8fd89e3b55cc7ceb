/*
 * Turns a bank-card identification reply from the card server into a response object.
 * parseAndFillData takes the JSON body and a product code, derives the card group from the code,
 * and copies the other values into public fields through the setters, which callers then read back
 * through the getters. Keys other than issuerId and cardType are read only when present, so absent
 * keys keep the defaults: supportQr true, supported false, objects null. A JSONException or Gson
 * JsonSyntaxException, or an empty maskedPAN, sets the inherited returnCode to -99 instead of
 * throwing. bankName, logo, tncUrl and qrFlag are never filled here and change only through their
 * setters.
 */
package com.huawei.nfc.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumCupUtil;
import com.huawei.wallet.business.financialcommon.api.model.CombinationInfo;
import com.huawei.wallet.business.financialcommon.api.model.Token2BankInfo;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentifyBankCardResponse extends CardServerBaseResponse {

    public static final int ERROR_CODE_1120 = 1120;

    public static final int ERROR_CODE_1121 = 1121;

    public static final int ERROR_CODE_1110 = 1110;

    public static final int ERROR_CODE_1317 = 1317;

    public static final int ERROR_CODE_1618 = 1618;

    public static final int ERROR_CODE_1617 = 1617;

    public static final int ERROR_CODE_1349 = 1349;

    public static final int ERROR_CODE_1301 = 1301;

    public static final String LOG_TAG = "IdentifyBankCardResponse";

    // 发卡机构ID
    public String issuerId;

    // 卡卡号
    public String maskedPan;

    // 卡进程能力开关
    public String protocolSwitch;

    /**
     * Comes from BankCardTypeUtil.getCardBrand applied to the product code, not from the JSON
     * body.
     */
    public int cardGroup;

    /**
     * Holds the int that InputCardNumCupUtil.parseCardType returns for the reply's cardType
     * string; getCardType and setCardType read and write this field.
     */
    public int cardType_;

    public String enrollmentId;

    public String appletAid;
    public String cvm;
    public CombinationInfo combinationInfo;

    public String bankName;

    public String logo;

    public String tncUrl;

    /**
     * Starts true so a reply without isSupportQr counts as supporting QR; parsing keeps it true
     * only when isSupportQr converts to 0, e.g. "0" gives true and "1" gives false.
     */
    public boolean supportQr = true;
    public boolean qrFlag = false;
    // 是否支持类NFC
    public boolean supported;

    /**
     * Built by Gson from the issuerInfo value; stays null when the key is absent.
     */
    public Token2BankInfo issuerInfo;

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public void setProtocolSwitch(String protocolSwitch) {
        this.protocolSwitch = protocolSwitch;
    }

    public void setQrFlag(boolean flag) {
        this.qrFlag = flag;
    }

    public void setSupportQr(boolean supportQr) {
        this.supportQr = supportQr;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public void setIssuerInfo(Token2BankInfo issuerInfo) {
        this.issuerInfo = issuerInfo;
    }

    public String getBankName() {
        return bankName;
    }

    public int getCardGroup() {
        return cardGroup;
    }

    public String getCvm() {
        return cvm;
    }

    public String getEnrollmentId() {
        return enrollmentId;
    }

    public String getAppletAid() {
        return appletAid;
    }

    public int getCardType() {
        return cardType_;
    }

    public CombinationInfo getCombinationInfo() {
        return combinationInfo;
    }

    public String getLogo() {
        return logo;
    }

    public String getTncUrl() {
        return tncUrl;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public String getProtocolSwitch() {
        return protocolSwitch;
    }

    public Token2BankInfo getIssuerInfo() {
        return issuerInfo;
    }

    /**
     * Parsing runs top to bottom and stops at the first JSONException or JsonSyntaxException, so
     * fields set before the failure keep their new values while later ones keep their old ones;
     * the failure is logged and returnCode becomes -99.
     */
    @Override
    public void parseAndFillData(JSONObject response, int productCode) {
        try {
            setCardGroup(BankCardTypeUtil.getCardBrand(productCode));
            setIssuerId(JSONHelper.optString(response, "issuerId"));
            String cardType = JSONHelper.optString(response, "cardType");
            LogC.debugWithFlag(LOG_TAG, "readSuccessResponse,bank card type: " + cardType, false);
            setCardType(InputCardNumCupUtil.parseCardType(cardType));
            if (response.has("enrollmentId")) {
                setEnrollmentId(JSONHelper.optString(response, "enrollmentId"));
            }
            if (response.has("appletAid")) {
                // The AID is trimmed here, unlike the other strings, so surrounding whitespace in
                // the reply is not stored.
                setAppletAid(JSONHelper.optString(response, "appletAid").trim());
            }
            if (response.has("cvm")) {
                setCvm(JSONHelper.optString(response, "cvm"));
            }

            // The key is spelled maskedPAN; a present but empty value is treated as an error:
            // returnCode becomes -99 and maskedPan keeps its earlier value, yet parsing goes on
            // with the remaining keys.
            if (response.has("maskedPAN")) {
                String makedPan = JSONHelper.optString(response,"maskedPAN");
                if (TextUtils.isEmpty(makedPan)) {
                    LogC.errorWithFlagRaw(LOG_TAG, LOG_TAG + " error , makedPan is null", false);
                    returnCode = -99;
                } else {
                    setMaskedPan(makedPan);
                }
            }

            if (response.has("isSupportQr")) {
                // Any toInt result other than 0, not only 1, turns QR support off.
                String flagQr = JSONHelper.optString(response,"isSupportQr");
                LogC.infoWithFlag(LOG_TAG, "isSupportQr=" + flagQr, false);
                //卡片是否支持云闪付二维码 0 支持 1 不支持, 缺省:支持
                setSupportQr(StringUtil.toInt(flagQr) == 0);
            }
            //卡片组合信息
            if (response.has("combinationInfo")){
                // The nested object is read back as a string and handed to Gson; malformed content
                // throws JsonSyntaxException, which is caught below.
                String combinationInfo = JSONHelper.optString(response, "combinationInfo");
                setCombinationInfo(new Gson().fromJson(combinationInfo, CombinationInfo.class));
            }
            //卡进程能力开关
            if (response.has("protocolSwitch")){
                setProtocolSwitch(JSONHelper.optString(response, "protocolSwitch"));
            }
            //是否支持”类NFC“
            if (response.has("isSupported")){
                // Only the exact lower-case string "true" sets supported; "True", "1" or an empty
                // value give false.
                setSupported(TextUtils.equals(JSONHelper.optString(response, "isSupported"),"true"));
            }
            //发卡行信息
            if (response.has("issuerInfo")){
                String issuerInfo = JSONHelper.optString(response, "issuerInfo");
                setIssuerInfo(new Gson().fromJson(issuerInfo, Token2BankInfo.class));
            }
        } catch (JSONException | JsonSyntaxException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "readSuccessResponse, JSONException or JsonSyntaxException", false);
            returnCode = -99;
        }
    }

    public boolean isQrFlag() {
        return this.qrFlag;
    }

    /**
     * Returns the literal 1110, equal to ERROR_CODE_1110 but not tied to it, so changing one
     * leaves the other as is.
     */
    public static int getErrorCode1110() {
        return 1110;
    }

    public void setCardType(int cardType) {
        this.cardType_ = cardType;
    }

    public void setCombinationInfo(CombinationInfo combinationInfo) {
        this.combinationInfo = combinationInfo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setTncUrl(String tncUrl) {
        this.tncUrl = tncUrl;
    }

    public boolean isSupportQr() {
        return this.supportQr;
    }

    public boolean isSupported() {
        return this.supported;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardGroup(int cardGroup) {
        this.cardGroup = cardGroup;
    }

    public void setCvm(String cvm) {
        this.cvm = cvm;
    }

    public void setEnrollmentId(String enrollmentId) {
        this.enrollmentId = enrollmentId;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }
}
