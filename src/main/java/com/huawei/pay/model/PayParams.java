/*
 * Holds the parameters of one payment request and checks them before use. The constructor seeds
 * userId and applicationId from Configurations, along with the default mode, CNY currency, style
 * and RSA sign type; setters fill in the rest. isParamsInvalid walks the required fields and
 * amount rules. The amount is kept as a decimal yuan string, and getAmountFen converts it to
 * hundredths so it can be compared with gftAmount.
 */
package com.huawei.pay.model;

import android.text.TextUtils;

import com.huawei.pay.server.payapi.model.BankPayEntity;
import com.huawei.wallet.canstant.Configurations;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.Serializable;
import java.util.HashMap;

public class PayParams implements Serializable {
    /**
     * SIGN_TYPE_RSA: RSA algorithms
     */
    public static final String SIGN_TYPE_RSA = "RSA";

    /**
     * SIGN_TYPE_RSA256: RSA algorithms
     */
    public static final String SIGN_TYPE_RSA256 = "RSA256";

    /**
     * DEFAULT_AMOUNT the default amount
     */
    public static final String DEFAULT_AMOUNT = "10.00";

    /**
     * DEFAULT_MODE the default paymode
     */
    public static final int DEFAULT_MODE = 1;

    /**
     * DEFAULT_FLAG the default payStyle
     */
    public static final int DEFAULT_FLAG = 0;
    private static final long serialVersionUID = 3276340619142163552L;
    public static final String TAG = "PayParams";
    /**
     * inSign
     */
    public String inSign;

    public String requestId;

    public String userName;
    /**
     * userID
     */
    public String userId;

    public boolean debugMode;

    public String callbackUrl;

    public String returnUrl;

    public String extData;

    public String merchantKey;

    /**
     * amount
     * 单位：元
     */
    public String amount;

    /**
     * productName
     */
    public String productName;

    /**
     * productDesc
     */
    public String productDesc;

    public String sign;

    public String tradeSign;

    public String channelId;

    /**
     * 签名类型
     */
    public String signType;

    public String reqSign;

    public String currency;

    /**
     * applicationId
     */
    public String applicationId;

    public String extraInfo;

    public String reserved;

    /**
     * outSign
     */
    public String outSign;

    public String payDescription;

    /**
     * paymode
     */
    public int payMode;

    /**
     * gftAmount
     */
    public long gftAmount = 0;
    /**
     * Created lazily by putExtra; it stays null until the first accepted put or a setExtras call.
     */
    public HashMap<String, Object> extras;
    /**
     * payDetail
     */
    public String payDetail;

    /**
     * callbackSign
     */
    public String callbackSign;

    /**
     * payStyle : the pay dialog style
     */
    public int payStyle;

    public BankPayEntity bankPayEntity;

    public String notifyUrl;

    /**
     * userId and applicationId are read from Configurations here; resetDefaults reads them again
     * later if needed.
     */
    public PayParams() {
        userId = Configurations.getUserId();
        applicationId = Configurations.getApplicationId();
        payMode = DEFAULT_MODE;
        currency = "CNY";
        payStyle = DEFAULT_FLAG;
        signType = SIGN_TYPE_RSA;
    }

    /**
     * Checks in a fixed order and stops at the first failure, logging which field failed; true
     * means invalid. payParams must be non-null.
     */
    public static boolean isParamsInvalid(PayParams payParams) {
        if (TextUtils.isEmpty(payParams.requestId)) {
            LogC.warn(TAG, "the requestID is null or empty.", false);
            return true;
        } else if (TextUtils.isEmpty(payParams.userName)) {
            LogC.warn(TAG, "the userName is null or empty.", false);
            return true;
        } else if (TextUtils.isEmpty(payParams.userId)) {
            LogC.warn(TAG, "the userId is null or empty.", false);
            return true;
        } else if (TextUtils.isEmpty(payParams.applicationId)) {
            LogC.warn(TAG, "the applicationID is null or empty.", false);
            return true;
        } else if (TextUtils.isEmpty(payParams.amount)) {
            LogC.warn(TAG, "the amount is null or empty.", false);
            return true;
        } else if (TextUtils.isEmpty(payParams.productName)) {
            LogC.warn(TAG, "the productName is null or empty.", false);
            return true;
        } else if (TextUtils.isEmpty(payParams.productDesc)) {
            LogC.warn(TAG, "the productDesc is null or empty.", false);
            return true;
        } else if (TextUtils.isEmpty(payParams.sign)) {
            LogC.warn(TAG, "the sign is null or empty.", false);
            return true;
        } else if (payParams.gftAmount > 0 && TextUtils.isEmpty(payParams.inSign)) {
            LogC.warn(TAG, "the gftAmt is greater than 0, but the inSign is null or empty.", false);
            return true;
        } else if (payParams.getAmountFen() <= payParams.gftAmount) {
            LogC.warn(TAG, "amount equals or is less than gftAmt.", false);
            return true;
        } else if (!TextUtils.isEmpty(payParams.signType) && !SIGN_TYPE_RSA.equals(payParams.signType) && !SIGN_TYPE_RSA256
            .equals(payParams.signType)) {
            LogC.warn(TAG, "signType param error. The value must be RSA or RSA256, or not to set the signType param."
                + payParams.signType, false);
            return true;
        } else {
            return false;
        }
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setMerchantKey(String key) {
        this.merchantKey = key;
    }

    /**
     * set the amount(unit : yuan)
     *
     * @param amount the amount of the payStyle(unit : yuan)
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setApplicationId(String key) {
        this.applicationId = key;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * set the default userid, applicationid
     */
    public void resetDefaults() {
        // Only these two fields are refreshed; every other field keeps its value.
        userId = Configurations.getUserId();
        applicationId = Configurations.getApplicationId();
    }

    public void setExtras(HashMap<String, Object> extras) {
        this.extras = extras;
    }

    public void setPayDetail(String callbackSign) {
        this.callbackSign = callbackSign;
    }

    public void setGftAmount(long gftAmount) {
        this.gftAmount = gftAmount;
    }

    public void setInSign(String inSign) {
        this.inSign = inSign;
    }

    public void setReqSign(String reqSign) {
        this.reqSign = reqSign;
    }

    public void setOutSign2(String channelId) {
        this.channelId = channelId;
    }

    public void setSdkVersion(String payDetail) {
        this.payDetail = payDetail;
    }

    /**
     * setPayStyle
     *
     * @param style payStyle
     */
    public void setPayStyle(int style) {
        this.payStyle = style;
    }

    /**
     * Empty keys and null values are dropped without notice, and a repeated key overwrites the
     * earlier value.
     */
    public void putExtra(String key, Object value) {
        if (!TextUtils.isEmpty(key) && (value != null)) {
            if (null == extras) {
                this.extras = new HashMap<String, Object>();
            }

            extras.put(key, value);
        }
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getNotifyUrl() {
        return this.notifyUrl;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getMerchantKey() {
        return this.merchantKey;
    }

    public void setPayDescription(String description) {
        this.payDescription = description;
    }

    public String getAmount() {
        return this.amount;
    }

    /**
     * set the product's description
     *
     * @param productDesc
     */
    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getApplicationId() {
        return this.applicationId;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public void setCallbackUrl(String callback) {
        this.callbackUrl = callback;
    }

    public String getReturnUrl() {
        return this.returnUrl;
    }

    public void setPayMode(int mode) {
        this.payMode = mode;
    }

    public String getCurrency() {
        return this.currency;
    }

    public void setTradeSign(String tradeSign) {
        this.tradeSign = tradeSign;
    }

    public HashMap<String, Object> getExtras() {
        return this.extras;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * The type about sign; other values than RSA and RSA256 are ignored.
     *
     * @param signType sign type, value is RSA or RSA256.
     */
    public void setSignType(String signType) {
        // Any other value, including null, is ignored, and the previous type (RSA by default)
        // stays.
        if (SIGN_TYPE_RSA.equals(signType) || SIGN_TYPE_RSA256.equals(signType)) {
            this.signType = signType;
        }
    }

    public String getPayDetail() {
        return this.callbackSign;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public long getGftAmount() {
        return this.gftAmount;
    }

    public void setOutSign(String outSign) {
        this.outSign = outSign;
    }

    public String getInSign() {
        return this.inSign;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Parses the yuan string and scales it to hundredths: "12.34" gives 1234 and "5" gives 500.
     * Unparsable text is logged and gives 0. amount must be non-null, because parseDouble throws
     * NullPointerException on null and the catch does not handle that.
     */
    public long getAmountFen() {
        double amountFen = 0.00;
        try {
            amountFen = Double.parseDouble(amount);
        } catch (NumberFormatException nfe) {
            LogC.exception(TAG, "getLongAmount() error", nfe, false);
        }
        // Math.round takes the nearest whole hundredth, so binary fraction error from the
        // multiplication does not cut a value short.
        return Math.round(amountFen * 100);
    }

    public String getReqSign() {
        return this.reqSign;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getSdkVersion() {
        return this.payDetail;
    }

    public String getSignType() {
        return signType;
    }

    /**
     * getPayStyle
     *
     * @return payStyle
     */
    public int getPayStyle() {
        return this.payStyle;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getRequestId() {
        return this.requestId;
    }

    /**
     * Never returns null: a null or empty description gives an empty string.
     */
    public String getPayDescription() {
        if (TextUtils.isEmpty(payDescription)) {
            return "";
        } else {
            return payDescription;
        }
    }

    public String getProductDesc() {
        return this.productDesc;
    }

    public String getExtData() {
        return this.extData;
    }

    public String getCallbackUrl() {
        return this.callbackUrl;
    }

    public int getPayMode() {
        return this.payMode;
    }

    public String getSign() {
        return this.sign;
    }

    public String getTradeSign() {
        return this.tradeSign;
    }

    public String getReserved() {
        return this.reserved;
    }

    public String getOutSign() {
        return this.outSign;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public boolean isDebugMode() {
        return this.debugMode;
    }
}
