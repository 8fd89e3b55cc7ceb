/*
 * Sends one user-setting update as a Runnable. run() reads the weakly held Context, fills in a
 * default request if none was given, calls NotificationServiceImpl.updateUserSetting and hands the
 * result to the callback.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.function.servicenotice.request.UserSettingUpdateRequest;
import com.huawei.wallet.business.huaweicard.function.servicenotice.response.UserSettingUpdateResponse;
import com.huawei.wallet.business.huaweicard.function.servicenotice.service.NotificationServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

/*
 * 更新用户设置任务
 */
public class UserSettingsUpdateTask implements Runnable {
    /**
     * Held weakly so a queued task does not keep the Context alive; once it is cleared, run()
     * returns without updating or calling back.
     */
    public WeakReference<Context> mContextRef;

    public UserSettingUpdateRequest mRequest;

    public ResultCall<UserSettingUpdateResponse> mCallback;

    public UserSettingsUpdateTask(Context context, ResultCall<UserSettingUpdateResponse> callback,
        UserSettingUpdateRequest request) {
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
        // A null request is replaced by one with both arguments null, so the service always
        // receives a non-null request.
        if (mRequest == null) {
            mRequest = new UserSettingUpdateRequest(null, null);
        }
        CardServerBaseResponse response = new NotificationServiceImpl(context).updateUserSetting(mRequest);
        // A null service result becomes an empty response with returnCode -99, so a non-null
        // callback always receives an object.
        if (response == null) {
            response = new UserSettingUpdateResponse();
            response.returnCode = -99;
        }
        if (mCallback != null) {
            ((ResultCall) mCallback).onResult(response);
        }
    }
}
