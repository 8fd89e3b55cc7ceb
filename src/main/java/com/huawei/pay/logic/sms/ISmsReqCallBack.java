/*
 * Reports SMS-code request failures and status changes, and the two constants mark countdown
 * finish and countdown tick.
 */
package com.huawei.pay.logic.sms;

import com.huawei.pay.server.payapi.iface.RequestResponseBase;

public interface ISmsReqCallBack {
    int CODE_COUNT_FINISH = 3001;
    int CODE_COUNT_TICK = 3002;

    void onSmsRequestFail(int errCode, RequestResponseBase response);

    void onSmsStatusChanged(int statusCode, String msg);
}
