/*
 * Request to redeem, or unsubscribe, from a finance product. It carries the amount, bound account
 * id, client password and its type, device id, an immediate-redemption flag and the unsubscribe
 * type. It only stores values and performs no checks.
 */
package com.huawei.wallet.business.paychange.function.finance.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class FinanceUnsubsRequest extends PayChangeRequest {
    /**
     * Boxed Integer, so it is null when unset; its unit is not fixed here, and no sign or range
     * check is made.
     */
    private Integer amount;

    private String bindId;

    /**
     * Paired with clientPassType, which tells how this value is to be read; the setter stores both
     * as given.
     */
    private String clientPass;

    private String clientPassType;

    private String deviceId;

    /**
     * Flag kept as a string rather than a boolean, so only the exact text sent decides its
     * meaning.
     */
    private String isImmediately;

    private String unSubscribeType;

    public Integer getAmount() {
        return this.amount;
    }

    public String getBindId() {
        return this.bindId;
    }

    public String getClientPass() {
        return this.clientPass;
    }

    public String getClientPassType() {
        return this.clientPassType;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getIsImmediately() {
        return this.isImmediately;
    }

    public String getUnSubscribeType() {
        return this.unSubscribeType;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public void setClientPass(String clientPass) {
        this.clientPass = clientPass;
    }

    public void setClientPassType(String clientPassType) {
        this.clientPassType = clientPassType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIsImmediately(String isImmediately) {
        this.isImmediately = isImmediately;
    }

    public void setUnSubscribeType(String unSubscribeType) {
        this.unSubscribeType = unSubscribeType;
    }
}
