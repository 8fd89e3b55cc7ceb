/*
 * Adds no fields of its own: a mailing address query carries only the base request data, set
 * through one of three constructors that each pass their arguments unchanged to the base.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 查询邮寄地址
 *
 */
@KeepNotProguard
public class MailingAddressQueryRequest extends HuaweiCardBaseRequest {
    public MailingAddressQueryRequest(String bankId) {
        super(bankId);
    }

    public MailingAddressQueryRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public MailingAddressQueryRequest(String bankId, int type, String first, String second, String third) {
        super(bankId, type, first, second, third);
    }
}
