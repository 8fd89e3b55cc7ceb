/*
 * Fetches an open ID from the server on a background thread and passes it to the caller's
 * callback. startGetOpenId queues doGetOpenId on the thread pool. doGetOpenId then sends a
 * "get.pos.info" request for the "unionpay" module with service token auth and calls onResult3
 * exactly once. The callback therefore runs on a pool thread, not the UI thread, and must be
 * non-null.
 */
package com.huawei.wallet.nfc.bankcard.unionpay;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.pos.request.GetPosInfoRequest;
import com.huawei.wallet.nfc.bankcard.pos.response.GetPosInfoResponse;

public class JSGetOpenIdTask {
    public static final String MODULE_NAME = "unionpay";
    public static final String TAG = "JSGetOpenIdTask";
    public String callerTag;
    public CommonCallBack callback;
    public Context context;

    public JSGetOpenIdTask(Context context2, String caller, CommonCallBack cb) {
        this.context = context2;
        this.callerTag = caller;
        this.callback = cb;
    }

    public void startGetOpenId() {
        ThreadPoolFactory.execute(10010, TAG, "getOpenId", () -> JSGetOpenIdTask.this.doGetOpenId());
    }

    public final void doGetOpenId() {
        LogC.info(TAG, "getOpenId start");
        GetPosInfoRequest mRequest = new GetPosInfoRequest();
        mRequest.setModule("unionpay");
        mRequest.setIsNeedServiceTokenAuth(true);
        BankCardServer mBankCardServer = new BankCardServer(this.context);
        GetPosInfoResponse response = mBankCardServer.sendCardRequest("get.pos.info", mRequest, GetPosInfoResponse.class);
        // Code 0 passes the open ID, any other code passes the server's description, and a null
        // response passes -7 with the server-busy text. The error info is always null.
        if (response != null) {
            LogC.log(TAG, this.callerTag + "get openid returnCode is  " + response.returnCode, false);
            if (response.returnCode == 0) {
                this.callback.onResult3(response.returnCode, response.getOpenId(), null);
            } else {
                this.callback.onResult3(response.returnCode, response.getResultDesc(), null);
            }
        } else {
            this.callback.onResult3(-7, BaseCommonContext.getContext().getString(R.string.server_busy_tip), null);
        }
        LogC.info(TAG, "getOpenId end");
    }
}
