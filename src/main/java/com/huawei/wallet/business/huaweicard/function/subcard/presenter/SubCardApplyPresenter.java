/*
 * Sends a supplementary-card application on a pool task and hands the outcome to the
 * SubCardApplyView. A return code of 0 goes to showApplyResult, and anything else goes to
 * showApplyFailed with the server message. Each attempt is then reported to DevOpsBiUtil, and the
 * request is passed to PersonalInfoUtil whether or not it succeeded. The view is called from
 * inside the runnable itself, not posted elsewhere.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.presenter;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.PersonalInfoUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementApplyRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementApplyResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.service.SubCardServiceImpl;
import com.huawei.wallet.business.huaweicard.function.subcard.view.SubCardApply;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class SubCardApplyPresenter extends BasePresenter<SubCardApply.SubCardApplyView> {
    public static final String TAG = SubCardApplyPresenter.class.getSimpleName();
    public Context context;
    public SubCardApply.SubCardApplyView view;
    public SubCardApplyPresenter(Context context, SubCardApply.SubCardApplyView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onAttached() {

    }

    /**
     * subCardApply
     *
     * @param request HcardSupplementApplyRequest
     */
    public void subCardApply(final HcardSupplementApplyRequest request) {
        // The call returns at once; all work, including the view calls, happens when the pool runs
        // this runnable.
        ThreadPoolFactory.executeByType(10030, TAG, "subCardApply", new WalletRunnable() {
            @Override
            public void run() {
                SubCardServiceImpl subCardService = new SubCardServiceImpl(context);
                HcardSupplementApplyResponse response = subCardService.querySupplementApply(request);
                // A null result becomes code -99, so the steps below take the failure path and
                // still report.
                if(response==null){
                    response=new HcardSupplementApplyResponse();
                    response.returnCode = -99;
                }

                if (response.getReturnCode() == 0) {
                    LogHuaweiCard.info(TAG, "subCardApply success", false);
                    view.showApplyResult(response);
                } else {
                    LogHuaweiCard.info(TAG, "subCardApply fail", false);
                    view.showApplyFailed(response.getErrorCodeMsg(""));
                }

                // BI body status is "0" for return code 0 and "2" otherwise, so a null response
                // (-99) reports "2".
                String bodyStatus= "2";
                if(response.getReturnCode()==0){
                    bodyStatus="0";
                }
                String stage = "HuaweiCard_028";
                String operationType = "HuaweiCard_028003";
                // The code is sent as text, so -99 becomes "-99", with the bank id from the
                // request as extra data.
                DevOpsBiUtil.reportBiAsync(stage,operationType,response.getReturnCode()+"",
                        response.getErrorCodeMsg(""), response.getErrorCode(),bodyStatus,new BiExtendData(request.getBankId(),null));

                // Runs after the report for every outcome.
                PersonalInfoUtil.collectSupplementApplyInfo(request);
            }
        });
    }
}
