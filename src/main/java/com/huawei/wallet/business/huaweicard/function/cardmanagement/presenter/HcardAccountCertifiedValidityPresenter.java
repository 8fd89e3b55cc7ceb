/*
 * Queries the validity of the issuer's account certificate for a card identified by aid, but only
 * when BankFunctionsetUtil reports bank function "1023" for that aid. The request goes to the
 * AccountCertifiedValidityModel singleton. Its callback passes the response through
 * onValidityResponse to handleValidityResponse, which updates the view and sends a BI report under
 * the same event id whether the query succeeds or fails.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.presenter;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.model.AccountCertifiedValidityModel;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.request.HcardAccountCertifiedValidityRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.HcardAccountCertifiedValidityResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.HcardAccountCertifiedValidityView;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentReportManager;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

public class HcardAccountCertifiedValidityPresenter extends BasePresenter<HcardAccountCertifiedValidityView> {
    public static final String tag = "HcardAccountCertifiedValidityPresenter";

    @Override
    public void onAttached() {
    }

    /**
     * 查询发卡行证书效期
     */
    public void queryAccountCertifiedValidity(final String aid) {
        // When the function is unsupported, the method logs and returns before building a request,
        // so the view gets no callback.
        if (!BankFunctionsetUtil.getInstance(getContext()).hasBankFunction("1023", aid))
        {
            LogHuaweiCard.info(tag, aid + " queryAccountCertifiedValidity func is not support", false);
            return;
        }
        HcardAccountCertifiedValidityRequest request = new HcardAccountCertifiedValidityRequest(aid);
        AccountCertifiedValidityModel.getInstance().queryAccountCertifiedValidity(getContext(), new ResultCall<HcardAccountCertifiedValidityResponse>() {
            @Override
            public void onResult(HcardAccountCertifiedValidityResponse response) {
                onValidityResponse(aid, response);
            }
        }, request, aid);
    }

    public final void onValidityResponse(String aid, HcardAccountCertifiedValidityResponse response) {
        handleValidityResponse(response, aid);
    }

    public final void handleValidityResponse(HcardAccountCertifiedValidityResponse response, String aid) {
        // Besides detachment, a null view is also checked before any view or reporting call.
        if (isDetached() || getView() == null) {
            return;
        }
        // A zero return code passes both the aid and the full response to the view and reports
        // through sendBiType0. Any other code shows the error message, with an empty default, and
        // reports the error code through sendBiType2.
        if (response.getReturnCode() == 0) {
            getView().showValidityResult(aid, response);
            // 上报查询成功
            RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_002010",
                    "queryAccountCertifiedValidity success", aid);
        } else {
            getView().showValidityFailed(response.getErrorCodeMsg(""));
            // 上报查询失败
            RepaymentReportManager.getInstance().sendBiType2("HuaweiCard_002010",
                    "queryAccountCertifiedValidity fail", response.getErrorCode(), aid);
        }
    }
}
