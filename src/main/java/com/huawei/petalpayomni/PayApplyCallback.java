package com.huawei.petalpayomni;

import android.content.Intent;

import com.huawei.petalpayomni.checkout.pay.thirdpay.ThirdPayActivity;
import com.huawei.petalpayomni.checkout.request.base.BaseResp;
import com.huawei.petalpayomni.checkout.request.callback.CallbackManager;
import com.huawei.petalpayomni.checkout.request.payapply.resp.NextJumpInfo;
import com.huawei.petalpayomni.checkout.request.payapply.resp.PayApplyResponse;

/**
 * Answer to the pay apply: WeChat Pay and Alipay go on in their apps through ThirdPayActivity
 * (requests 52711 and 52712); a direct pay (Petal Pay, Huawei Pay) is paid by the apply itself, so
 * the order is queried at once. A failed apply brings the checkout back.
 */
public final class PayApplyCallback implements CallbackManager.ServerDataCallback<PayApplyResponse> {
    private static final String TAG = "PayApplyCallback";

    public static final int REQUEST_WECHAT_PAY = 52711;

    public static final int REQUEST_ALI_PAY = 52712;

    private final OmPayPresenter presenter;

    private final OmPaymentType paymentType;

    public PayApplyCallback(OmPayPresenter presenter, OmPaymentType paymentType) {
        this.presenter = presenter;
        this.paymentType = paymentType;
    }

    @Override
    public void onSuccess(PayApplyResponse resp) {
        presenter.rstToken = resp.getRstToken();
        String tool = paymentType.paymentTool;
        int requestCode = "WECHATPAY".equals(tool) ? REQUEST_WECHAT_PAY : "ALIPAY".equals(tool) ? REQUEST_ALI_PAY : 0;
        if (requestCode == 0) {
            presenter.queryOrderStatus(presenter.sysTransOrderNo, presenter.rstToken);
            return;
        }
        NextJumpInfo next = resp.getNextJumpStep();
        Intent intent = new Intent(presenter.view, ThirdPayActivity.class);
        intent.putExtra("paymentTool", tool);
        intent.putExtra("orderInfo", next == null ? null : next.getSubmitBody());
        presenter.view.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onFailed(BaseResp baseResp) {
        AnalyticsHelper.log(TAG, "pay apply failed, resultCode is " + baseResp.getResultCode(), false);
        presenter.view.errorCode = baseResp.getResultCode();
        presenter.view.errorMessage = baseResp.getResultDesc();
        presenter.view.loadOmCheckoutUi();
    }
}
