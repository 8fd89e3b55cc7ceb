/*
 * Loads the user's withhold agreements on a pool thread and passes the sign list to the view.
 * startQuery queues doQuery, which sends an empty BaseRequest through a new WithholdServiceImp
 * and, on success, keeps the returned list in withholdInfos. The view is taken in init, so results
 * that arrive before init are only logged.
 */
package com.huawei.petalpay.userapp.function.withhold.presenter.impl;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.withhold.been.WithholdInfo;
import com.huawei.petalpay.userapp.function.withhold.common.WithholdOpsBiUtil;
import com.huawei.petalpay.userapp.function.withhold.http.response.WithholdQueryResponse;
import com.huawei.petalpay.userapp.function.withhold.http.service.WithholdServiceImp;
import com.huawei.petalpay.userapp.function.withhold.presenter.inter.IPresenterWithhold;
import com.huawei.petalpay.userapp.function.withhold.view.inter.WithholdView;
import com.huawei.petalpay.usercommon.base.http.request.BaseRequest;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * withhold presenter
 */
public class WithholdPresenter extends BasePresenter<WithholdView> implements IPresenterWithhold {
    private static final String TAG = "WithholdPresenter";
    private WithholdView view;
    /**
     * Starts as an empty list and is replaced, not appended to, by each successful query's sign
     * list.
     */
    private List<WithholdInfo> withholdInfos = new ArrayList<>();

    private void doQuery() {
        Thread.currentThread().setName("t_withholdQuery_WithholdPresenter");
        WithholdServiceImp withholdServiceImp = new WithholdServiceImp(getContext());
        BaseRequest baseRequest = new BaseRequest();
        WithholdQueryResponse baseResponse = withholdServiceImp.queryWithhold(baseRequest);
        // A null response becomes a "-99" failure with no description set, unlike the other
        // presenters, so the error view receives whatever display message an otherwise empty
        // response yields.
        if (baseResponse == null) {
            baseResponse = new WithholdQueryResponse();
            baseResponse.setResultCode("-99");
        }
        if (view != null) {
            if (TextUtils.equals(baseResponse.getResultCode(), "000000")) {
                LogPetalPay.info(TAG, "WithholdQuery success", false);
                WithholdOpsBiUtil.reportDefaultSuccess(baseResponse.getResultCode());
                withholdInfos = baseResponse.getSignList();
                // showNoWithholdInfo runs before showWithholdList on every success, whatever the
                // list contains.
                view.showNoWithholdInfo();
                view.showWithholdList(withholdInfos);
            } else {
                LogPetalPay.warn(TAG, "WithholdQuery failed", false);
                WithholdOpsBiUtil.reportDefaultFail(baseResponse.getResultCode(), baseResponse.getDisplayMsg());
                view.showWithholdError(baseResponse.getResultCode(), baseResponse.getDisplayMsg());
            }
        } else {
            LogPetalPay.warn(TAG, "WithholdQuery end AND withholdView is null", false);
        }
    }

    /**
     * start withhold query
     */
    public void startQuery() {
        // Returns immediately; doQuery runs later on a pool thread.
        ThreadPoolManagerUtils.execute(TAG, "withholdQuery", this::doQuery);
    }

    @Override
    public void init() {
        view = getView();
    }
}
