/*
 * A background task that queries banners through BannerServiceImpl and reports the result to a
 * callback. run makes the blocking request and replaces a null reply with one carrying code -99
 * and the localized system-error text. It then invokes the callback if one was given, so a caller
 * with a callback gets a response object even on failure.
 */
package com.huawei.petalpay.userapp.function.detail.presenter;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.detail.service.BannerServiceImpl;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;

public class BannerQueryTask implements PetalPayRunnable {
    private static final String TAG = "BannerQueryTask";

    private Context context;
    private BannerRequest request;
    /**
     * May be null, and run then finishes without reporting anything.
     */
    private ResultCall<BannerResponse> callback;

    public BannerQueryTask(Context context, BannerRequest request,
                           ResultCall<BannerResponse> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        LogPetalPay.info(TAG, "BannerQueryTask start.", false);
        BaseResponse response = new BannerServiceImpl(context).queryBanner(request);
        if (response == null) {
            LogPetalPay.warn(TAG, "BannerQueryTask response is null and failed", false);
            response = new BannerResponse();
            response.setResultCode("-99");
            response.setResultDesc(this.context.getResources()
                    .getString(R.string.petalpay_error_system_error));
        }

        // The raw cast is needed because response is typed BaseResponse while the callback expects
        // BannerResponse. At runtime it is either the service result or the BannerResponse built
        // above.
        if (callback != null) {
            ((ResultCall) callback).onResult(response);
        }
        LogPetalPay.info(TAG, "BannerQueryTask end.", false);
    }
}
