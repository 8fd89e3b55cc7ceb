/*
 * Builds the JSON body of the "nfc.checkCard" request from public fields the caller fills.
 * getDataJson hands the caller's header and this object to buildDataJson. That method copies the
 * header and cplc, chooses the card number's key and extra device data by card brand, adds each
 * optional string only when it is non-empty, and joins the query list with '|'. It then stamps
 * cardBrand and a requestId. The same brand, as decimal text, selects the SPI mode through
 * BankCardTypeUtil, and a JSON failure yields null instead of a partial body.
 */
package com.huawei.nfc.request;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.server.request.BankCardCommonRequest;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentifyBankCardRequest extends BankCardCommonRequest {
    public static final String TAG = "IdentifyBankCardRequest";

    /**
     * Written under "pan" or "pan1" depending on cardBrand; see buildDataJson.
     */
    public String pan;

    public String lastFourDigits;

    public String cipheredPan;

    public List<String> queryCombination;

    public String checkType;

    public String caller;

    public int cardBrand;

    public String version;

    public String fullCardNo;

    public String inAppInfo;

    public String oldDeviceId;

    /**
     * Reads every value from the request argument, not from this; getDataJson passes this, so the
     * two are the same object there. A null headerJson returns null before anything is logged or
     * built, which also keeps the debug line from calling toString on null.
     */
    public final JSONObject buildDataJson(JSONObject headerJson,
            IdentifyBankCardRequest identifyBankCardRequest) {
        if (headerJson == null) {
            return null;
        }

        LogC.debug(TAG, "createDataStr headerStr " + headerJson.toString(), true);

        JSONObject identifyBankCardRequestJson = new JSONObject();

        try {
            identifyBankCardRequestJson.put("header", headerJson);
            // With org.json, put with a null value removes the key, so a request without cplc
            // simply lacks the key rather than carrying a JSON null.
            identifyBankCardRequestJson.put("cplc", identifyBankCardRequest.getCplc());

            // Compares the brand as text, so this branch runs exactly when cardBrand is 12. For
            // example, cardBrand 12 sends the number as "pan1" with Build.MODEL as "terminal",
            // while cardBrand 0 (the unset default) sends it as "pan" with no terminal.
            if (TextUtils.equals("12", String.valueOf(identifyBankCardRequest.getCardBrand()))) {
                identifyBankCardRequestJson.put("pan1", identifyBankCardRequest.getPan());
                identifyBankCardRequestJson.put("terminal", Build.MODEL);
                // caller and inAppInfo go out together or not at all. inAppInfo only has to be
                // non-null, so an empty string passes, but caller must be non-empty; neither is
                // sent for any brand other than 12.
                if (identifyBankCardRequest.getInAppInfo() != null && !TextUtils.isEmpty(
                        identifyBankCardRequest.getCaller())) {
                    identifyBankCardRequestJson.put("caller", identifyBankCardRequest.getCaller());
                    identifyBankCardRequestJson
                            .put("inAppInfo", identifyBankCardRequest.getInAppInfo());
                }
            } else {
                identifyBankCardRequestJson.put("pan", identifyBankCardRequest.getPan());
            }

            // version, checkType and fullCardNo are each added only when non-empty, so both null
            // and "" leave the key out.
            if (!TextUtils.isEmpty(identifyBankCardRequest.getVersion())) {
                identifyBankCardRequestJson.put("version", identifyBankCardRequest.getVersion());
            }

            if (!TextUtils.isEmpty(identifyBankCardRequest.getCheckType())) {
                identifyBankCardRequestJson
                        .put("checkType", identifyBankCardRequest.getCheckType());
            }

            if (!TextUtils.isEmpty(identifyBankCardRequest.getFullCardNo())) {
                identifyBankCardRequestJson
                        .put("fullCardNo", identifyBankCardRequest.getFullCardNo());
            }

            // Joins the items in list order with '|' between them. For example, ["A", "B", "C"]
            // becomes "A|B|C" and ["A"] stays "A". A null item is appended as the text "null" by
            // StringBuilder and string concatenation.
            if (!Util.isListEmpty(identifyBankCardRequest.getQueryCombination())) {
                StringBuilder queryCombinationValue = new StringBuilder();
                for (int queryCombinationCount = 0; queryCombinationCount
                        < identifyBankCardRequest.getQueryCombination()
                        .size(); queryCombinationCount++) {
                    if (queryCombinationCount == 0) {
                        queryCombinationValue.append(
                                identifyBankCardRequest.getQueryCombination()
                                        .get(queryCombinationCount));
                    } else {
                        queryCombinationValue.append("|" + identifyBankCardRequest
                                .getQueryCombination().get(queryCombinationCount));
                    }
                }

                identifyBankCardRequestJson
                        .put("queryCombination", queryCombinationValue.toString());
            }

            // cardBrand is always sent as a number, 0 when never set. requestId is the millisecond
            // clock as decimal text, so two requests built in the same millisecond carry the same
            // id.
            identifyBankCardRequestJson.put("cardBrand", identifyBankCardRequest.getCardBrand());
            identifyBankCardRequestJson.put("requestId", "" + System.currentTimeMillis());

        } catch (JSONException e) {
            // Any JSONException discards the partly filled object, so the caller gets null, the
            // same result as a missing header.
            identifyBankCardRequestJson = null;
            LogC.error(TAG, "createDataStr, params invalid:JSONException.", false);
        }

        // This info line is logged on both the success path and the failure path.
        LogC.info(TAG, "createDataStr finish, return dataJson.", false);
        return identifyBankCardRequestJson;
    }

    public String getCheckType() {
        return this.checkType;
    }

    public String getPan() {
        return this.pan;
    }

    public String getInAppInfo() {
        return inAppInfo;
    }

    public int getCardBrand() {
        return this.cardBrand;
    }

    public List<String> getQueryCombination() {
        return this.queryCombination;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public String getCaller() {
        return caller;
    }

    public String getCipheredPan() {
        return cipheredPan;
    }

    @Override
    public int getCommonRequestSpiMode() {
        // Turns the int brand into its decimal text before the lookup, e.g. 12 becomes "12" and
        // the unset default becomes "0".
        return BankCardTypeUtil.getSpiMode("" + this.cardBrand);
    }

    @Override
    public JSONObject getDataJson(JSONObject headerJson) {
        return buildDataJson(headerJson, this);
    }

    public String getFullCardNo() {
        return fullCardNo;
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }

    public String getOldDeviceId() {
        return oldDeviceId;
    }

    @Override
    public String getRequestCmd() {
        return "nfc.checkCard";
    }

    public String getVersion() {
        return version;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setInAppInfo(String inAppInfo) {
        this.inAppInfo = inAppInfo;
    }

    public void setCardBrand(int cardBrand) {
        this.cardBrand = cardBrand;
    }

    public void setQueryCombination(List<String> queryCombination) {
        this.queryCombination = queryCombination;
    }


    public void setCaller(String caller) {
        this.caller = caller;
    }

    public void setCipheredPan(String cipheredPan) {
        this.cipheredPan = cipheredPan;
    }
    public void setFullCardNo(String fullCardNo) {
        this.fullCardNo = fullCardNo;
    }

    public void setLastFourDigits(String lastFourDigits) {
        this.lastFourDigits = lastFourDigits;
    }

    public void setOldDeviceId(String deviceId) {
        this.oldDeviceId = deviceId;
    }


    public void setVersion(String version) {
        this.version = version;
    }
}
