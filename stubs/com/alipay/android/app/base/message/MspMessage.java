// Stand-in for com.alipay.android.app.base.message.MspMessage (the Alipay mobile cashier SDK, a
// payment app that is not rebuilt): a message between the cashier's parts.
package com.alipay.android.app.base.message;

public class MspMessage {
    public int bizId;
    public int code;
    public int category;
    public Object data;

    @Override
    public String toString() {
        return "MspMessage{bizId=" + bizId + ", code=" + code + ", category=" + category + "}";
    }
}
