package com.huawei.pay.server.payapi.iface.paysign;

import com.huawei.pay.logic.common.RequestLedgerInfo;
import com.huawei.pay.server.payapi.iface.RequestParamsBase;

/**
 * The order fields sent to the server to have an Alipay ("AliPay") or WeChat ("TenPay") payment
 * signed: caller, product, amount, device and location, risk control and an optional ledger.
 */
public class PaySignRequestParams extends RequestParamsBase {
    private String clientID;
    private String time;
    private String paySignParamDeviceID;
    private String deviceType;
    private String phoneNo;
    private String sdkVersion;
    private String longitude;
    private String latitude;
    private String amount;
    private String applicationID;
    private String packageName;
    private String productDesc;
    private String productName;
    private String userId;
    private String userName;
    private String merName;
    private String sdkChannel;
    private String paySignParamRequestId;
    private String serviceCatalog;
    private String appPid;
    private String channel;
    private String extReserved;
    private String partnerIDs;
    private String urlVer;
    private String url;
    private String signType;
    private String riskControl;
    private String reservedInfor;
    private String tradeType;
    private String halturl;
    private String weburl;
    private long gftAmt;
    private boolean wxLedger;
    private RequestLedgerInfo requestLedgerInfo;

    public String getClientID() { return clientID; }
    public void setClientID(String clientID) { this.clientID = clientID; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getPaySignParamDeviceID() { return paySignParamDeviceID; }
    public void setPaySignParamDeviceID(String paySignParamDeviceID) { this.paySignParamDeviceID = paySignParamDeviceID; }
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public String getPhoneNo() { return phoneNo; }
    public void setPhoneNo(String phoneNo) { this.phoneNo = phoneNo; }
    public String getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getApplicationID() { return applicationID; }
    public void setApplicationID(String applicationID) { this.applicationID = applicationID; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getProductDesc() { return productDesc; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getMerName() { return merName; }
    public void setMerName(String merName) { this.merName = merName; }
    public String getSdkChannel() { return sdkChannel; }
    public void setSdkChannel(String sdkChannel) { this.sdkChannel = sdkChannel; }
    public String getPaySignParamRequestId() { return paySignParamRequestId; }
    public void setPaySignParamRequestId(String paySignParamRequestId) { this.paySignParamRequestId = paySignParamRequestId; }
    public String getServiceCatalog() { return serviceCatalog; }
    public void setServiceCatalog(String serviceCatalog) { this.serviceCatalog = serviceCatalog; }
    public String getAppPid() { return appPid; }
    public void setAppPid(String appPid) { this.appPid = appPid; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getExtReserved() { return extReserved; }
    public void setExtReserved(String extReserved) { this.extReserved = extReserved; }
    public String getPartnerIDs() { return partnerIDs; }
    public void setPartnerIDs(String partnerIDs) { this.partnerIDs = partnerIDs; }
    public String getUrlVer() { return urlVer; }
    public void setUrlVer(String urlVer) { this.urlVer = urlVer; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getSignType() { return signType; }
    public void setSignType(String signType) { this.signType = signType; }
    public String getRiskControl() { return riskControl; }
    public void setRiskControl(String riskControl) { this.riskControl = riskControl; }
    public String getReservedInfor() { return reservedInfor; }
    public void setReservedInfor(String reservedInfor) { this.reservedInfor = reservedInfor; }
    public String getTradeType() { return tradeType; }
    public String getHalturl() { return halturl; }
    public String getWeburl() { return weburl; }
    public long getGftAmt() { return gftAmt; }
    public void setGftAmt(long gftAmt) { this.gftAmt = gftAmt; }
    public boolean isWxLedger() { return wxLedger; }
    public void setWxLedger(boolean wxLedger) { this.wxLedger = wxLedger; }
    public RequestLedgerInfo getRequestLedgerInfo() { return requestLedgerInfo; }
    public void setRequestLedgerInfo(RequestLedgerInfo requestLedgerInfo) { this.requestLedgerInfo = requestLedgerInfo; }
}
