package com.huawei.wallet.business.paychange.function.account.create.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Coin account bind cards sign status query request: the fields its callers set, sent as JSON.
 */
@KeepNotProguard
public class CoinAccountBindCardsSignStatusQueryRequest extends PayChangeRequest {
    private String cardNo;
    private String deviceId;
    private String trxNo;
    private String codeType;
    private String mobileNo;
    private String signSource;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTrxNo(String trxNo) {
        this.trxNo = trxNo;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setSignSource(String signSource) {
        this.signSource = signSource;
    }
}
