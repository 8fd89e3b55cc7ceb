// Stand-in for the mobile-services SDK's wallet-internal payment request.
package com.huawei.hms.support.api.entity.pay;

public class InternalPayRequest {
    public String userID;
    public String userName;
    public String applicationID;
    public String amount;
    public String productName;
    public String productDesc;
    public String requestId;
    public String expireTime;
    public int sdkChannel;
    public String urlver;
    public String notifyUrl;
    public String sign;
    public String signType;
    public String serviceCatalog;
    public String extReserved;
}
