// Stand-in for com.alipay.android.app.base.message.IMessageHandlerAdapter (the Alipay mobile
// cashier SDK, a payment app that is not rebuilt): handles one cashier message.
package com.alipay.android.app.base.message;

public interface IMessageHandlerAdapter {
    void execute(MspMessage msg) throws Throwable;
}
