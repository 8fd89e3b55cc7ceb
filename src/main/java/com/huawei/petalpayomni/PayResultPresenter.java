package com.huawei.petalpayomni;

import com.huawei.petalpay.ContextHolder2;
import com.huawei.petalpay.petalomnicheckout.R;
import com.huawei.petalpayomni.checkout.request.base.BaseResp;
import com.huawei.petalpayomni.checkout.request.base.OmCheckoutRepository;
import com.huawei.petalpayomni.checkout.request.callback.CallbackManager;
import com.huawei.petalpayomni.checkout.request.queryorder.resp.TransOrderRst;
import com.huawei.petalpayomni.checkout.request.querysignorder.req.QueryOrderSignRequest;
import com.huawei.petalpayomni.checkout.request.querysignorder.resp.QueryOrderSignRstResponse;

/**
 * The result page's presenter: fetches the signed order result that the checkout hands back to
 * the merchant.
 */
public class PayResultPresenter {
    private static final String TAG = "PayResultPresenter";

    public final PayResultListener view;

    public PayResultPresenter(PayResultListener view) {
        this.view = view;
    }

    /** queryParams is the order's result token from the pay apply. */
    public void queryOrderSignResult(TransOrderRst orderRst, String queryParams) {
        Logger2.log(TAG, "queryOrderSignResult", false);
        QueryOrderSignRequest request = new QueryOrderSignRequest();
        request.setSysTransOrderNo(orderRst == null ? null : orderRst.getSysTransOrderNo());
        request.setRstToken(queryParams);
        request.setClientVersion(VersionUtil.getClientVersion(ContextHolder2.Holder.INSTANCE.context));
        view.showLoading(R.string.omnipay_loading);
        OmCheckoutRepository.startQuerySignOrder(request,
            new CallbackManager.ServerDataCallback<QueryOrderSignRstResponse>() {
                @Override
                public void onSuccess(QueryOrderSignRstResponse resp) {
                    view.dismissLoading();
                    view.notifySignResult(resp);
                }

                @Override
                public void onFailed(BaseResp baseResp) {
                    AnalyticsHelper.log(TAG, "queryOrderSignResult failed, " + baseResp.getResultCode(), false);
                    view.dismissLoading();
                    QueryOrderSignRstResponse resp = new QueryOrderSignRstResponse();
                    resp.setResultCode(baseResp.getResultCode());
                    resp.setResultDesc(baseResp.getResultDesc());
                    view.notifySignResult(resp);
                }
            });
    }
}
