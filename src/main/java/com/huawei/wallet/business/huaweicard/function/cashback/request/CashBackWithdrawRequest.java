/*
 * Request for withdrawing cash back that adds an amount, a withdrawal type and a client
 * verification object to the card identity in the base request. After using one of the three
 * forwarding constructors, callers set these fields; the class itself applies no checks.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.request;

import com.huawei.wallet.business.huaweicard.base.entity.ClientPassInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * [返现提现请求]
 * 华为卡产品 返现计划功能项 提现
 */
@KeepNotProguard
public class CashBackWithdrawRequest extends HuaweiCardBaseRequest {
    /**
     * 提现金额
     */
    private String amount;

    /**
     * 客户端验证信息
     */
    private ClientPassInfo clientPassInfo;

    /**
     * 提现方式
     */
    private String withdrawType;

    public CashBackWithdrawRequest(String aid) {
        super(aid);
    }

    public CashBackWithdrawRequest(String aid, String sn) {
        super(aid, sn);
    }

    public CashBackWithdrawRequest(String aid, int cardType, String bankCardNumber, String bankNo,
                                   String cplc) {
        super(aid, cardType, bankCardNumber, bankNo, cplc);
    }

    public String getAmount() {
        return amount;
    }

    /**
     * The amount is stored as text, with no parsing or range check.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public ClientPassInfo getClientPassInfo() {
        return clientPassInfo;
    }

    /**
     * The reference is stored as given, so later changes to the passed object also appear in this
     * request.
     */
    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }

    public String getWithdrawType() {
        return withdrawType;
    }

    public void setWithdrawType(String withdrawType) {
        this.withdrawType = withdrawType;
    }
}
