/*
 * Request for the cash-back period query that adds no fields of its own, so everything it sends
 * comes from the base request. Each of the three constructors hands its arguments straight to the
 * base constructor with the same parameter list.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * [返现周期查询请求]
 * 华为卡产品 返现计划功能项 返现周期查询请求
 */
@KeepNotProguard
public class CashBackPeiodQueryRequest extends HuaweiCardBaseRequest {
    public CashBackPeiodQueryRequest(String aid) {
        super(aid);
    }

    public CashBackPeiodQueryRequest(String aid, String sn) {
        super(aid, sn);
    }

    public CashBackPeiodQueryRequest(String aid, int cardType, String bankCardNumber, String bankNo,
                                     String cplc) {
        super(aid, cardType, bankCardNumber, bankNo, cplc);
    }
}
