/*
 * Runs the card-list query, card modification and signing cancellation for one withhold agreement,
 * each on a pool thread started by a public start method that hands its arguments to a private do
 * method. Each do method builds a request and sends it through a new WithholdServiceImp. A null
 * response is replaced with one coded "-99" that carries the system error text. The method then
 * reports the result code to WithholdOpsBiUtil and calls one of two view callbacks, depending on
 * whether the code equals "000000". The view is cached by init, so init must run before any result
 * can reach the screen; until then results are only logged.
 */
package com.huawei.petalpay.userapp.function.withhold.presenter.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.withhold.common.WithholdOpsBiUtil;
import com.huawei.petalpay.userapp.function.withhold.http.request.WithholdCancelRequest;
import com.huawei.petalpay.userapp.function.withhold.http.request.WithholdCardListQueryRequest;
import com.huawei.petalpay.userapp.function.withhold.http.request.WithholdModifyRequest;
import com.huawei.petalpay.userapp.function.withhold.http.response.WithholdCancelResponse;
import com.huawei.petalpay.userapp.function.withhold.http.response.WithholdCardListQueryResponse;
import com.huawei.petalpay.userapp.function.withhold.http.response.WithholdModifyResponse;
import com.huawei.petalpay.userapp.function.withhold.http.service.WithholdServiceImp;
import com.huawei.petalpay.userapp.function.withhold.presenter.inter.IPresenterWithholdCancel;
import com.huawei.petalpay.userapp.function.withhold.view.inter.WithholdCancelView;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;

/**
 * Withhold cancel presenter
 */
public class WithholdCancelPresenter extends BasePresenter<WithholdCancelView> implements IPresenterWithholdCancel {
    private static final String TAG = "WithholdCancelPresenter";

    /**
     * Assigned only in init from getView(), so it stays null until then; every do method checks it
     * and just logs a result that arrives while it is null.
     */
    private WithholdCancelView view;

    /**
     * Returns at once; the query and the view callback run later on a pool thread, with the
     * captured activity used as the service context.
     */
    public void startCardListQuery(final Activity activity, String signNo, String signType) {
        LogPetalPay.info(TAG, "withholdCardListQuery start", false);
        ThreadPoolManagerUtils.execute(TAG, "withholdCardListQuery", () -> doCardListQuery(signNo, signType, activity));
    }

    /**
     * Queues doModify with the same arguments on the pool; no request is built or sent on the
     * calling thread.
     */
    public void startModify(final Activity activity, String signNo, String cardNoHash, String temporaryToken,
            String cardTag, String signType) {
        LogPetalPay.info(TAG, "withholdModify start", false);
        ThreadPoolManagerUtils.execute(TAG, "withholdModify",
                () -> doModify(signNo, cardNoHash, temporaryToken, cardTag, signType, activity));
    }

    /**
     * Cancel signing
     *
     * @param signNo signing No
     */
    private void doCancel(String signNo, String signType) {
        // Names the current pool thread after this job so it can be told apart in logs and thread
        // listings.
        Thread.currentThread().setName("t_withholdCancel_WithholdPresenter");
        WithholdCancelRequest request = new WithholdCancelRequest();
        // The token and trans type are fixed literals here, whereas doModify takes its token from
        // the caller.
        request.setTemporaryToken("withholdCancel");
        request.setTransType("AGMT_WITHHOLD");
        request.setSignNo(signNo);
        request.setWithholdSignType(signType);

        // Unlike the other two do methods, this one builds the service from the presenter's own
        // context rather than a passed activity.
        WithholdServiceImp withholdServiceImp = new WithholdServiceImp(getContext());
        BaseResponse baseResponse = withholdServiceImp.cancelWithhold(request);
        // Turning a null response into a local "-99" failure gives the branch below a result code
        // and message to work with.
        if (baseResponse == null) {
            baseResponse = new WithholdCancelResponse();
            baseResponse.setResultCode("-99");
            baseResponse.setResultDesc(mContext.getResources().getString(R.string.petalpay_error_system_error));
        }

        if (view != null) {
            // Only the exact string "000000" takes the success branch; TextUtils.equals returns
            // false rather than throwing when the code is null.
            if (TextUtils.equals(baseResponse.getResultCode(), "000000")) {
                LogPetalPay.info(TAG, "WithholdCancel success", false);
                WithholdOpsBiUtil.reportQuerySuccess(baseResponse.getResultCode());
                view.showCancelFailure();
            } else {
                LogPetalPay.info(TAG, "WithholdCancel failed", false);
                WithholdOpsBiUtil.reportQueryFail(baseResponse.getResultCode(), baseResponse.getDisplayMsg());
                view.showCancelResult(baseResponse.getResultCode(), baseResponse.getDisplayMsg());
            }
        } else {
            LogPetalPay.warn(TAG, "WithholdCancel end AND withholdView is null", false);
        }
    }

    /**
     * Query card list
     *
     * @param signNo    signing No
     * @param signType  signType
     * @param mActivity context
     */
    private void doCardListQuery(String signNo, String signType, Activity mActivity) {
        WithholdCardListQueryRequest cardListQueryRequest = new WithholdCardListQueryRequest();
        cardListQueryRequest.setSignNo(signNo);
        // The bind-card guide support flag is set to true on every card-list query; signNo and
        // signType pass through unchanged.
        cardListQueryRequest.setSupportUnionPayGuideBindCard(true);
        cardListQueryRequest.setWithholdSignType(signType);

        WithholdServiceImp withholdServiceImp = new WithholdServiceImp(mActivity);
        WithholdCardListQueryResponse baseResponse = withholdServiceImp.queryWithholdCardList(cardListQueryRequest);
        // When the response is null, the method reports it once here with empty code and message;
        // if the view is set, it then falls into the else branch and reports again with "-99".
        if (baseResponse == null) {
            baseResponse = new WithholdCardListQueryResponse();
            baseResponse.setResultCode("-99");
            baseResponse.setResultDesc(this.getContext().getResources()
                    .getString(com.huawei.petalpay.userapp.R.string.petalpay_error_system_error));
            WithholdOpsBiUtil.reportModifyFail("", "");
        }

        if (view != null) {
            if (TextUtils.equals(baseResponse.getResultCode(), "000000")) {
                LogPetalPay.info(TAG, "withholdCardListQuery success", false);
                WithholdOpsBiUtil.reportModifySuccess(baseResponse.getResultCode());
                // On success only the supported payment types from the response are handed to the
                // view.
                view.showSupportPaymentTypes(baseResponse.getSupportPaymentType());
            } else {
                LogPetalPay.warn(TAG, "withholdCardListQuery failed", false);
                WithholdOpsBiUtil.reportModifyFail(baseResponse.getResultCode(), baseResponse.getDisplayMsg());
                // Any other code, including the synthesized "-99", goes to showCancelError with
                // the code and display message.
                view.showCancelError(baseResponse.getResultCode(), baseResponse.getDisplayMsg());
            }
        } else {
            LogPetalPay.warn(TAG, "withholdCardListQuery end, view is null", false);
        }
    }

    /**
     * Cancel withhold
     *
     * @param signNo    Sign No
     * @param cardNoHash card no hash
     * @param signType  signType
     */
    public void startCancel(String signNo, String cardNoHash, String signType) {
        // Queues doCancel on the pool; unlike the other start methods it logs nothing before
        // queuing.
        ThreadPoolManagerUtils.execute(TAG, "withholdCancel", () -> doCancel(signNo, signType));
    }

    /**
     * Withhold modify
     *
     * @param signNo         Sign No
     * @param cardNoHash     card no hash
     * @param temporaryToken temporary token
     * @param cardTag        card tag
     * @param signType       signType
     */
    private void doModify(String signNo, String cardNoHash, String temporaryToken, String cardTag, String signType,
            Activity mActivity) {
        // create request
        WithholdModifyRequest request = new WithholdModifyRequest();
        request.setSignNo(signNo);
        request.setCardNoHash(cardNoHash);
        request.setTemporaryToken(temporaryToken);
        // The trans type is fixed to the modify literal, while the token, card hash and tag come
        // from the caller as given.
        request.setTransType("MODIFY_WITHHOLD_INFO");
        request.setCardTag(cardTag);
        request.setWithholdSignType(signType);

        // send request
        WithholdServiceImp withholdServiceImp = new WithholdServiceImp(mActivity);
        BaseResponse baseResponse = withholdServiceImp.modifyWithhold(request);
        // As in doCardListQuery, a null response is reported once here with empty strings and
        // again with "-99" in the failure branch when the view is set.
        if (baseResponse == null) {
            baseResponse = new WithholdModifyResponse();
            baseResponse.setResultCode("-99");
            baseResponse.setResultDesc(
                    this.getContext().getResources().getString(com.huawei.petalpay.userapp.R.string.petalpay_error_system_error));
            WithholdOpsBiUtil.reportSignFail("", "");
        }

        // publish result
        if (view != null) {
            if (TextUtils.equals(baseResponse.getResultCode(), "000000")) {
                LogPetalPay.info(TAG, "withholdModify success", false);
                WithholdOpsBiUtil.reportSignSuccess(baseResponse.getResultCode());
                // Success calls showCancelSuccess; any other code, including "-99", goes to
                // showCancelPending with code and display message.
                view.showCancelSuccess();
            } else {
                LogPetalPay.warn(TAG, "withholdModify failed", false);
                WithholdOpsBiUtil.reportSignFail(baseResponse.getResultCode(), baseResponse.getDisplayMsg());
                view.showCancelPending(baseResponse.getResultCode(), baseResponse.getDisplayMsg());
            }
        } else {
            LogPetalPay.warn(TAG, "withholdModify end, view is null", false);
        }
    }

    @Override
    public void init() {
        // Must be called before a start method for its result to reach the view; nothing else in
        // this class assigns the field.
        view = getView();
    }
}
