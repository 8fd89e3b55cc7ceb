/*
 * Request body for the function-set query, built on the shared card request base. Its constructors
 * only forward their arguments to the base class.
 */
package com.huawei.wallet.business.huaweicard.function.multibank.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class BankFunctionSetQueryRequest extends HuaweiCardBaseRequest {

    /**
     * Assigned only through setFunctionId. No constructor sets it, not even the two-argument one
     * that passes a functionId to the base.
     */
    private String functionId;

    public BankFunctionSetQueryRequest(String transactionId) {
        super(transactionId);
    }

    public BankFunctionSetQueryRequest(String transactionId, String functionId) {
        super(transactionId, functionId);
    }

    public BankFunctionSetQueryRequest(String transactionId, int serviceType, String serviceId, String orderId, String controlGroup) {
        super(transactionId, serviceType, serviceId, orderId, controlGroup);
    }

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }
}
