/*
 * Carries the two body fields of the marketing request. MarketingTask builds no request string
 * when either field is empty. Header values such as the transaction id come from the base class.
 */
package com.huawei.wallet.logic.marketing;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

/**
 * 营销活动 服务请求对象
 */
public class MarketingRequest extends BaseLibCardServerBaseRequest {
    //卡片芯片序列号
    public String cplc;
    //机型
    public String terminal;

    public String getCplc() {
        return cplc;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
}
