/*
 * A background task that fetches main-page notices through MainPageNoticeServiceImp and delivers
 * the response to a callback. run blocks on the request and swaps a null result for an error
 * MainPageNoticeResponse built by BaseResponse.initWithSystemError. It logs the end before calling
 * the callback, so the end entry appears even if the callback throws.
 */
package com.huawei.petalpay.userapp.function.detail.presenter;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.detail.http.MainPageNoticeResponse;
import com.huawei.petalpay.userapp.function.detail.service.MainPageNoticeServiceImp;
import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;

/**
 * 主页公告
 *
 */
public class MainPageNoticeTask implements PetalPayRunnable {
    private static final String TAG = "MainPageNoticeTask";

    private Context context;
    private UserBaseRequest request;
    private ResultCall<MainPageNoticeResponse> callback;

    public MainPageNoticeTask(Context context,
                              UserBaseRequest request, ResultCall<MainPageNoticeResponse> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        LogPetalPay.info(TAG, "MainPageNoticeTask start.", false);
        MainPageNoticeResponse response = new MainPageNoticeServiceImp(context).queryMainPageNotice(request);
        if (response == null) {
            LogPetalPay.warn(TAG, "MainPageNoticeTask response is null and failed", false);
            // Unlike BannerQueryTask, the error code and text come from the shared helper rather
            // than being set here.
            response = BaseResponse.initWithSystemError(new MainPageNoticeResponse());
        }
        LogPetalPay.info(TAG, "MainPageNoticeTask end.", false);
        // With a null callback, the fetched result is discarded.
        if (callback != null) {
            callback.onResult(response);
        }
    }
}
