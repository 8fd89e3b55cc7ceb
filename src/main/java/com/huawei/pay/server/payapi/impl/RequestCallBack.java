/*
 * Pairs the BaseBiz that performs a request with the callback told of its outcome.
 * HttpsBizRunnable copies both out when it is constructed, and either may be null.
 */
package com.huawei.pay.server.payapi.impl;

import com.huawei.pay.server.payapi.base.BaseBiz;

public class RequestCallBack {
    public IBizResultCallBack resultCallBack;
    public BaseBiz baseBiz;

    public RequestCallBack(BaseBiz baseBiz, IBizResultCallBack resultCallBack) {
        this.baseBiz = baseBiz;
        this.resultCallBack = resultCallBack;
    }

    public BaseBiz getBaseBiz() {
        return this.baseBiz;
    }

    public IBizResultCallBack getResultCallBack() {
        return this.resultCallBack;
    }
}
