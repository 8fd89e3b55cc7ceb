/*
 * Request holder for a bank card number check. Bind source, card number, device id and an
 * operation name are stored by plain setters and returned unchanged by getters, and each is null
 * until set.
 */
package com.huawei.wallet.business.paychange.function.account.create.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CheckBankNumRequest extends PayChangeRequest {
    /**
     * Ready-made operation value for setOperation; the setter accepts any string, so using this
     * constant is up to the caller.
     */
    public static final String OPERATION_ACCOUNT_CREATE = "accountCreate";
    private String bindSource;
    private String cardNo;
    private String deviceId;
    private String operation;

    public String getBindSource() {
        return this.bindSource;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getOperation() {
        return this.operation;
    }

    public void setBindSource(String bindSource) {
        this.bindSource = bindSource;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }
}
