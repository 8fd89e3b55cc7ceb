// Stand-in for com.alipay.android.app.base.message.MsgSubject (the Alipay mobile cashier SDK, a
// payment app that is not rebuilt): the cashier's message bus; no cashier part listens here, so a
// message goes nowhere.
package com.alipay.android.app.base.message;

public final class MsgSubject {
    private static final MsgSubject INSTANCE = new MsgSubject();

    public static MsgSubject getInstance() {
        return INSTANCE;
    }

    public void send(MspMessage msg) {
    }
}
