/*
 * Holds what is sent when a payment result is reported: channel, pay type, order and trade
 * numbers, amount, package and application ids, product data, a Y/A sign content and sign, partner
 * ids, request id, trade time, user data, an error message and return code, a gift amount, and
 * device and account ids. It extends the shared request base, and every member is a plain getter
 * and setter pair with no checks. The only non-null default is signType, which starts as "RSA".
 */
package com.huawei.pay.server.payapi.iface.pay;

import com.huawei.pay.server.payapi.iface.RequestParamsBase;

public class ReportPayResultParams extends RequestParamsBase
{
    // RSA256签名
    public static final String SIGN_TYPE_RSA256 = "RSA256";
    
    /**
     * Plain RSA signature type; it is the starting value of signType.
     */
    public static final String SIGN_TYPE_RSA = "RSA";
    
    private String channel;
    
    // 支付类型
    private String payType;
    
    // 支付订单号
    private String orderNo;
    
    // 交易号
    private String tradeNo;
    
    // 订单金额
    private String amount;
    
    // 包名
    private String packageName;
    
    // 应用ID
    private String applicationId;
    
    // 商品名称
    private String productName;
    
    // 商品描述
    private String productDesc;
    
    // Y/A签名内容
    private String yeeOrAliPaySignContent;
    
    // Y/A签名
    private String yeeOrAliPaySign;
    
    // 合作方ID
    private String partnerIds;
    
    // 支付请求Id
    private String reportPayRequestId;
    
    // 交易时间
    private String tradeTime;
    
    // 用户ID
    private String userId;
    
    // 错误描述
    private String errMsg;
    
    // 返回码
    private String returnCode;
    
    /**
     * 签名类型
     */
    private String signType = SIGN_TYPE_RSA;
    
    /**
     * A long defaulting to 0, exposed as InGftAmt through its accessors; no unit or range is
     * checked.
     */
    private long inGftAmount;
    
    // 用户名
    private String userName;
    
    /**
     * 
     * 用户名
     */
    public String getUserName()
    {
        return userName;
    }
    
    public void setUserName(String userName)
    {
        this.userName = userName;
    }
    
    /**
     * 
     * 用户ID
     */
    public String getUserId()
    {
        return userId;
    }
    
    public void setUserId(String userId)
    {
        this.userId = userId;
    }
    
    /**
     * 
     * 应用ID
     */
    public String getApplicationID()
    {
        // Accessor names use ApplicationID while the field is applicationId.
        return applicationId;
    }
    
    public void setApplicationID(String applicationID)
    {
        this.applicationId = applicationID;
    }
    
    /**
     * 
     * 合作方ID
     */
    public String getPartnerIDs()
    {
        return partnerIds;
    }
    
    public void setPartnerIDs(String partnerIDs)
    {
        this.partnerIds = partnerIDs;
    }
    
    /**
     * 渠道类型
     */
    public String getChannel()
    {
        return channel;
    }
    
    public void setChannel(String channel)
    {
        this.channel = channel;
    }
    
    /**
     * 支付类型
     */
    public String getPayType()
    {
        // Pay type here is a String, unlike the int payType of PayRequestParams, so the value must
        // be converted when one is built from the other.
        return payType;
    }
    
    public void setPayType(String payType)
    {
        this.payType = payType;
    }
    
    /**
     * 支付订单号
     */
    public String getOrderNo()
    {
        return orderNo;
    }
    
    public void setOrderNo(String orderNo)
    {
        this.orderNo = orderNo;
    }
    
    /**
     * 交易号
     */
    public String getTradeNo()
    {
        return tradeNo;
    }
    
    public void setTradeNo(String tradeNo)
    {
        this.tradeNo = tradeNo;
    }
    
    /**
     * 订单金额
     */
    public String getAmount()
    {
        return amount;
    }
    
    /**
     * Amount is kept as text, as in PayRequestParams; no number check is done.
     */
    public void setAmount(String amount)
    {
        this.amount = amount;
    }
    
    /**
     * 包名
     */
    public String getPackageName()
    {
        return packageName;
    }
    
    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }
    
    /**
     * 商品名称
     */
    public String getProductName()
    {
        return productName;
    }
    
    public void setProductName(String productName)
    {
        this.productName = productName;
    }
    
    /**
     * 商品描述
     */
    public String getProductDesc()
    {
        return productDesc;
    }
    
    /**
     * The parameter name productDes differs from the field; the value is stored unchanged.
     */
    public void setProductDesc(String productDes)
    {
        this.productDesc = productDes;
    }
    
    /**
     * Y/A签名内容
     */
    public String getYeeOrAliPaySignContent()
    {
        return yeeOrAliPaySignContent;
    }
    
    public void setYeeOrAliPaySignContent(String yeeOrAliPaySignContent)
    {
        this.yeeOrAliPaySignContent = yeeOrAliPaySignContent;
    }
    
    /**
     * Y/A签名
     */
    public String getYeeOrAliPaySign()
    {
        return yeeOrAliPaySign;
    }
    
    /**
     * Sign and sign content are stored separately; this class does not verify one against the
     * other.
     */
    public void setYeeOrAliPaySign(String yeeOrAliPaySign)
    {
        this.yeeOrAliPaySign = yeeOrAliPaySign;
    }
    
    /**
     * Accessors use ReportPayRequestID for the reportPayRequestId field.
     */
    public String getReportPayRequestID()
    {
        return reportPayRequestId;
    }
    
    public void setReportPayRequestID(String reportPayRequestID)
    {
        this.reportPayRequestId = reportPayRequestID;
    }
    
    public String getSignType()
    {
        return signType;
    }
    
    /**
     * Overrides the "RSA" default; SIGN_TYPE_RSA256 or any other string, null included, is stored
     * as given.
     */
    public void setSignType(String signType)
    {
        this.signType = signType;
    }
    
    public String getTradeTime()
    {
        return tradeTime;
    }
    
    /**
     * Trade time is kept as text with no format check.
     */
    public void setTradeTime(String tradeTime)
    {
        this.tradeTime = tradeTime;
    }
    
    /**
     * 错误描述
     * 
     * @return
     */
    public String getErrMsg()
    {
        return errMsg;
    }
    
    public void setErrMsg(String errMsg)
    {
        this.errMsg = errMsg;
    }
    
    // 返回码
    public String getReturnCode()
    {
        return returnCode;
    }
    
    /**
     * Kept independently of errMsg; setting one does not touch the other.
     */
    public void setReturnCode(String returnCode)
    {
        this.returnCode = returnCode;
    }
    
    public long getInGftAmt()
    {
        return inGftAmount;
    }
    
    public void setInGftAmt(long amt)
    {
        this.inGftAmount = amt;
    }

    /**
     * Public as well as wrapped by accessors, so it can be set directly; deviceId and deviceuuID
     * below follow the same pattern.
     */
    public String accountId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Separate from deviceId; both are stored as given and neither is derived from the other.
     */
    public String deviceuuID;

    public String getDeviceuuID() {
        return deviceuuID;
    }

    public void setDeviceuuID(String deviceuuID) {
        this.deviceuuID = deviceuuID;
    }
}
