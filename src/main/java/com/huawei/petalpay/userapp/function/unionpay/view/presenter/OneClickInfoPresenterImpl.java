/*
 * Requests a registration SMS code for a mobile number on a pool thread and reports the outcome to
 * the attached IOneClickInfoView.
 */
package com.huawei.petalpay.userapp.function.unionpay.view.presenter;

import com.huawei.petalpay.userapi.impl.common.util.PetalCommonUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.unionpay.view.inner.IOneClickInfoView;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.otp.request.GetSMSCodeRequest;
import com.huawei.petalpay.usercommon.base.otp.response.GetSMSCodeResponse;
import com.huawei.petalpay.usercommon.base.service.CommonServiceImp;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;

/**
 * OneClickInfoPresenterImpl
 */
public class OneClickInfoPresenterImpl extends BasePresenter<IOneClickInfoView> {
    private static final String TAG = "OneClickInfoPresenterIm";

    @Override
    public void init() {}

    /**
     * Runs on the pool thread, and the service call inside it is synchronous.
     */
    private void sendRegisterSmsCode(String mobileNo) {
        // create request object
        GetSMSCodeRequest request = new GetSMSCodeRequest();
        // A number containing "*" is sent as an empty string; any other number is passed through
        // PetalCommonUtil.getRealMobile first.
        request.setMobileNo(mobileNo.contains("*") ? "" : PetalCommonUtil.getRealMobile(mobileNo));
        request.setVerifyRequestType("8");
        // call service api interface
        CommonServiceImp service = new CommonServiceImp(getContext());
        GetSMSCodeResponse getSMSCodeResponse = service.getSMSCodeRegisterService(request);
        // The view is fetched after the call returns; when it is null the result is only logged.
        IOneClickInfoView homeView = getView();
        if (homeView != null) {
            // Code "000000" passes the receipt number to showOneClickError; any other code passes
            // the code and display message to showOneClickInfo.
            if ("000000".equals(getSMSCodeResponse.getResultCode())) {
                homeView.showOneClickError(getSMSCodeResponse.getReceiptNo());
            } else {
                homeView.showOneClickInfo(getSMSCodeResponse.getResultCode(),
                        getSMSCodeResponse.getDisplayMsg());
            }
        } else {
            LogPetalPay.warn(TAG, "can not find view");
        }
    }

    /**
     * send sms code
     *
     * @param mobileNo mobile no
     */
    public void sendSmsCode(String mobileNo) {
        LogPetalPay.info(TAG, "sendSmsCode");
        ThreadPoolManagerUtils.execute(() -> sendRegisterSmsCode(mobileNo));
    }
}
