/*
 * Status query for a card takeover, keyed by the applySerialNo set on it. The field starts null
 * and the constructors only forward to the base request, so a request built without calling
 * setApplySerialNo holds null there.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 卡片迁移：迁移查询请求
 *
 */
@KeepNotProguard
public class TakeoverQueryRequest extends HuaweiCardBaseRequest {
    private String applySerialNo;

    public TakeoverQueryRequest(String bankId) {
        super(bankId);
    }

    public TakeoverQueryRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public TakeoverQueryRequest(String bankId, int type, String first, String second, String third) {
        super(bankId, type, first, second, third);
    }

    public String getApplySerialNo() {
        return this.applySerialNo;
    }

    public void setApplySerialNo(String applySerialNo) {
        this.applySerialNo = applySerialNo;
    }
}
