/*
 * Uploads eID data for the lite card as a WalletRunnable and reports the response to a ResultCall.
 * run calls uploadEid on an HcardLiteServiceImpl only when a request exists, and hands the
 * callback an empty UploadEidResponse when there was no request or no result.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.task;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.litecard.service.HcardLiteService;
import com.huawei.wallet.business.huaweicard.function.litecard.service.HcardLiteServiceImpl;
import com.huawei.wallet.business.huaweicard.function.opencard.request.UploadEidRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.UploadEidResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;

public class HcardLiteUploadEidTask implements WalletRunnable {
    public WeakReference<Context> contextRef;
    public ResultCall<UploadEidResponse> callback;
    public UploadEidRequest request;

    public HcardLiteUploadEidTask(Context context, UploadEidRequest request,
            ResultCall<UploadEidResponse> callback) {
        this.contextRef = new WeakReference<>(context);
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The service receives whatever the weak reference holds, including null after the Context
        // has been collected.
        HcardLiteService service = new HcardLiteServiceImpl(contextRef.get());
        UploadEidResponse response = null;
        if (request != null) {
            response = service.uploadEid(request);
        }
        // An empty UploadEidResponse stands for both a missing request and a failed upload, so
        // callers cannot tell those two cases apart from the object type.
        if (response == null) {
            response = new UploadEidResponse();
        }
        if (callback != null) {
            callback.onResult(response);
        }
    }
}
