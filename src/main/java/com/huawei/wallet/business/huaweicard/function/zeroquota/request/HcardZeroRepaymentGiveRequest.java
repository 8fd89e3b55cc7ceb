/*
 * Request body for the repayment-give query; it adds no fields, so it carries only what
 * HuaweiCardBaseRequest holds, and ZeroQuotaRepaymentGiveQueryModel builds it from a card ID and a
 * fixed bankId literal.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 还款赠请求类
 */
@KeepNotProguard
public class HcardZeroRepaymentGiveRequest extends HuaweiCardBaseRequest {

    /**
     * Each constructor only forwards its arguments to the matching base constructor.
     */
    public HcardZeroRepaymentGiveRequest(String cardId) {
        super(cardId);
    }

    public HcardZeroRepaymentGiveRequest(String cardId, String bankId) {
        super(cardId, bankId);
    }

    public HcardZeroRepaymentGiveRequest(String cardId, int cardSequence, String cardVersion, String cardInstanceId,
                                                String cardAccessToken) {
        super(cardId, cardSequence, cardVersion, cardInstanceId, cardAccessToken);
    }

}
