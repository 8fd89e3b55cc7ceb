/*
 * Sends a card bind-apply request for a service type on a worker thread and reports the outcome to
 * the attached view and to two BI channels. bindApply builds the request on the calling thread,
 * and doBindApply makes the blocking service call. The detach and null-view check comes after the
 * service call, so the request is still sent even if the view has gone, but then no callback or
 * report follows.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BindHCardApplyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.service.OpenCardServiceImpl;
import com.huawei.wallet.business.huaweicard.function.opencard.view.RelationCard;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.LinkedHashMap;

public class BindApplyPresenter extends BasePresenter<RelationCard.BindApply> {

    public static final String LOG_TAG = "BindApplyPresenter";

    @Override
    public void onAttached() {

    }

    public void bindApply(String serviceType) {
        final HuaweiCardRequest request = new HuaweiCardRequest(serviceType);
        // Runs doBindApply through ThreadPoolFactory so the blocking applyBindHCard call stays off
        // the calling thread.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "bindApply", new Runnable() {
            @Override
            public void run() {
                doBindApply(request, serviceType);
            }
        });
    }

    public final void doBindApply(HuaweiCardRequest request, String serviceType) {
        OpenCardServiceImpl service = new OpenCardServiceImpl(getContext());
        BindHCardApplyResponse response = service.applyBindHCard(request);
        RelationCard.BindApply view = getView();
        // Returning here also skips both BI reports below, so a result that arrives after
        // detaching is never recorded.
        if (isDetached() || view == null) {
            LogHuaweiCard.info(LOG_TAG, "view is null", false);
            return;
        }
        if (response.getReturnCode() == 0) {
            LogHuaweiCard.info(LOG_TAG, "bindApply success", false);
            view.onApplySuccess(response);
        } else if (-4 == response.getReturnCode()) {
            view.onApplyFailed(this.getContext().getString(R.string.wb_request_control_global));
        } else {
            LogHuaweiCard.info(LOG_TAG, "bindApply fail", false);
            // Passes the localized system-error string to getErrorCodeMsg, while the BI report
            // below passes an empty string to the same call.
            view.onApplyFailed(response.getErrorCodeMsg(getContext().getString(ResourceUtil.getStringId(this.getContext(), "paychange_error_system_error"))));
        }
        DevOpsBiUtil.reportBiAsync("HuaweiCard_013",
                "HuaweiCard_013001",
                response.getReturnCode() + "",
                response.getErrorCodeMsg(""),
                response.getErrorCode(),
                response.getReturnCode() == 0 ? "0" : "-2",
                new BiExtendData(serviceType, null));
        // The business BI event records the raw return code as eventResult, for example "-4" for
        // the request-control case.
        LinkedHashMap<String, String> extras = new LinkedHashMap<>();
        extras.put("eventResult", response.getReturnCode() + "");
        BusinessBiUtil.reportBiWithExtras(view.getContext(),
                "action_relation_apply",
                serviceType,
                extras);
    }
}
