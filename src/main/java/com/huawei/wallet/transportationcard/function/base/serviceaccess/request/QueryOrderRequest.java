/*
 * Describes an order query on top of BaseRequest in one of two shapes. The five-argument
 * constructor takes issuer, CPLC, applet AID, device model and chip manufacturer from the caller.
 * The two-argument one takes only an order type and id and reads the rest from the device and
 * account at construction time. The two constructors share only cplc and deviceModel, so any field
 * the chosen constructor skips stays null until its setter is called.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.ese.impl.WalletESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.BaseRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class QueryOrderRequest extends BaseRequest {
    /**
     * Fixed string codes "0" to "3". Fields such as orderType and queryType are plain strings, so
     * nothing here restricts them to these codes.
     */
    public static final String TYPE_ZERO = "0";

    public static final String TYPE_ONE = "1";

    public static final String TYPE_TWO = "2";

    public static final String TYPE_THREE = "3";

    public String terminalType;

    /**
     * Explicitly null, the same as the default; neither constructor sets it.
     */
    public String productId = null;

    /**
     * Written by setDeviceId3 and read back by getDeviceId5; no constructor touches it.
     */
    public String deviceId3;

    public String orderId;

    /**
     * Private, unlike the public fields above, so code outside the class reaches them only through
     * the methods of this class.
     */
    private String issuerId;
    private String cplc;
    private String appletAid;
    private String deviceModel;
    private String seChipManuFacturer;
    private String orderType;
    private String queryType;
    private String userId;
    private String sn;
    private String partnerId;
    private String phoneNumber;
    private String reserved;
    private String businessType;
    private String appCode;
    private String orderStatus;
    private String deviceSerial;
    private String accountUserId;
    private String accountName;
    private String udid;
    private String serialNumber;
    private String requestSource;
    private String queryFlag;
    private String extendFlag;

    /**
     * Stores the five arguments without checks. orderType, orderId, accountName and udid are left
     * null.
     */
    public QueryOrderRequest(String issuerId, String cplc, String appletAid, String deviceModel, String seChipManuFacturer) {
        this.issuerId = issuerId;
        this.cplc = cplc;
        this.appletAid = appletAid;
        this.deviceModel = deviceModel;
        this.seChipManuFacturer = seChipManuFacturer;
    }

    /**
     * The short form, for an order type and id, fills the device fields itself: CPLC from the eSE,
     * phone model, product version, account name and UDID.
     */
    public QueryOrderRequest(String orderType, String orderId) {
        this.orderType = orderType;
        // Reads the CPLC from the eSE through the application context during construction, so
        // every request built this way performs that query.
        this.cplc = WalletESEInfoManager.getInstance(BaseCommonContext.getContext()).queryCplc();
        this.orderId = orderId;
        this.deviceModel = PhoneDeviceUtil.getDefaultPhoneModel();
        // setAppVersion is inherited from BaseRequest, so the product version lands in that base
        // field, not in a field of this class.
        setAppVersion(ProductConfigUtil.getProductVersion());
        this.accountName = NFCAccountManager.getAccountName2();
        this.udid = PhoneDeviceUtil.getUdidValue(BaseCommonContext.getContext());
    }

    /**
     * Returns the field that setDeviceId3 writes; no setter named setDeviceId5 exists.
     */
    public String getDeviceId5() {
        return this.deviceId3;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getTerminalType() {
        return this.terminalType;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setDeviceId3(String deviceId) {
        this.deviceId3 = deviceId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getCplc() {
        return cplc;
    }

    public String getAppletAid() {
        return appletAid;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getSeChipManuFacturer() {
        return seChipManuFacturer;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getQueryType() {
        return queryType;
    }

    public String getUserId() {
        return userId;
    }

    public String getSn() {
        return sn;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getReserved() {
        return reserved;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public void setAccountUserId(String accountUserId) {
        this.accountUserId = accountUserId;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setRequestSource(String requestSource) {
        this.requestSource = requestSource;
    }

    public void setQueryFlag(String queryFlag) {
        this.queryFlag = queryFlag;
    }

    public void setExtendFlag(String extendFlag) {
        this.extendFlag = extendFlag;
    }
}
