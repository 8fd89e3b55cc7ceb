/*
 * Process-wide holder of the IUserService looked up from the component repository, used to query
 * pay status off the calling thread. getHuaweiPayStatus resolves the service on first use on the
 * caller's thread. It then queues requestHuaweiPayStatus on the shared ThreadPoolManager2
 * executor, which reports a start event and calls the service with the callback. The userService
 * field is shared state: every getUserService call writes it and the queued task reads it.
 */
package com.huawei.petalpay;

import android.content.Context;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.petalpay.userapi.api.IUserService;
import com.huawei.petalpay.userapi.api.callback.ResultCallBack;

/**
 * PrepayUserManager
 *
 */
public final class PrepayUserManager {
    private static final String TAG = "PrepayUserManager";

    public IUserService userService;

    public static final class Holder {
        public static final PrepayUserManager INSTANCE = new PrepayUserManager();
    }

    /**
     * Each call repeats the lookup for "PetalPayUserAPI" and stores the result in the field, null
     * included, before throwing NullPointerException when nothing was found.
     */
    public final IUserService getUserService() {
        IUserService iUserService = ComponentRepository.b()
                .lookup("PetalPayUserAPI")
                .b(IUserService.class);
        userService = iUserService;
        if (iUserService == null) {
            LogUtil3.logError(TAG, "createUserService failed", false);
            throw new NullPointerException("mIUserService is null");
        }
        return iUserService;
    }

    /**
     * getHuaweiPayStatus，异步调用
     *
     * @param context  context
     * @param callback callback
     */
    public final void getHuaweiPayStatus(final Context context, final ResultCallBack callback) {
        PetalPayLogger.logWithTag(TAG, "start getHuaweiPayStatus", false);
        // Only context is checked; a null callback is passed on unchanged, and on a null context
        // the callback is never invoked.
        if (context == null) {
            LogUtil3.logError(TAG, "getHuaweiPayStatus but context or callback is null", false);
            return;
        }

        // The lookup happens before queuing, so a missing service throws to the caller rather than
        // inside the executor task.
        if (userService == null) {
            userService = getUserService();
        }

        ThreadPoolManager2.SingletonHolder.instance.executor.execute(() -> requestHuaweiPayStatus(context, callback));
    }


    private void requestHuaweiPayStatus(Context context, ResultCallBack callback) {
        ReportUtil2.reportInfo("PetalPay_User_get_huaweipay_status", "start", "begin to getHuaweiPayStatus");
        // The "ONLINEPAY" type and the null third argument are fixed for every request.
        userService.getHuaweiPayStatus(context, "ONLINEPAY", null, callback);
    }
}
