/*
 * Presenter for the pay-result screen. It queries a sign order's status and passes the outcome to
 * the bound view's notifySignResult. It forwards third-party sign results the same way, adds the
 * card number hash to withhold confirm requests, and sends follow info updates. A sign query goes
 * either to a ThirdPayHandler, which gets this presenter as its PayResultListener, or to
 * CheckoutRepository, whose callback cancels the activity's progress on both outcomes. Withhold
 * creation results are stored in WithholdTypeManager under this presenter's cacheKey.
 */
package com.huawei.petalpay.checkout.pay.view;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.ListUtil;
import com.huawei.petalpay.InnerParamsUtil;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.PayResultListener;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.StringBuilderUtil;
import com.huawei.petalpay.ThirdPayHandler;
import com.huawei.petalpay.WithholdTypeManager;
import com.huawei.petalpay.checkout.request.base.CheckoutRepository;
import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.checkout.request.callback.ResponseCallback;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.hbmpayresult.req.UpdateFollowRequest;
import com.huawei.petalpay.checkout.request.hbmpayresult.resp.FollowInfo;
import com.huawei.petalpay.checkout.request.hbmpayresult.resp.UpdateFollowResponse;
import com.huawei.petalpay.checkout.request.queryorder.resp.QueryOrderResponse;
import com.huawei.petalpay.checkout.request.querysignorder.req.QuerySignOrderRequest;
import com.huawei.petalpay.checkout.request.querysignorder.resp.QuerySignOrderResponse;
import com.huawei.petalpay.checkout.request.withholdconfirm.req.WithholdConfirmRequest;
import com.huawei.petalpay.checkout.request.withholdcreate.resp.WithholdCreateResponse;

import java.util.List;

public class PayResultPresenter extends BasePayPresenter<IPayResultView> implements PayResultListener {
    private static final String TAG = "PayResultPresenter";

    /**
     * The cacheKey goes to the base presenter and scopes the InnerParamsUtil and
     * WithholdTypeManager lookups made here.
     */
    public PayResultPresenter(String cacheKey) {
        super(cacheKey);
    }

    @Override
    public void processWithholdInfo(@NonNull WithholdCreateResponse withholdCreateResponse) {
        super.processWithholdInfo(withholdCreateResponse);
        // The base processing runs first, then the response is stored in the WithholdTypeManager
        // singleton under this cacheKey.
        WithholdTypeManager.Holder.instance.setWithholdOrderResp2(this.cacheKey, withholdCreateResponse);
    }

    /**
     * Queries the sign order status; 2B collection orders are queried through the third-party handler.
     */
    public void querySignOrderStatus(String sysTransOrderNo, String queryType) {
        PetalPayLogger.logWithTag(TAG, "come in querySignOrderStatus", false);
        // A null or empty order number only logs and returns, so the view gets no notifySignResult
        // call for this query.
        if (TextUtils.isEmpty(sysTransOrderNo)) {
            LogUtil3.logError(TAG, "sysTransOrderNo is empty", false);
            return;
        }
        if (InnerParamsUtil.getCollectionType(this.cacheKey) == "2BCollection") {
            // The handler is built with the view and this presenter as listener, and the order
            // number is set on it before the query starts.
            ThirdPayHandler thirdPayHandler = new ThirdPayHandler(this.cacheKey, this.baseView, this);
            thirdPayHandler.sysTransOrderNo = sysTransOrderNo;
            thirdPayHandler.queryThirdSignOrderStatus(sysTransOrderNo, queryType);
            return;
        }
        QuerySignOrderRequest querySignOrderRequest = new QuerySignOrderRequest();
        querySignOrderRequest.setOrderNo(sysTransOrderNo);
        CheckoutRepository.startQuerySignOrder(getActivity(), querySignOrderRequest, this.sceneType, new ResponseCallback<QuerySignOrderResponse>() {
            @Override
            public void onSuccess(QuerySignOrderResponse querySignOrderResponse) {
                PayResultPresenter.this.getActivity().cancelProgress();
                PetalPayLogger.logWithTag(PayResultPresenter.TAG, "querySignOrderStatus onSuccess, status is " + querySignOrderResponse.getOrderStatus(), false);
                PayResultPresenter.this.baseView.notifySignResult(querySignOrderResponse);
            }

            @Override
            public void onFailed(ErrorMessage errorMessage) {
                String errorCode = errorMessage.getErrorCode();
                LogUtil3.logError(PayResultPresenter.TAG, "querySignOrderStatus onFailed, errorCode is: " + errorCode, false);
                String desc = errorMessage.getDesc();
                PayResultPresenter.this.getActivity().cancelProgress();
                QuerySignOrderResponse querySignOrderResponse = new QuerySignOrderResponse();
                querySignOrderResponse.setResultCode(errorCode);
                querySignOrderResponse.setResultDesc(desc);
                PayResultPresenter.this.baseView.notifySignResult(querySignOrderResponse);
            }
        });
    }

    public void longQueryThirdOrderStatus(String orderNo) {
    }

    @Override
    public void dispatchThirdSignOrderResult(QuerySignOrderResponse querySignOrderResponse) {
        // Third-party sign results end in the same view method as the direct query.
        this.baseView.notifySignResult(querySignOrderResponse);
    }

    @Override
    public void showErrorMsgDialog(String errorCode, String errorMsg, String scene) {

    }

    @Override
    public void dispatchThirdOrderQuerySuccess(String orderNo, String status, QueryOrderResponse queryOrderResponse) {

    }

    @Override
    public void dispatchThirdOrderQueryFailed(String code, String desc, String orderNo, QueryOrderResponse queryOrderResponse) {

    }

    public void startThirdPayOrder(PaymentType paymentType) {
    }

    @NonNull
    @Override
    public WithholdConfirmRequest getConfirmParam(String orderNo, String agreementNo, @NonNull PaymentType paymentType, String extraInfo) {
        // The base class builds the request, and this override only adds the account number hash
        // of the chosen payment type.
        WithholdConfirmRequest confirmParam = super.getConfirmParam(orderNo, agreementNo, paymentType, extraInfo);
        confirmParam.setCardNoHash(paymentType.getAccountNoHash());
        return confirmParam;
    }

    public void updateHbmInfo(List<FollowInfo> list) {
        PetalPayLogger.logWithTag(TAG, "updateHbmInfo.enter", false);
        // A null or empty list only logs, and no request is sent.
        if (ListUtil.isNullOrEmpty(list)) {
            LogUtil3.logError(TAG, "followInfos is empty", false);
            return;
        }
        UpdateFollowRequest updateFollowRequest = new UpdateFollowRequest();
        updateFollowRequest.setList(list);
        CheckoutRepository.updateHbmInfo(getActivity(), updateFollowRequest, new ResponseCallback<UpdateFollowResponse>() {
            @Override
            public void onSuccess(UpdateFollowResponse updateFollowResponse) {
                updateFollowResponse.getResultDesc();
            }

            @Override
            public void onFailed(ErrorMessage errorMessage) {
                // A failure is only logged, and the view is not told.
                LogUtil3.logError(PayResultPresenter.TAG, StringBuilderUtil.newBuilder("updateHbmInfo failed :").append(errorMessage.getDesc()).toString(), false);
            }
        });
    }
}
