/*
 * Runs the real-name submission off the calling thread and returns the reply through a callback.
 * attach stores a weak reference to the context, and onDetach drops it. submitRealName queues
 * doApplyRealName on the thread pool, which calls the shared model and delivers the reply to the
 * callback on that worker thread. It then records the submitted details through PersonalInfoUtil.
 */
package com.huawei.wallet.business.huaweicard.function.applycard.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.wallet.business.huaweicard.base.bi.PersonalInfoUtil;
import com.huawei.wallet.business.huaweicard.function.applycard.model.H5ApplyCardRealNameModel;
import com.huawei.wallet.business.huaweicard.function.applycard.request.H5ApplyCardRealNameRequest;
import com.huawei.wallet.business.huaweicard.function.applycard.response.H5ApplyCardRealNameResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.lang.ref.WeakReference;

public class H5ApplyCardPresenter implements IBasePresenter<IBaseView> {

    public static final String TAG = "H5ApplyCardPresenter";

    public WeakReference<Context> contextRef;

    @Override
    public void onDetach() {
        contextRef = null;
    }

    /**
     * 申请卡实名
     *
     * @param applyCardRealNameRequest 申请请求参数
     * @param resultCall 申请结果回调
     */
    public void submitRealName(
            @NonNull final H5ApplyCardRealNameRequest applyCardRealNameRequest,
            @NonNull final ResultCall<H5ApplyCardRealNameResponse> resultCall) {
        ThreadPoolFactory.executeByType(10010, TAG, "apply",
            () -> doApplyRealName(
                resultCall, applyCardRealNameRequest));
    }

    @Override
    public void attach(IBaseView view, Context context) {
        contextRef = new WeakReference<>(context);
    }

    public final void doApplyRealName(
            ResultCall<H5ApplyCardRealNameResponse> resultCall, H5ApplyCardRealNameRequest applyCardRequest) {
        // Copied to a local first, so that an onDetach running on another thread between the null
        // check and get() cannot leave a null field dereferenced. If the presenter is detached or
        // the context has been collected, null is passed on as the context.
        WeakReference<Context> ref = contextRef;
        H5ApplyCardRealNameResponse realNameResponse =
                H5ApplyCardRealNameModel.getInstance().applyRealName(ref == null ? null : ref.get(), applyCardRequest);
        resultCall.onResult(realNameResponse);
        // Runs only after onResult returns, so a callback that throws skips it.
        PersonalInfoUtil.collectRealNameInfo(applyCardRequest);
    }
}
