/*
 * Bridges PayHccmController certificate requests to a UI callback. requestCertificate creates the
 * PayHccmController on first use, with this object as its IHccmCallback. Only when
 * isSupportPayCertificate2 is true does it show progress and call queryPayCertificate2. Results
 * come back through onCertificateResult or hccmRequestCertificateFail, and each first posts a
 * progress dismissal. Every UI effect is posted to the callback's Handler, so it runs on that
 * handler's thread rather than the caller's.
 */
package com.huawei.wallet.usercenter.setting.controller;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.hccm.PayHccmResponse;
import com.huawei.wallet.usercenter.setting.hccm.base.IHccmCallback;
import com.huawei.wallet.usercenter.setting.hccm.base.PayHccmController;
import com.huawei.wallet.walletmain.R;

public class HwUiPayHccmController implements IHccmCallback {

    /**
     * Created on the first requestCertificate call and reused afterwards.
     */
    public PayHccmController hccmController;

    public HwUiPayHccmCallBack callBack;

    public HwUiPayHccmController(HwUiPayHccmCallBack hwUiPayHccmCallBack) {
        this.callBack = hwUiPayHccmCallBack;
    }

    public final void postDismissProgress() {
        callBack.getHandler().post(this::doDismissProgress);
    }

    public final void postShowProgress() {
        callBack.getHandler().post(this::doShowProgress);
    }

    public final void postShowError(int errorId) {
        callBack.getHandler().post(() -> doShowError(errorId));
    }

    public final void doDismissProgress() {
        callBack.dismissProgress();
    }

    public final void doShowProgress() {
        callBack.showProgress20();
    }

    public final void doShowError(int errorId) {
        callBack.showErrorRes(errorId);
    }

    public final void notifyCertificateSuccess(int errorCode, PayHccmResponse payHccmResponse) {
        callBack.onCertificateReceived(errorCode, payHccmResponse);
    }

    public void requestCertificate() {
        if (hccmController == null) {
            hccmController = new PayHccmController(this);
        }
        // When this is false, the method returns without showing progress or starting a query.
        boolean isNeedShowLoading = hccmController.isSupportPayCertificate2();
        if (isNeedShowLoading) {
            postShowProgress();
            hccmController.queryPayCertificate2(callBack.getActivity(), "");
        }
    }

    @Override
    public void onCertificateResult(int errorCode, PayHccmResponse payHccmResponse) {
        postDismissProgress();
        // Only these two result codes are handed on to the UI
        if(errorCode == 11111
                || errorCode == 11112) {
            // Posted after the dismissal on the same Handler, so progress is removed before the
            // callback receives the result.
            callBack.getHandler().post(() -> notifyCertificateSuccess(errorCode, payHccmResponse));
        }
        // Logged for every result code, including codes that are not forwarded.
        BaseHianalyticsUtil.reportLog("HwUiPayHccmController", "hccmRequestCertificateSuccess " + errorCode);
    }

    @Override
    public void hccmneedRegister() {}

    @Override
    public void hccmRequestCertificateFail(int errorCode) {
        postDismissProgress();
        // Known codes map to a string resource, and 0x3f8 and 0x3f9 share
        // apply_certificate_failed. Any other code only dismisses progress and is logged, with no
        // message shown.
        switch (errorCode) {
            case -19:
                postShowError(R.string.apply_certificate_failed_for_system_time);
                break;
            case -14:
                postShowError(R.string.hwpay_update_hms_version);
                break;
            case -13:
                postShowError(R.string.apply_certificate_failed_for_old_ca);
                break;
            case 0x3f8:
            case 0x3f9:
                postShowError(R.string.apply_certificate_failed);
                break;
            case 0x3fa:
                postShowError(R.string.usercenter_hums_apply_fail_new);
                break;
            case 0x3fb:
                postShowError(R.string.apply_secret_key_failed);
                break;
            case 0x3fc:
                postShowError(R.string.idcard_net_query_failed);
                break;
            default:
                break;
        }
        BaseHianalyticsUtil.reportLog("HwUiPayHccmController", "hccmRequestCertificateFail " + errorCode);
    }
}
