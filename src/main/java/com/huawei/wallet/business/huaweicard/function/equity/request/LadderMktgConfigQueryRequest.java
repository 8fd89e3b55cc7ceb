/*
 * Request body for querying ladder marketing configuration. It adds no instance fields, only two
 * public string codes, and its three constructors pass their arguments straight to
 * HuaweiCardBaseRequest.
 */
package com.huawei.wallet.business.huaweicard.function.equity.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class LadderMktgConfigQueryRequest extends HuaweiCardBaseRequest {

    /**
     * 1001-充电/加油返现
     */
    public static final String INHERENT_EQUITY_CASHBACK="1001";

    /**
     * This code is kept as a String like the one above, so comparing a value against it needs
     * equals rather than ==.
     */
    public static final String INHERENT_EQUITY_CHG_NUM="1002";



    public LadderMktgConfigQueryRequest(String bankId) {
        super(bankId);
    }

    public LadderMktgConfigQueryRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public LadderMktgConfigQueryRequest(String bankId, int bizCardType, String cardFlag, String bankCardFaceId, String subType) {
        super(bankId, bizCardType, cardFlag, bankCardFaceId, subType);
    }

}
