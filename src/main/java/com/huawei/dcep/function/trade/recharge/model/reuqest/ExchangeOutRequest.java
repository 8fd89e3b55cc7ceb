/*
 * Adds only a factory fixing the request id to "1007"; DcepRechargePresenter uses it for the soft
 * wallet step.
 */
package com.huawei.dcep.function.trade.recharge.model.reuqest;

/**
 * 钱包兑出请求信息
 */
public class ExchangeOutRequest extends ExchangeRequest {
    public ExchangeOutRequest(String requestId) {
        super(requestId);
    }

    public static ExchangeOutRequest createOutRequest() {
        return new ExchangeOutRequest("1007");
    }
}
