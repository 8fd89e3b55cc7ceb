package com.huawei.wallet.business.paychange.function.account.create.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Coin account address check request: the fields its callers set, sent as JSON.
 */
@KeepNotProguard
public class CoinAccountAddressCheckRequest extends PayChangeRequest {
    private String address;
    private String deviceId;
    private String cardNo;
    private boolean needOrder;
    private String otpInfo;

    public String getOtpInfo() {
        return otpInfo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setNeedOrder(boolean needOrder) {
        this.needOrder = needOrder;
    }
}
