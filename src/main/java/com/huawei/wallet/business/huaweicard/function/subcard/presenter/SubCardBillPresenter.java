/*
 * Queries supplementary-card bill details on a pool task, building the request from the bank id,
 * an optional date range and an optional card. A return code of 0 goes to showBillQueryResult, and
 * anything else goes to showBillQueryFailed. Every query, including one with a null response, is
 * reported to DevOpsBiUtil under its own operation type. querySubCardBill only schedules the work
 * and returns.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.subcard.entity.SupplementCardInfo;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementBillQueryRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementBillQueryResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.service.SubCardServiceImpl;
import com.huawei.wallet.business.huaweicard.function.subcard.view.SubCardApply;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class SubCardBillPresenter extends BasePresenter<SubCardApply.SubCardBillView> {
    public static final String TAG = SubCardBillPresenter.class.getSimpleName();
    public Context context;
    public SubCardApply.SubCardBillView view;
    public SubCardBillPresenter(Context context, SubCardApply.SubCardBillView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onAttached() {

    }

    /**
     * querySubCardBill
     *
     * @param bankId    bankId
     * @param startDate startDate
     * @param endDate   endDate
     * @param info      info
     */
    public void querySubCardBill(final String bankId, final String startDate,
                                 final String endDate, final SupplementCardInfo info) {
        // Everything below runs on the pool task; the parameters are final so the runnable can
        // capture them.
        WalletRunnable walletRunnable = new WalletRunnable() {
            @Override
            public void run() {

                // The second constructor argument is a fixed value sent with every query.
                HcardSupplementBillQueryRequest request = new HcardSupplementBillQueryRequest(bankId,
                        "2");
                // Empty or null dates are not set, so the request keeps whatever it holds for them
                // by default.
                if(!TextUtils.isEmpty(endDate)){
                    request.setEndDate(endDate);
                }
                if(!TextUtils.isEmpty(startDate)){
                    request.setStartDate(startDate);
                }

                if (info != null) {
                    request.setSupplementCardInfo(info);
                }
                request.setSupplementCardInfo(info);
                SubCardServiceImpl subCardService = new SubCardServiceImpl(context);
                HcardSupplementBillQueryResponse response =subCardService.queryBillDetail(request);
                // A null result becomes code -99, so it takes the failure path and is still
                // reported.
                if(response==null){
                    response=new HcardSupplementBillQueryResponse();
                    response.returnCode = -99;
                }
                // Failures are logged as warnings, and the view gets the server message or an
                // empty string.
                if (response.getReturnCode() == 0) {
                    LogHuaweiCard.info(TAG, "querySubCardBill success", false);
                    view.showBillQueryResult(response);
                } else {
                    LogHuaweiCard.warn(TAG, "querySubCardBill fail", false);
                    view.showBillQueryFailed(response.getErrorCodeMsg(""));
                }
                String stage = "HuaweiCard_028";
                String operationType = "HuaweiCard_028007";
                // Same status mapping as the other presenters: "0" for code 0, otherwise "2".
                String bodyStatus= "2";
                if(response.getReturnCode()==0){
                    bodyStatus="0";
                }
                // The BI extra data uses the bankId argument, not a value read back from the
                // request.
                DevOpsBiUtil.reportBiAsync(stage,operationType,response.getReturnCode()+"",
                        response.getErrorCodeMsg(""), response.getErrorCode(),bodyStatus,new BiExtendData(bankId,null));
            }
        };
        // Submitting here returns immediately; the view hears back from inside the runnable.
        ThreadPoolFactory.executeByType(10030, TAG, "querySubCardBill", walletRunnable);
    }
}
