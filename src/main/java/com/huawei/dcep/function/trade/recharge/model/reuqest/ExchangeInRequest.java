/*
 * Adds nothing to ExchangeRequest but a factory that fixes the request id to "1008".
 */
package com.huawei.dcep.function.trade.recharge.model.reuqest;

/**
 * 钱包兑入请求信息
 */
public class ExchangeInRequest extends ExchangeRequest {
    public ExchangeInRequest(String requestId) {
        super(requestId);
    }

    /**
     * 创建对象
     *
     * @return 对象
     */
    public static ExchangeInRequest createInRequest() {
        return new ExchangeInRequest("1008");
    }
}
