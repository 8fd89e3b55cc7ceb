/*
 * Collects everything one payment request sends, on top of the shared request base: order data
 * (request id, product, amount, currency, country), caller and device data, signing and token
 * fields, location, passwords, and a bank or combination payment entity. Nearly all members are
 * plain getter and setter pairs that store values as given; the logic lives in three methods.
 * isInPayPassCase decides from payType, and for one type also from cardInfo, whether the request
 * falls in the pay-password case. getPayEntityOfCombination unwraps the combination info
 * null-safely, and isChinaSitePay checks a country code supplied by the caller rather than any
 * field.
 */
package com.huawei.pay.server.payapi.iface.pay;

import android.text.TextUtils;

import com.huawei.pay.model.MyPayType;
import com.huawei.pay.server.payapi.iface.RequestParamsBase;
import com.huawei.pay.server.payapi.model.BankPayEntity;

/**
 * 支付参数
 * 
 */
public class PayRequestParams extends RequestParamsBase
{
    
    /**
     * 支付终端信息
     */
    private int sdkChannel;
    
    private String country;
    
    private String currency;
    
    /**
     * Read only by isInPayPassCase for payType 23, where it is split on '|'; stays null until
     * setCardInfo is called.
     */
    private String cardInfo = null;
    
    public String getCountry()
    {
        return country;
    }
    
    /**
     * Separate from bankPayEntity; getPayEntityOfCombination reads the bank entity inside this
     * object instead.
     */
    private MyPayType.CombinationPayInfo combinationPayInfo = null;
    
    /**
     * Returns true for payType 1, 4, 16 or 20 outright, and for payType 23 only when cardInfo
     * splits on '|' into at least three parts whose first part is not "-1"; every other type,
     * including the default 0, gives false.
     */
    public boolean isInPayPassCase()
    {
        boolean b = false;
        if (payType == 1 || payType == 4 || payType == 16 || payType == 20)
        {
            b = true;
        }
        else if (payType == 23)
        {
            // 卡信息以"|"分隔，至少三段且首段不为-1
            if (!TextUtils.isEmpty(cardInfo))
            {
                // split drops trailing empty strings, so "7||" yields just ["7"] and fails the
                // length test, while "7|a|b" yields three parts and passes; "-1|a|b" also yields
                // three parts but is rejected by the first-part check below.
                String[] result = cardInfo.split("\\|");
                if (result.length >= 3)
                {
                    if (!"-1".equals(result[0]))
                    {
                        b = true;
                    }
                }
            }
            
        }
        return b;
    }
    
    public BankPayEntity getPayEntityOfCombination()
    {
        // A null result means either that no combination info is set or that its getBankPayEntity
        // returned null.
        if (null != combinationPayInfo)
        {
            return combinationPayInfo.getBankPayEntity();
        }
        return null;
    }
    
    public void setCountry(String country)
    {
        this.country = country;
    }
    
    public String getCurrency()
    {
        return currency;
    }
    
    public void setCurrency(String currency)
    {
        this.currency = currency;
    }
    
    private String payRequestId;
    
    private String payRequestUserId;
    
    private String packageName;
    
    private String productName;
    
    private String userName;
    
    private String productDesc;
    
    /**
     * Amount is kept as text; no number format is checked here.
     */
    private String amount;
    
    private String returnUrl;
    
    private String extReserved;
    
    private String partnerIds;
    
    /**
     * Stored as a long with no unit or range check; defaults to 0.
     */
    private long inGftAmount;
    
    private String userIp;//客户端IP地址
    
    private String riskControl;
    
    private String payRequestApplicationId;
    
    private String deviceType;
    
    private String serviceCatalog;
    
    //渠道类型
    private String appPid;
    
    /**
     * Plain int codes; isInPayPassCase gives meaning to 1, 4, 16, 20 and 23, and the default is 0.
     */
    private int payType;
    
    //签名算法
    private String signType;
    
    private String serviceToken;

    private String sdkVersion;
    
    private BankPayEntity bankPayEntity;
    // 指纹密码
    private String fingerPassword;
    
    private String payPassword;
    
    /**
     * 是否免密支付，默认false
     */
    private boolean payByNoPass;
    
    /**
     * Latitude and longitude are kept as text with no range or format check.
     */
    private String latitude;
    
    private String longitude;
    
    private String reservedInfor;
    
    private String expireTime;
    
    private String relatedOrderId;
    
    /**
     * <默认构造函数>
     */
    public PayRequestParams()
    {
    }
    
    /**
     * 商品名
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
     * 商品描述信息
     */
    public String getProductDesc()
    {
        return productDesc;
    }
    
    public void setProductDesc(String productDesc)
    {
        this.productDesc = productDesc;
    }
    
    /**
     * 商品价格
     */
    public String getAmount()
    {
        return amount;
    }
    
    public void setAmount(String amount)
    {
        this.amount = amount;
    }
    
    /**
     * 返回URL
     */
    public String getReturnUrl()
    {
        return returnUrl;
    }
    
    public void setReturnUrl(String returnUrl)
    {
        this.returnUrl = returnUrl;
    }
    
    /**
     * 扩展信息
     */
    public String getExtReserved()
    {
        return extReserved;
    }
    
    public void setExtReserved(String extReserved)
    {
        this.extReserved = extReserved;
    }
    
    /**
     * 合作id
     */
    public String getPartnerIDs()
    {
        return partnerIds;
    }
    
    /**
     * Stores the caller's partner id string as given, with no splitting or checks.
     */
    public void setPartnerIDs(String partnerIDs)
    {
        this.partnerIds = partnerIDs;
    }
    
    public long getInGftAmt()
    {
        return inGftAmount;
    }
    
    /**
     * Accessor names say InGftAmt for the inGftAmount field.
     */
    public void setInGftAmt(long amt)
    {
        this.inGftAmount = amt;
    }
    
    /**
     * 签名类型
     */
    public String getSignType()
    {
        return signType;
    }
    
    /**
     * No default; stays null until set, unlike ReportPayResultParams, whose sign type starts as
     * "RSA".
     */
    public void setSignType(String signType)
    {
        this.signType = signType;
    }
    
    /**
     * 设置银行卡支付信息
     * 
     * @param bankPayRequest
     */
    public void setBankPayEntity(BankPayEntity bankPayRequest)
    {
        this.bankPayEntity = bankPayRequest;
    }
    
    /**
     * 获取银行卡支付信息
     * 
     * @return
     */
    public BankPayEntity getBankPayEntity()
    {
        return bankPayEntity;
    }


    /**
     * 获取serviceToken
     */
    public String getServiceToken()
    {
        return serviceToken;
    }
    
    /**
     * The token is stored as given; this class never reads it itself.
     */
    public void setServiceToken(String serviceToken)
    {
        this.serviceToken = serviceToken;
    }
    
    public String getDeviceType()
    {
        return deviceType;
    }
    
    /**
     * 设备类型
     */
    public void setDeviceType(String deviceType)
    {
        this.deviceType = deviceType;
    }
    
    /**
     * 服务目录
     * 
     */
    public String getServiceCatalog()
    {
        return serviceCatalog;
    }
    
    public void setServiceCatalog(String serviceCatalog)
    {
        this.serviceCatalog = serviceCatalog;
    }
    
    /**
     * sdk版本
     */
    public String getSdkVersion()
    {
        return sdkVersion;
    }
    
    public void setSdkVersion(String sdkVersion)
    {
        this.sdkVersion = sdkVersion;
    }
    
    
    public String getFingerPassword()
    {
        return fingerPassword;
    }
    
    public void setFingerPassword(String fingerPassword)
    {
        this.fingerPassword = fingerPassword;
    }
    
    public String getPayPassword()
    {
        return payPassword;
    }
    
    public void setPayPassword(String payPassword)
    {
        this.payPassword = payPassword;
    }
    
    /**
     * 客户端IP地址
     */
    public String getUserIP()
    {
        return userIp;
    }
    
    /**
     * The address is stored as given; no IPv4 or IPv6 format check is done.
     */
    public void setUserIP(String userIP)
    {
        this.userIp = userIP;
    }
    
    /**
     * 应用支付流水号
     */
    public String getPayRequestId()
    {
        return payRequestId;
    }
    
    public void setPayRequestId(String payRequestId)
    {
        this.payRequestId = payRequestId;
    }
    
    public String getPayRequestUserId()
    {
        return payRequestUserId;
    }
    
    public void setPayRequestUserId(String payRequestUserId)
    {
        this.payRequestUserId = payRequestUserId;
    }
    
    public String getUserName()
    {
        return userName;
    }
    
    public void setUserName(String userName)
    {
        this.userName = userName;
    }
    
    public String getPayRequestApplicationId()
    {
        return payRequestApplicationId;
    }
    
    public void setPayRequestApplicationId(String payRequestApplicationId)
    {
        this.payRequestApplicationId = payRequestApplicationId;
    }
    
    /**
     * 手机应用程序包名
     */
    public String getPackageName()
    {
        return packageName;
    }
    
    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }
    
    public int getSdkChannel()
    {
        return sdkChannel;
    }
    
    public void setSdkChannel(int sdkChannel)
    {
        this.sdkChannel = sdkChannel;
    }
    
    /**
     * 
     * 支付类型
     */
    public int getPayType()
    {
        return payType;
    }
    
    /**
     * Any int is accepted; an unrecognized value simply makes isInPayPassCase return false.
     */
    public void setPayType(int payType)
    {
        this.payType = payType;
    }
    
    /**
     * 获取纬度
     * 
     * @return
     */
    public String getLatitude()
    {
        return latitude;
    }
    
    public void setLatitude(String latitude)
    {
        this.latitude = latitude;
    }
    
    /**
     * 获取经度
     * 
     * @return
     */
    public String getLongitude()
    {
        return longitude;
    }
    
    public void setLongitude(String longitude)
    {
        this.longitude = longitude;
    }
    
    public boolean getPayByNoPass()
    {
        return payByNoPass;
    }
    
    public void setPayByNoPass(boolean payByNoPass)
    {
        this.payByNoPass = payByNoPass;
    }
    
    /**
     * 渠道类型
     * 
     */
    public String getAppPid()
    {
        return appPid;
    }
    
    public void setAppPid(String appPid)
    {
        this.appPid = appPid;
    }
    
    public String getReservedInfor()
    {
        return reservedInfor;
    }
    
    public void setReservedInfor(String reservedInfor)
    {
        this.reservedInfor = reservedInfor;
    }

    public String getCardInfo()
    {
        return cardInfo;
    }

    /**
     * Matters only when payType is 23; no format check is done here, because the split happens in
     * isInPayPassCase.
     */
    public void setCardInfo(String cardInfo)
    {
        this.cardInfo = cardInfo;
    }
    
    public String getExpireTime()
    {
        return expireTime;
    }
    
    /**
     * Expiry time is kept as text; its format is not checked here.
     */
    public void setExpireTime(String expireTime)
    {
        this.expireTime = expireTime;
    }

    public String getRiskControl()
    {
        return riskControl;
    }

    public void setRiskControl(String riskControl)
    {
        this.riskControl = riskControl;
    }

    public MyPayType.CombinationPayInfo getCombinationPayInfo()
    {
        return combinationPayInfo;
    }

    /**
     * Changes what getPayEntityOfCombination returns but not what getBankPayEntity returns.
     */
    public void setCombinationPayInfo(MyPayType.CombinationPayInfo combinationPayInfo)
    {
        this.combinationPayInfo = combinationPayInfo;
    }

    /**
     * Accessor names spell Orderid while the field is relatedOrderId.
     */
    public String getRelatedOrderid()
    {
        return relatedOrderId;
    }

    public void setRelatedOrderid(String relatedOrderid)
    {
        this.relatedOrderId = relatedOrderid;
    }
    
    /**
     * Uses no field of this object; returns true for a null code or exactly "CN", so "cn" or "CN "
     * give false because equals is case-sensitive and exact.
     */
    public boolean isChinaSitePay(String countryCodeFromSim)
    {
        return countryCodeFromSim==null || "CN".equals(countryCodeFromSim);
    }

    /**
     * Public fields with accessors too, so they can be set either way; siteId starts at 0.
     */
    public String deviceId;

    public int siteId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }
}
