/*
 * Runs one notice-settings status query as a Runnable. run() reads the weakly held Context, fills
 * in a default request if none was given, calls NotificationServiceImpl.querySettingStatus and
 * hands the result to the callback.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.function.servicenotice.request.SettingStatusQueryRequest;
import com.huawei.wallet.business.huaweicard.function.servicenotice.response.SettingStatusQueryResponse;
import com.huawei.wallet.business.huaweicard.function.servicenotice.service.NotificationServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

/*
 * 查询设置信息任务
 */
public class NoticeSettingStatusTask implements Runnable {
    /**
     * Held weakly so a queued task does not keep the Context alive; once it is cleared, run()
     * returns without querying or calling back.
     */
    public WeakReference<Context> mContextRef;

    public SettingStatusQueryRequest mRequest;

    public ResultCall<SettingStatusQueryResponse> mCallback;

    public NoticeSettingStatusTask(Context context, ResultCall<SettingStatusQueryResponse> callback,
        SettingStatusQueryRequest request) {
        mContextRef = new WeakReference<>(context);
        mCallback = callback;
        mRequest = request;
    }

    @Override
    public void run() {
        Context context = mContextRef.get();
        if (context == null) {
            return;
        }
        // A null request is replaced by one with all three arguments null, so the service always
        // receives a non-null request.
        if (mRequest == null) {
            mRequest = new SettingStatusQueryRequest(null, null, null);
        }
        CardServerBaseResponse response = new NotificationServiceImpl(context).querySettingStatus(mRequest);
        // A null service result becomes an empty response with returnCode -99, so a non-null
        // callback always receives an object.
        if (response == null) {
            response = new SettingStatusQueryResponse();
            response.returnCode = -99;
        }
        if (mCallback != null) {
            ((ResultCall) mCallback).onResult(response);
        }
    }
}
