/*
 * Parses the card server's reply to a bank-card identification request into a flat holder that
 * callers read through getters. parseAndFillData is the entry point. It takes the JSON body and a
 * return code, derives the bank type from that code, maps the card type, and copies the optional
 * enrollment, applet, CVM, masked PAN and QR fields. Parse problems do not throw; they set the
 * inherited returnCode to -99. Bank name, logo, terms URL and the skipped flag are never filled
 * here and are left to callers' setters.
 */
package com.huawei.wallet.business.financialcommon.api.response;

import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentifyBankCardResponse extends CardServerBaseResponse {
    /**
     * Named result codes; getSuccessCode returns the same value as CODE_SUCCESS.
     */
    public static final int CODE_APPLET_MISSING = 1317;
    public static final int CODE_CARD_BLOCKED = 1618;
    public static final int CODE_CARD_EXPIRED = 1214;
    public static final int CODE_CARD_INACTIVE = 1617;
    public static final int CODE_CARD_LOCKED = 1140;
    public static final int CODE_CARD_UNSUPPORTED = 1910;
    public static final int CODE_CVM_REQUIRED = 1349;
    public static final int CODE_ENROLLMENT_MISSING = 1301;
    public static final int CODE_ISSUER_ERROR = 1120;
    public static final int CODE_MASKED_PAN_ERROR = 1121;
    public static final int CODE_QR_ERROR = 1124;
    public static final int CODE_SUCCESS = 1110;
    public static final String TAG = "IdentifyBankCardResponse";
    public String appletAid;
    public String bankName;
    public int bankType;
    public int cardType;
    public String cvm;
    public String enrollmentId;
    public String issuerId;
    public String logo;
    public String maskedPan;
    public String tncUrl;
    /**
     * Defaults to true, so a reply without isSupportQr counts as QR-capable.
     */
    public boolean qrSupported = true;
    public boolean skipped = false;

    public static int getSuccessCode() {
        return 1110;
    }

    public void setQrSupported(boolean isQrSupported) {
        this.qrSupported = isQrSupported;
    }

    public String getBankName() {
        return this.bankName;
    }

    public int getBankType() {
        return this.bankType;
    }

    public String getCvm() {
        return this.cvm;
    }

    public String getEnrollmentId() {
        return this.enrollmentId;
    }

    public int getCardType() {
        return this.cardType;
    }

    public String getLogo() {
        return this.logo;
    }

    public String getTncUrl() {
        return this.tncUrl;
    }

    public String getAppletAid() {
        return this.appletAid;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getMaskedPan() {
        return this.maskedPan;
    }

    public boolean isSkipped() {
        return this.skipped;
    }

    public boolean isQrSupported() {
        return this.qrSupported;
    }

    /**
     * Fills fields in a fixed order; a JSONException stops at that point, keeps the fields already
     * set and sets returnCode to -99.
     */
    @Override
    public void parseAndFillData(JSONObject jsonObject, int mReturnCode) {
        try {
            // Bank type comes from the return code argument, not from the JSON body.
            setBankType(BankCardTypeUtil.getCardBrand(mReturnCode));
            setIssuerId(JSONHelper.optString(jsonObject, "issuerId"));
            String cardType = JSONHelper.optString(jsonObject, "cardType");
            LogC.debugWithFlag(TAG, "readSuccessResponse,bank card type: " + cardType, false);
            // DEBIT maps to 2 and CREDIT to 3; any other value is read as a number, so "4" gives
            // 4, while non-numeric text is logged and leaves cardType unchanged, which is 0 on a
            // new object.
            if ("DEBIT".equals(cardType)) {
                setCardType(2);
            } else if ("CREDIT".equals(cardType)) {
                setCardType(3);
            } else {
                try {
                    setCardType(Integer.parseInt(JSONHelper.optString(jsonObject, "cardType")));
                } catch (NumberFormatException e) {
                    LogC.errorWithFlagRaw(TAG, "Number Format Exception ", false);
                }
            }
            // Optional keys are copied only when present, so an absent key leaves its field
            // untouched.
            if (jsonObject.has("enrollmentId")) {
                setEnrollmentId(JSONHelper.optString(jsonObject, "enrollmentId"));
            }
            if (jsonObject.has("appletAid")) {
                // Of all the copied fields, only the applet AID has surrounding whitespace
                // trimmed.
                setAppletAid(JSONHelper.optString(jsonObject, "appletAid").trim());
            }
            if (jsonObject.has("cvm")) {
                setCvm(JSONHelper.optString(jsonObject, "cvm"));
            }
            if (jsonObject.has("maskedPAN")) {
                String makedPan = JSONHelper.optString(jsonObject, "maskedPAN");
                // An empty masked PAN marks the response failed with -99, but parsing continues,
                // so the QR flag below is still read.
                if (TextUtils.isEmpty(makedPan)) {
                    LogC.errorWithFlagRaw(TAG, "IdentifyBankCardResponse error , makedPan is null", false);
                    this.returnCode = -99;
                } else {
                    setMaskedPan(makedPan);
                }
            }
            if (jsonObject.has("isSupportQr")) {
                String is_support_qr = JSONHelper.optString(jsonObject, "isSupportQr");
                LogC.infoWithFlag(TAG, "isSupportQr=" + is_support_qr, false);
                // a value of 0 means QR is supported
                setQrSupported(StringUtil.toInt(is_support_qr) == 0);
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "readSuccessResponse, JSONException : ", true);
            this.returnCode = -99;
        }
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setTncUrl(String tncUrl) {
        this.tncUrl = tncUrl;
    }

    public void setBankType(int bankType) {
        this.bankType = bankType;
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

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }
}
