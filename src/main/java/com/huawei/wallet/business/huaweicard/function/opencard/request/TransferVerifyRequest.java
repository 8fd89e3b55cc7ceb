/*
 * Verification request for a card transfer that carries two objects, client pass information and
 * face authentication data, alongside the base request fields. Both start null. The setters store
 * them by reference without copying, so a later change to a passed object shows up in the request.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.request;

import com.huawei.wallet.business.huaweicard.base.entity.ClientPassInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 卡片转移：验证接口
 *
 */
@KeepNotProguard
public class TransferVerifyRequest extends HuaweiCardBaseRequest {
    /**
     * Either object may be left null, since nothing here requires both.
     */
    private ClientPassInfo clientPassInfo;
    private FaceAuthInfo faceAuthInfo;

    public TransferVerifyRequest(String bankId) {
        super(bankId);
    }

    public TransferVerifyRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public TransferVerifyRequest(String bankId, int type, String first, String second, String third) {
        super(bankId, type, first, second, third);
    }

    public ClientPassInfo getClientPassInfo() {
        return this.clientPassInfo;
    }

    public FaceAuthInfo getFaceAuthInfo() {
        return this.faceAuthInfo;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }

    public void setFaceAuthInfo(FaceAuthInfo faceAuthInfo) {
        this.faceAuthInfo = faceAuthInfo;
    }
}
