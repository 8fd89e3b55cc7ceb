/*
 * Uploads an eID image request for a "LITE" account through the shared upload model and reports
 * the result to the attached view. The model calls back handleUploadResponse. On success it passes
 * the returned image number; return code -4 maps to a local request-control message; other
 * failures pass the server's code and message through. The outcome is then reported to BI.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.presenter;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.function.litecard.model.HcardLiteEidUploadModel;
import com.huawei.wallet.business.huaweicard.function.opencard.request.UploadEidRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.UploadEidResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.view.EidUploadView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

public class HcardUploadEidPresenter extends BasePresenter<EidUploadView> {
    public static final String TAG = "HcardUploadEidPresenter";

    public HcardUploadEidPresenter() {
    }

    @Override
    public void onAttached() {

    }

    /**
     * 上传eid
     *
     * @param request 请求参数
     */
    public void uploadEid(UploadEidRequest request) {
        HcardLiteEidUploadModel.getInstance().uploadEid(getContext(), request, (response) -> handleUploadResponse(response));
    }

    public final void handleUploadResponse(UploadEidResponse response) {
        // After detach or without a view, nothing is shown and nothing is reported.
        if (isDetached() || getView() == null) {
            return;
        }
        if (response.getReturnCode() == 0) {
            String imageNo = response.getImageNo();
            getView().onEidUploaded(imageNo);
        } else if (-4 == response.getReturnCode()) {
            // For -4 the error code is empty and the message comes from an app string resource
            // rather than the server.
            getView().onUploadError("", getContext().getString(R.string.wb_request_control_global));
        } else {
            getView().onUploadError(response.getErrorCode(), response.getErrorCodeMsg(""));
        }
        // The BI report runs for all three outcomes above, with the numeric return code as its
        // result text.
        DevOpsBiUtil.reportBiAsync("HuaweiCard_027", "HuaweiCard_027013", response.getReturnCode() + "", response.getErrorCodeMsg(""), response.getErrorCode(), "0", new BiExtendData("LITE", null));
    }
}
