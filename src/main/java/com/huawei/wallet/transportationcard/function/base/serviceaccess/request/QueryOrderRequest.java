package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.ese.impl.WalletESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.BaseRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * Order query request. The TYPE constants are the plain strings "0" to "3", and nothing in this
 * class reads them.
 */
public class QueryOrderRequest extends BaseRequest {
    public static final String TYPE_ZERO = "0";

    public static final String TYPE_ONE = "1";

    public static final String TYPE_TWO = "2";

    public static final String TYPE_THREE = "3";

    public String terminalType;

    /**
     * The explicit null matches the default, so productId stays null unless setProductId is
     * called.
     */
    public String productId = null;

    public String deviceId3;

    public String orderId;

    public QueryOrderRequest(String pinCode, String sourceChannel, String accessToken, String appletId, String aid) {
        setSessionId(pinCode);
        setAccessToken(sourceChannel);
        setOrderNo(accessToken);
        setAppletId(appletId);
        setAid(aid);
    }

    /**
     * The short form fills the device fields itself: CPLC from the eSE, phone model, product
     * version, account name and UDID.
     */
    public QueryOrderRequest(String pinCode, String sourceChannel) {
        setSessionId(pinCode);
        setAccessToken(WalletESEInfoManager.getInstance(BaseCommonContext.getContext()).queryCplc());
        setOrderNo(sourceChannel);
        setAppletId(PhoneDeviceUtil.getDefaultPhoneModel());
        setAid(ProductConfigUtil.getProductVersion());
        setTransactionId(NFCAccountManager.getAccountName2());
        setRequestToken(PhoneDeviceUtil.getUdidValue(BaseCommonContext.getContext()));
    }

    /**
     * getDeviceId5 reads the deviceId3 field that setDeviceId3 writes. The names differ but the
     * storage is the same.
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
}
