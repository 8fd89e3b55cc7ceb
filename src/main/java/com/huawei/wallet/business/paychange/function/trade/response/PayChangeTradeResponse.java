package com.huawei.wallet.business.paychange.function.trade.response;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinBindCardProtocol;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.List;

/**
 * recharge or withdraw response
 *
 */
@KeepNotProguard
public class PayChangeTradeResponse extends PayChangeResponse {
	private static final String TAG = "PayChangeTradeResponse";

    /**
     * Only the first entry is checked by RechargeTradeTask: "SMS" there, together with isNeedAuth
     * "true", triggers OTP.
     */
    private List<String>authType;

    private String cardNo;

    private String extend;

    /**
     * Kept as a string. Callers test it against the exact text "true", so "TRUE" or "1" counts as
     * false.
     */
    private String isNeedAuth;

    /**
     * Compared to "true" by exact text. If it matches, OTP is required whatever authType holds.
     */
    private String isNeedOtp;

    private String mobileNo;

    private String otpType;

    /**
     * get authType
     *
     * @return authType
     */
    public List<String> getAuthType() {
        return authType;
    }

    /**
     * get cardNo
     *
     * @return cardNo
     */
    public String getCardNo() {
        return cardNo;
    }

    /**
     * get extend
     *
     * @return extend
     */
    public String getExtend() {
        return extend;
    }

    /**
     * get extendPolicy
     */
    @Nullable
	public List<CoinBindCardProtocol> getExtendPolicy() {
        // A null or empty extend gives null, not an empty list, so callers must null-check.
        if (StringUtil.isNullOrEmpty(extend)) {
            return null;
        }

        // Parsed anew on each call and not cached, so repeated calls rebuild the list.
        Gson gson = new Gson();
        try {
            // An anonymous TypeToken subclass keeps the generic element type so that Gson builds
            // CoinBindCardProtocol items and not maps.
            Type refType = new TypeToken<List<CoinBindCardProtocol>>() {
            }.getType();
            // The JSON text "null" also yields null.
            return gson.fromJson(extend, refType);
        } catch (JsonSyntaxException e) {
            // Malformed JSON is logged and turned into null, so callers see it the same way as a
            // missing extend.
            LogPayChange.logDebug(TAG, "Deserializable of extend failed", false);
            return null;
        }
    }

    /**
     * get isNeedAuth
     *
     * @return isNeedAuth
     */
    public String getIsNeedAuth() {
        return isNeedAuth;
    }

    /**
     * get isNeedOtp
     *
     * @return isNeedOtp
     */
    public String getIsNeedOtp() {
        return isNeedOtp;
    }

    /**
     * get mobileNo
     *
     * @return mobileNo
     */
    public String getMobileNo() {
        return mobileNo;
    }

    /**
     * get otpType
     *
     * @return otpType
     */
    public String getOtpType() {
        return otpType;
    }

    /**
     * set authType
     *
     * @param authType
     *            authType
     */
    public void setAuthType(List<String>authType) {
        this.authType = authType;
    }

    /**
     * set cardNo
     *
     * @param cardNo
     *            cardNo
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * set extend
     *
     * @param extend
     *            extend
     */
    public void setExtend(String extend) {
        this.extend = extend;
    }

    /**
     * set isNeedAuth
     *
     * @param isNeedAuth
     *            isNeedAuth
     */
    public void setIsNeedAuth(String isNeedAuth) {
        this.isNeedAuth = isNeedAuth;
    }

    /**
     * set isNeedOtp
     *
     * @param isNeedOtp
     *            isNeedOtp
     */
    public void setIsNeedOtp(String isNeedOtp) {
        this.isNeedOtp = isNeedOtp;
    }

    /**
     * set mobileNo
     *
     * @param mobileNo
     *            mobileNo
     */
    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    /**
     * set otpType
     *
     * @param otpType
     *            otpType
     */
    public void setOtpType(String otpType) {
        this.otpType = otpType;
    }
}
