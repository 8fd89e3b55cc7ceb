// Stand-in for com.alipay.android.app.base.trade.Trade (the Alipay mobile cashier SDK, a payment
// app that is not rebuilt): one cashier trade.
package com.alipay.android.app.base.trade;

import com.alipay.android.app.base.model.PayResult;
import com.alipay.android.app.base.pay.IActivityAdapter;

public class Trade {
    private final PayResult payResult = new PayResult();
    private String orderInfo = "";
    private int keyboardStatus = -1;

    public boolean isFinished() {
        return true;
    }

    public PayResult getPayResult() {
        return payResult;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public IActivityAdapter getActivityAdapter() {
        return null;
    }

    public void setKeyboardStatus(int status) {
        keyboardStatus = status;
    }
}
