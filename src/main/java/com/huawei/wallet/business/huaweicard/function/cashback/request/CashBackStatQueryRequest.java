/*
 * Request for a cash-back statistics query that adds a condition string and a mode string to the
 * card identity held by the base request. Build it with one of the three constructors, which
 * forward to the base, then set both fields; this class checks neither value.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * [返现统计查询请求]
 * 华为卡产品 费用返现功能项 返现统计查询请求
 */
@KeepNotProguard
public class CashBackStatQueryRequest extends HuaweiCardBaseRequest {
    /**
     * 统计条件
     */
    private String statCondition;

    /**
     * 统计模式
     */
    private String statModel;

    public CashBackStatQueryRequest(String aid) {
        super(aid);
    }

    public CashBackStatQueryRequest(String aid, String sn) {
        super(aid, sn);
    }

    public CashBackStatQueryRequest(String aid, int cardType, String bankCardNumber, String bankNo,
                                    String cplc) {
        super(aid, cardType, bankCardNumber, bankNo, cplc);
    }

    public String getStatCondition() {
        return statCondition;
    }

    /**
     * Any string, including null, is stored as given, and the value stays text rather than being
     * parsed.
     */
    public void setStatCondition(String statCondition) {
        this.statCondition = statCondition;
    }

    public String getStatModel() {
        return statModel;
    }

    public void setStatModel(String statModel) {
        this.statModel = statModel;
    }
}
