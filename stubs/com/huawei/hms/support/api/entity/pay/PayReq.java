// Stand-in for the mobile-services SDK's payment request.
package com.huawei.hms.support.api.entity.pay;

public class PayReq {
    public String productName;
    public String productDesc;
    public String merchantId;
    public String merchantName;
    public String applicationID;
    public String amount;
    public String requestId;
    public int sdkChannel;
    public String sign;
    public String signatureAlgorithm;
    public String serviceCatalog;
    public String extReserved;
    public String expireTime;
    public String urlVer;
    public String url;
    public String country;
    public String currency;
    public String partnerIDs;
    public String reservedInfor;
}
