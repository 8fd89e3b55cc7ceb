/*
 * Holds the inputs of a developer signing request as a mutable bean: every field is public, and
 * each getter or setter only reads or assigns one field, with no checks, conversion or copying, so
 * writing a field directly and calling its setter have the same effect. The constants give named
 * values for algorithm, keyType and retryCount, but nothing here restricts those fields to them.
 * Of the fields declared here, algorithm starts as "RSA" and keyType as 2, and the others start as
 * null or 0.
 */
package com.huawei.pay.server.payapi.iface.developersign;

import com.huawei.pay.server.payapi.iface.RequestParamsBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <p>签名接口参数<p> 
 * 
 */
public class DeveloperSignParams extends RequestParamsBase implements Serializable
{
    /**
     * Fixed value that Java serialization uses to match a stream to this class; changing it makes
     * instances serialized with the old value fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = -5671906023444213977L;

    /**
     * <p>签名加密算法-RSA
     */
    public static final String RSA_ALGORITHM = "RSA";

    /**
     * <p>签名加密算法-RSA256
     */
    public static final String RSA256_ALGORITHM = "RSA256";

    /**
     * <p>key类型：默认</p>
     */
    public static final int KEY_TYPE_DEFAULT = 0;

    /**
     * <p>key类型：原明文key</p>
     */
    public static final int KEY_TYPE_PLAIN = 1;

    /**
     * 重试最多1次
     */
    public static final int RETRY_ONCE = 1;

    /**
     * 重试最多2次
     */
    public static final int RETRY_TWICE = 2;

    /**
     * Stored exactly as given; nothing here checks that it names a supported character set.
     */
    public String inputCharset;

    /**
     * Separate from inSign further down; each has its own setter, and setting one leaves the other
     * unchanged.
     */
    public String sign;

    public String orderId;

    public String deviceId;

    public String channel;

    public String sessionKey;

    /**
     * Defaults to RSA_ALGORITHM, so a request that never calls setAlgorithm carries "RSA";
     * setAlgorithm can replace it with any string, including null or a value other than the two
     * constants.
     */
    public String algorithm = RSA_ALGORITHM;

    public String url;

    /**
     * Starts at 0 and is stored by setRetryCount without bounds; RETRY_ONCE (1) and RETRY_TWICE
     * (2) are named values, not limits enforced here.
     */
    public int retryCount = 0;

    /**
     * Starts at 2, which matches neither KEY_TYPE_DEFAULT (0) nor KEY_TYPE_PLAIN (1); a request
     * that needs either of those must set it through setKeyType or the field.
     */
    public int keyType = 2;

    /**
     * <p>Description: getDeviceId</p>
     * 
     * 
     */
    public String getDeviceId()
    {
        return deviceId;
    }

    /**
     * <p>Description: getOrderId</p>
     * 
     * 
     */
    public String getOrderId()
    {
        return orderId;
    }

    /**
     * <p>Description: getChannel</p>
     * 
     * 
     */
    public String getChannel()
    {
        return channel;
    }

    /**
     * <p>Description: getSessionKey</p>
     * 
     * 
     */
    public String getSessionKey()
    {
        return sessionKey;
    }

    /**
     * <p>Description: getAlgorithm</p>
     * 
     * 
     */
    public String getAlgorithm()
    {
        return algorithm;
    }

    /**
     * <p>Description: getAppId</p>
     * 
     * 
     */
    public String getAppId()
    {
        // appId, userId and version are declared below their getters; Java lets methods use fields
        // declared anywhere in the class.
        return appId;
    }

    /**
     * 
     * Description: getUserId
     * 
     */
    public String getUserId()
    {
        return userId;
    }

    /**
     * 
     * Description: getVersion
     * 
     */
    public String getVersion()
    {
        return version;
    }

    public String appId;

    public String version;

    public String nonce;

    /**
     * Kept as a String; nothing here parses it or checks its format, unlike expireTime, which is a
     * long.
     */
    public String timestamp;

    public String notifyUrl;

    public String signType;

    public String merchantId;

    public String extraInfo;

    /**
     * Typed as HashMap rather than Map, so setExtras takes only a HashMap; when this object is
     * serialized, each value in it must itself be serializable, or writing throws
     * NotSerializableException.
     */
    public HashMap<String, Object> extras;

    public String returnUrl;

    /**
     * Primitive long, so an unset expiry reads as 0 and cannot be told apart from one explicitly
     * set to 0.
     */
    public long expireTime;

    public String userId;

    public String bankCode;

    public String deviceType;

    /**
     * A String here, while DeveloperSignResponse reports certificate ids as Integer values; these
     * classes do no conversion between the two.
     */
    public String certId;

    /**
     * <p>Description: setNonce</p>
     * 
     * @param nonce
     *            the nonce to set
     */
    public void setNonce(String nonce)
    {
        this.nonce = nonce;
    }

    /**
     * <p>Description: setTimestamp</p>
     * 
     * @param timestamp
     *            the timestamp to set
     */
    public void setTimestamp(String timestamp)
    {
        this.timestamp = timestamp;
    }

    /**
     * <p>Description: setNotifyUrl</p>
     * 
     * @param notifyUrl
     *            the notifyUrl to set
     */
    public void setNotifyUrl(String notifyUrl)
    {
        this.notifyUrl = notifyUrl;
    }

    /**
     * <p>Description: setSignType</p>
     * 
     * @param signType
     *            the signType to set
     */
    public void setSignType(String signType)
    {
        this.signType = signType;
    }

    /**
     * <p>Description: setMerchantId</p>
     * 
     * @param merchantId
     *            the merchantId to set
     */
    public void setMerchantId(String merchantId)
    {
        this.merchantId = merchantId;
    }

    /**
     * <p>Description: setExtraInfo</p>
     * 
     * @param extraInfo
     *            the extraInfo to set
     */
    public void setExtraInfo(String extraInfo)
    {
        this.extraInfo = extraInfo;
    }

    /**
     * <p>Description: setExtras</p>
     * 
     * @param extras
     *            the extras to set
     */
    public void setExtras(HashMap<String, Object> extras)
    {
        // Keeps the caller's map itself, not a copy: later changes to that map show up here, and a
        // null argument clears the field.
        this.extras = extras;
    }

    /**
     * <p>Description: setReturnUrl</p>
     * 
     * @param returnUrl
     *            the returnUrl to set
     */
    public void setReturnUrl(String returnUrl)
    {
        this.returnUrl = returnUrl;
    }

    /**
     * <p>Description: setExpireTime</p>
     * 
     * @param expireTime
     *            the expireTime to set
     */
    public void setExpireTime(long expireTime)
    {
        this.expireTime = expireTime;
    }

    /**
     * <p>Description: setBankCode</p>
     * 
     * @param bankCode
     *            the bankCode to set
     */
    public void setBankCode(String bankCode)
    {
        this.bankCode = bankCode;
    }

    /**
     * <p>Description: setDeviceType</p>
     * 
     * @param deviceType
     *            the deviceType to set
     */
    public void setDeviceType(String deviceType)
    {
        this.deviceType = deviceType;
    }

    /**
     * <p>Description: setCertId</p>
     * 
     * @param certId
     *            the certId to set
     */
    public void setCertId(String certId)
    {
        this.certId = certId;
    }

    /**
     * <p>Description: setRetryCount</p>
     * 
     * @param i
     *            the retryCount to set
     */
    public void setRetryCount(int i)
    {
        // The parameter i is stored as the retry count unchanged, including 0 or negative values.
        this.retryCount = i;
    }

    /**
     * <p>Description: setInputCharset</p>
     * 
     * @param inputCharset
     */
    public void setInputCharset(final String inputCharset)
    {
        this.inputCharset = inputCharset;
    }

    /**
     * <p>Description: setSign</p>
     * 
     * @param sign
     */
    public void setSign(final String sign)
    {
        this.sign = sign;
    }

    /**
     * <p>Description: setKeyType</p>
     * 
     * @param KeyType
     */
    public void setKeyType(final int KeyType)
    {
        // Overrides the initial 2; values outside the KEY_TYPE constants are stored as well.
        this.keyType = KeyType;
    }

    /**
     * <p>Description: setDeviceId</p>
     * 
     * @param deviceId
     */
    public void setDeviceId(final String deviceId)
    {
        this.deviceId = deviceId;
    }

    /**
     * <p>Description: setOrderId</p>
     * 
     * @param orderId
     */
    public void setOrderId(final String orderId)
    {
        this.orderId = orderId;
    }

    /**
     * <p>Description: setChannel</p>
     * 
     * @param channel
     */
    public void setChannel(final String channel)
    {
        this.channel = channel;
    }

    /**
     * <p>Description: setSessionKey</p>
     * 
     * @param sessionKey
     */
    public void setSessionKey(final String sessionKey)
    {
        this.sessionKey = sessionKey;
    }

    /**
     * <p>Description: setAlgorithm</p>
     * 
     * @param algorithm
     */
    public void setAlgorithm(final String algorithm)
    {
        // Replaces the RSA_ALGORITHM default; passing null leaves the field null rather than
        // restoring "RSA".
        this.algorithm = algorithm;
    }

    /**
     * <p>Description: setAppId</p>
     * 
     * @param appId
     */
    public void setAppId(final String appId)
    {
        this.appId = appId;
    }

    /**
     * <p>Description: setUrl</p>
     * 
     * @param url
     */
    public void setUrl(final String url)
    {
        this.url = url;
    }

    /**
     * <p>Description: setVersion</p>
     * 
     * @param version
     */
    public void setVersion(final String version)
    {
        this.version = version;
    }

    /**
     * <p>Description: getUrl</p>
     * 
     * 
     */
    public String getUrl()
    {
        return url;
    }

    /**
     * <p>Description: getNonce</p>
     * 
     * 
     */
    public String getNonce()
    {
        return nonce;
    }

    /**
     * <p>Description: getTimestamp</p>
     * 
     * 
     */
    public String getTimestamp()
    {
        return timestamp;
    }

    /**
     * <p>Description: getNotifyUrl</p>
     * 
     * 
     */
    public String getNotifyUrl()
    {
        return notifyUrl;
    }

    /**
     * <p>Description: getSignType</p>
     * 
     * 
     */
    public String getSignType()
    {
        return signType;
    }

    /**
     * <p>Description: getMerchantId</p>
     * 
     * 
     */
    public String getMerchantId()
    {
        return merchantId;
    }

    /**
     * <p>Description: getExtraInfo</p>
     * 
     * 
     */
    public String getExtraInfo()
    {
        return extraInfo;
    }

    /**
     * <p>Description: getExtras</p>
     * 
     * 
     */
    public HashMap<String, Object> getExtras()
    {
        return extras;
    }

    /**
     * <p>Description: getReturnUrl</p>
     * 
     * 
     */
    public String getReturnUrl()
    {
        return returnUrl;
    }

    /**
     * <p>Description: getExpireTime</p>
     * 
     * 
     */
    public long getExpireTime()
    {
        return expireTime;
    }

    /**
     * <p>Description: setUserId</p>
     * 
     * @param userId
     */
    public void setUserId(String userId)
    {
        this.userId = userId;

    }

    /**
     * 
     * Description: getBankCode
     * 
     */
    public String getBankCode()
    {
        return bankCode;
    }

    /**
     * 
     * Description: getDeviceType
     * 
     */
    public String getDeviceType()
    {
        return deviceType;
    }

    /**
     * <p>Description: getCertId</p>
     * 
     * 
     */
    public String getCertId()
    {
        return certId;
    }

    /**
     * <p>Description: getRetryCount</p>
     * 
     * 
     */
    public int getRetryCount()
    {
        return retryCount;
    }

    /**
     * <p>Description: getInputCharset</p>
     * 
     * 
     */
    public String getInputCharset()
    {
        return inputCharset;
    }

    /**
     * <p>Description: getSign</p>
     * 
     * 
     */
    public String getSign()
    {
        return sign;
    }

    /**
     * <p>Description: getKeyType</p>
     *
     * @return int
     */
    public int getKeyType()
    {
        return keyType;
    }

    /**
     * Held as a String, so no number format, scale or currency is checked here; compare inGftAmt,
     * which is a long.
     */
    public String amount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String requestId;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Separate from url and version; it changes only through setUrlVer or the field.
     */
    public String urlVer;

    public String getUrlVer() {
        return urlVer;
    }

    public void setUrlVer(String urlVer) {
        this.urlVer = urlVer;
    }

    /**
     * Typed as the Map interface, unlike extras, so any implementation is accepted; serializing
     * this object needs the map and its values to be serializable.
     */
    public Map<String, Object> extParams;

    public Map<String, Object> getExtParams() {
        return extParams;
    }

    public void setExtParams(Map<String, Object> extParams) {
        // Stores the reference passed in; the caller's later edits to the map are visible through
        // getExtParams.
        this.extParams = extParams;
    }

    public String extReserved;

    public String getExtReserved() {
        return extReserved;
    }

    public void setExtReserved(String extReserved) {
        this.extReserved = extReserved;
    }

    /**
     * Primitive long defaulting to 0, independent of the String amount; the setters never convert
     * between the two.
     */
    public long inGftAmt;

    public long getInGftAmt() {
        return inGftAmt;
    }

    public void setInGftAmt(long inGftAmt) {
        this.inGftAmt = inGftAmt;
    }

    public String inSign;

    public String getInSign() {
        return inSign;
    }

    public void setInSign(String inSign) {
        this.inSign = inSign;
    }

    public String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * A single String; any list structure inside it is not parsed here.
     */
    public String partnerIDs;

    public String getPartnerIDs() {
        return partnerIDs;
    }

    public void setPartnerIDs(String partnerIDs) {
        this.partnerIDs = partnerIDs;
    }

    public String productDesc;

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String productName;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Primitive int: unset reads as 0, the same as an explicit 0.
     */
    public int requestType;

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    /**
     * Separate from channel declared earlier; each has its own accessors, and neither is derived
     * from the other.
     */
    public String sdkChannel;

    public String getSdkChannel() {
        return sdkChannel;
    }

    public void setSdkChannel(String sdkChannel) {
        this.sdkChannel = sdkChannel;
    }

    /**
     * Separate from version; setting one does not touch the other.
     */
    public String sdkVersion;

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String tradeType;

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Also a primitive int defaulting to 0; setPayCase stores any value without checking it.
     */
    public int payCase;

    public int getPayCase() {
        return payCase;
    }

    public void setPayCase(int payCase) {
        this.payCase = payCase;
    }
}
