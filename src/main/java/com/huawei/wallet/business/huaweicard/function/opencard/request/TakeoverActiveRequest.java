/*
 * Reuses TakeoverConfirmRequest unchanged, so an activation request carries the same faceId field
 * and base data as a confirmation; only the class differs.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.request;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 卡片迁移：迁移激活请求
 *
 */
@KeepNotProguard
public class TakeoverActiveRequest extends TakeoverConfirmRequest {
    public TakeoverActiveRequest(String bankId) {
        super(bankId);
    }

    public TakeoverActiveRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public TakeoverActiveRequest(String bankId, int type, String first, String second, String third) {
        super(bankId, type, first, second, third);
    }
}
