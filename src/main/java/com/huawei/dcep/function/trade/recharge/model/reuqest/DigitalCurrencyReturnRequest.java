/*
 * Same fields as DigitalCurrencyGetRequest; only the factory differs, and it fixes the request id
 * to "2004".
 */
package com.huawei.dcep.function.trade.recharge.model.reuqest;

/**
 * 硬钱包数字货币回兑请求报文
 */
public class DigitalCurrencyReturnRequest extends DigitalCurrencyGetRequest {
    public DigitalCurrencyReturnRequest(String requestId) {
        super(requestId);
    }

    public static DigitalCurrencyReturnRequest createReturnRequest() {
        return new DigitalCurrencyReturnRequest("2004");
    }
}
