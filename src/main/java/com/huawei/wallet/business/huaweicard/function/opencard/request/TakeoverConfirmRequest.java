/*
 * Confirmation request for a card takeover that adds a single faceId to the base request.
 * TakeoverActiveRequest extends this class, so any field or method added here also reaches
 * activation requests.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 卡片迁移：迁移确认请求
 *
 */
@KeepNotProguard
public class TakeoverConfirmRequest extends HuaweiCardBaseRequest {
    /**
     * Null until setFaceId is called.
     */
    private String faceId;

    public TakeoverConfirmRequest(String bankId) {
        super(bankId);
    }

    public TakeoverConfirmRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public TakeoverConfirmRequest(String bankId, int type, String first, String second, String third) {
        super(bankId, type, first, second, third);
    }

    public String getFaceId() {
        return this.faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }
}
