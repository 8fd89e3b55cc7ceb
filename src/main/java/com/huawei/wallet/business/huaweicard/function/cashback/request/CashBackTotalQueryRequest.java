/*
 * Request for the cash-back total query with no fields of its own. Its three constructors forward
 * an aid, an aid with a serial string, or the full card details to the matching base constructor,
 * so the payload is whatever the base request carries.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * [返现总额查询请求类]
 * 华为卡产品 返现计划功能项 返现总额查询请求
 */
@KeepNotProguard
public class CashBackTotalQueryRequest extends HuaweiCardBaseRequest {
    public CashBackTotalQueryRequest(String aid) {
        super(aid);
    }

    public CashBackTotalQueryRequest(String aid, String sn) {
        super(aid, sn);
    }

    public CashBackTotalQueryRequest(String aid, int cardType, String bankCardNumber, String bankNo,
                                     String cplc) {
        super(aid, cardType, bankCardNumber, bankNo, cplc);
    }
}
