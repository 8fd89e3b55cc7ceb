/*
 * Request that names a bind id and carries a ClientPassInfo on top of the base request fields.
 * Both are set through setters and stay null until then, since the constructors only forward to
 * HuaweiCardBaseRequest.
 */
package com.huawei.wallet.business.huaweicard.function.repay.request;

import com.huawei.wallet.business.huaweicard.base.entity.ClientPassInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class DeleteBindCardRequest extends HuaweiCardBaseRequest {
    private String bindId;

    /**
     * Stored by reference exactly as given, so later changes to the object show up in this
     * request.
     */
    private ClientPassInfo clientPassInfo;

    public DeleteBindCardRequest(String serviceType) {
        super(serviceType);
    }

    public DeleteBindCardRequest(String serviceType, String workType) {
        super(serviceType, workType);
    }

    /**
     * The cardNo given here goes to the base class; this class keeps only bindId to identify the
     * binding.
     */
    public DeleteBindCardRequest(String serviceType, int source, String cardNo, String model, String deviceId) {
        super(serviceType, source, cardNo, model, deviceId);
    }

    public String getBindId() {
        return bindId;
    }

    public ClientPassInfo getClientPassInfo() {
        return clientPassInfo;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }
}
