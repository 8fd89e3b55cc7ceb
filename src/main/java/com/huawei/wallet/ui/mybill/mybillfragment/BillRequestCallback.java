/*
 * Turns the result of a bill request into a Handler message. A successful return code sends
 * successWhat. A failed code or a null result sends failWhat. Only empty messages are sent, so the
 * receiver gets nothing beyond the what code, on whatever thread the handler belongs to.
 */
package com.huawei.wallet.ui.mybill.mybillfragment;

import android.os.Handler;

import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.wallet.commonbase.log.LogC;

public class BillRequestCallback implements IRequestCallback {

    public static final String LOG_TAG = BillRequestCallback.class.getSimpleName();

    public Handler handler;

    public int successWhat;

    public final int failWhat;

    public BillRequestCallback(Handler handler, int successMsg, int failMsg) {
        this.handler = handler;
        this.successWhat = successMsg;
        this.failWhat = failMsg;
    }

    /**
     * A null result counts as a failure, and so does any result whose isReturnSuccess is false.
     * Exactly one message is sent per call.
     */
    @Override
    public void onResult(RequestResponseBase result) {
        if(result != null) {
            if (result.isReturnSuccess()){
                LogC.m(LOG_TAG, "MyBillFragment : parseResult returnCode = " + result.getReturnCode(), false);
                handler.sendEmptyMessage(successWhat);
            }
            else {
                LogC.j(LOG_TAG, "MyBillFragment : order delete fail because returnCode " + result.getReturnCode(), false);
                handler.sendEmptyMessage(failWhat);
            }
        }
        else {
            LogC.j(LOG_TAG, "MyBillFragment : run() result is null", false);
            handler.sendEmptyMessage(failWhat);
        }
    }
}
