/*
 * Sets a supplementary card's credit limit on a pool task and routes the response to the
 * SubCardCreditLimitSet view. A return code of 0 goes to showCreditLimitResult, and anything else
 * goes to showCreditLimitFailed with the server message. The service answers with a credit-limit
 * query response type. Each attempt, including one with a null response, is reported to
 * DevOpsBiUtil with the request's bank id.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.presenter;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementCreditlimitSetRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementCreditlimitQueryResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.service.SubCardServiceImpl;
import com.huawei.wallet.business.huaweicard.function.subcard.view.SubCardCreditLimitSet;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class SubCardCreditLimitSetPresenter extends BasePresenter<SubCardCreditLimitSet> {
    public static final String TAG = SubCardCreditLimitSetPresenter.class.getSimpleName();
    public Context context;
    public SubCardCreditLimitSet view;

    public SubCardCreditLimitSetPresenter(Context context, SubCardCreditLimitSet view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onAttached() {

    }


    /**
     * queryCreditLimitSet
     *
     * @param request HcardSupplementCreditlimitSetRequest
     */
    public void queryCreditLimitSet(final HcardSupplementCreditlimitSetRequest request) {
        // queryCreditLimitSet returns at once; the service call and view calls happen when the
        // pool runs the runnable.
        ThreadPoolFactory
                .executeByType(10030, TAG, "queryCreditLimitSet", new WalletRunnable() {
                    @Override
                    public void run() {
                        SubCardServiceImpl subCardService = new SubCardServiceImpl(context);
                        HcardSupplementCreditlimitQueryResponse response =subCardService.setSupplementCreditLimit(request);
                        // A null result is logged as an error and turned into code -99, so the
                        // failure path and the report still run.
                        if(response==null){
                            response = new HcardSupplementCreditlimitQueryResponse();
                            response.returnCode = -99;
                            LogHuaweiCard.error(TAG, "subCard credit limit set response isnull", false);
                        }
                        // Only 0 counts as success; the failure message falls back to an empty
                        // string.
                        if (response.getReturnCode() == 0) {
                            LogHuaweiCard.info(TAG, "subCard credit limit set success", false);
                            view.showCreditLimitResult(response);
                        } else {
                            LogHuaweiCard.error(TAG, "subCard credit limit set fail", false);
                            view.showCreditLimitFailed(response.getErrorCodeMsg(""));
                        }
                        String stage = "HuaweiCard_028";
                        String operationType = "HuaweiCard_028006";
                        // BI body status is "0" for code 0 and "2" otherwise, so -99 gives "2".
                        String bodyStatus = "2";
                        if (response.getReturnCode() == 0) {
                            bodyStatus = "0";
                        }
                        // The code is sent as text, and the bank id is read from the request.
                        DevOpsBiUtil.reportBiAsync(stage, operationType, response.getReturnCode() + "",
                                response.getErrorCodeMsg(""), response.getErrorCode(),
                                bodyStatus, new BiExtendData(request.getBankId(), null));
                    }
                });
    }
}
