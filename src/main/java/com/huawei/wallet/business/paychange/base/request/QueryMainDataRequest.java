/*
 * Holds the home-page data query: a flag asking for bank card data and terminal info for the
 * client, plus the PayChangeRequest fields.
 */
package com.huawei.wallet.business.paychange.base.request;

import com.huawei.wallet.business.paychange.base.module.homepage.ClientTerminalInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 查询数据请求参数的返回，线下支付首页接口
 */
@KeepNotProguard
public class QueryMainDataRequest extends PayChangeRequest {
    /**
     * 是否需要后台下发银行卡数据
     */
    private boolean queryBank = true;

    /**
     * onclient接口需要的终端信息
     */
    private ClientTerminalInfo clientTerminalInfo;

    /**
     * Both overrides only call the parent, so the bank ID behaves exactly as it does in
     * PayChangeRequest.
     */
    @Override
    public void setBankId(String bankId) {
        super.setBankId(bankId);
    }

    @Override
    public String getBankId() {
        return super.getBankId();
    }

    public ClientTerminalInfo getClientTerminalInfo() {
        return clientTerminalInfo;
    }

    /**
     * Defaults to true, so bank card data is requested unless setQueryBank(false) is called first.
     */
    public boolean isQueryBank() {
        return queryBank;
    }

    public void setClientTerminalInfo(ClientTerminalInfo clientTerminalInfo) {
        this.clientTerminalInfo = clientTerminalInfo;
    }

    public void setQueryBank(boolean queryBank) {
        this.queryBank = queryBank;
    }
}
