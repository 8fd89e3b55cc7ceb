/*
 * Confirmation request for a card transfer that carries one faceId beyond the base request. It has
 * the same shape as TakeoverConfirmRequest but is a separate class, so a change to one does not
 * reach the other.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 卡片转移：确认接口
 *
 */
@KeepNotProguard
public class TransferComfirmRequest extends HuaweiCardBaseRequest {
    private String faceId;

    public TransferComfirmRequest(String bankId) {
        super(bankId);
    }

    public TransferComfirmRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public TransferComfirmRequest(String bankId, int type, String first, String second, String third) {
        super(bankId, type, first, second, third);
    }

    public String getFaceId() {
        return this.faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }
}
