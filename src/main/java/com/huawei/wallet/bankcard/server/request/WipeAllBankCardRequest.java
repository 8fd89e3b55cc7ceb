/*
 * Builds the body of the wipe.device command on top of BankCardCommonRequest. getDataJson wraps
 * the supplied header with a millisecond request id and whichever of cplc, event, imFlag, source
 * and brand carry values. getSource turns the stored source name into a two-digit code. The int
 * brand feeds both the body and getCommonRequestSpiMode. A null header or a JSONException makes
 * the body null.
 */
package com.huawei.wallet.bankcard.server.request;

import android.text.TextUtils;

import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class WipeAllBankCardRequest extends BankCardCommonRequest {
    /**
     * The brand value treated as none. A brand of 0, which is also the int default, is left out of
     * the body.
     */
    private static final String DEFULT_BRAND = "0";
    private static final String TAG = "WipeAllBankCardRequest";
    public static final String WIPE_ALL_CUP_CARD = "10";
    public static final String WIPE_DEVICE_SOURCE_CHANGE_ACCOUNT = "03";
    public static final String WIPE_DEVICE_SOURCE_DEFAULT = "00";
    public static final String WIPE_DEVICE_SOURCE_LOGOUT = "02";
    public static final String WIPE_DEVICE_SOURCE_RESET = "01";
    public static final String WIPE_DEVICE_SOURCE_RESET_NO_PUSH = "04";
    private int brand;
    private String event;
    private String imFlag;
    private String source;

    /**
     * Always called by getDataJson with this, so request and this are the same object.
     */
    private JSONObject createDataStr(JSONObject header, WipeAllBankCardRequest request) {
        if (header == null) {
            return null;
        }
        LogC.debugWithFlag(TAG, "createDataStr headerStr : " + header.toString(), true);
        JSONObject data = new JSONObject();
        try {
            data.put("header", header);
            // The current time in milliseconds as a decimal string, so two bodies built in the
            // same millisecond share an id.
            data.put("requestId", "" + System.currentTimeMillis());
            if (!StringUtil.isEmpty(request.getCplc(), true)) {
                data.put("cplc", request.getCplc());
            }
            if (!StringUtil.isEmpty(request.getEvent(), true)) {
                data.put("event", request.getEvent());
            }
            if (!StringUtil.isEmpty(request.getImFlag(), true)) {
                data.put("imFlag", request.getImFlag());
            }
            // getSource always returns one of its codes, never null or empty, so this check always
            // passes and source is present in every body.
            String source = request.getSource();
            if (!StringUtil.isEmpty(source, true)) {
                data.put("source", source);
            }
            // String.valueOf of an int is never empty, so only the comparison with "0" decides.
            // Brand 3 gives "3" and adds cardBrand 3; brand 0 gives "0" and the key is left out.
            String brandStr = String.valueOf(request.getBrand());
            if (!StringUtil.isEmpty(brandStr, true) && !TextUtils.equals(DEFULT_BRAND, brandStr)) {
                data.put("cardBrand", this.brand);
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "createDataStr, params invalid.", false);
            return null;
        }
        return data;
    }

    public int getBrand() {
        return this.brand;
    }

    @Override // com.huawei.wallet.bankcard.server.request.BankCardCommonRequest
    public int getCommonRequestSpiMode() {
        // Passes the brand as a decimal string, for example 3 as "3", to
        // BankCardTypeUtil.getSpiMode.
        return BankCardTypeUtil.getSpiMode("" + getBrand());
    }

    @Override // com.huawei.wallet.bankcard.server.request.BankCardCommonRequest
    public JSONObject getDataJson(JSONObject header) {
        return createDataStr(header, this);
    }

    public String getEvent() {
        return this.event;
    }

    public String getImFlag() {
        return this.imFlag;
    }

    @Override // com.huawei.wallet.bankcard.server.request.BankCardCommonRequest
    public String getRequestCmd() {
        return "wipe.device";
    }

    /**
     * Maps three known source names to "02", "03" and "04"; any other value, including null,
     * yields "00". TextUtils.equals compares exactly, so a stored name must match the literal
     * character for character, case and spacing included.
     */
    public String getSource() {
        return TextUtils.equals(this.source, "HandSetAccountLogout ") ? "02" : TextUtils.equals(this.source, "HandSetAccountRemove") ? "03" : TextUtils.equals(this.source, "HandSetResetBeforeReboot") ? "04" : "00";
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setImFlag(String imFlag) {
        this.imFlag = imFlag;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
