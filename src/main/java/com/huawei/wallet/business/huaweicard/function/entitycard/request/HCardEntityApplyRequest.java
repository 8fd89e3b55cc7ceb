/*
 * Request body for applying for a physical card. It declares no fields of its own and only exposes
 * the three base request constructors, so its content is whatever HuaweiCardBaseRequest holds.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * H卡实体卡申请请求
 */
@KeepNotProguard
public class HCardEntityApplyRequest extends HuaweiCardBaseRequest {
    public HCardEntityApplyRequest(String bankId) {
        super(bankId);
    }

    public HCardEntityApplyRequest(String bankId, String huaweiCardNo) {
        super(bankId, huaweiCardNo);
    }

    public HCardEntityApplyRequest(String activeStatus, int source, String issueSn, String huaweiCardNo,
            String cardNo) {
        super(activeStatus, source, issueSn, huaweiCardNo, cardNo);
    }
}
