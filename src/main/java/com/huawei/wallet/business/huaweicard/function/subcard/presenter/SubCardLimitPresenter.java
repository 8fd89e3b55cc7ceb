/*
 * Queries the credit limit of one supplementary card in the thread pool and passes the outcome to
 * the amount-query view given to the constructor. querySubCardLimit first rejects bad input, then
 * calls the service synchronously inside the submitted runnable. A null response is replaced by
 * one with return code -99, so it takes the failure branch. On return code 0 it shows the result
 * and stores the valid limit, encrypted and keyed by bankId, in preferences. Each path that
 * reaches the service also sends a BI event carrying the return code, error message and error
 * code.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementCreditlimitRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementCreditlimitQueryResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.service.SubCardServiceImpl;
import com.huawei.wallet.business.huaweicard.function.subcard.view.SubCardManage;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class SubCardLimitPresenter extends BasePresenter<SubCardManage.SubCardAmountQueryView> {
    public static final String TAG = "SubCardLimitPresenter";

    public Context context;

    /**
     * Callbacks go through this field, set in the constructor, rather than through any view
     * BasePresenter may hold.
     */
    public SubCardManage.SubCardAmountQueryView view;

    public SubCardLimitPresenter(Context context, SubCardManage.SubCardAmountQueryView subCardAmountQueryView) {
        this.context = context;
        this.view = subCardAmountQueryView;
    }

    @Override
    public void onAttached() {
    }

    /**
     * bankId is both the key for the cached limit and the bank tag on the BI event; the view
     * callbacks are invoked from inside the submitted runnable.
     */
    public void querySubCardLimit(final HcardSupplementCreditlimitRequest request, final String bankId) {
        ThreadPoolFactory.executeByType(10030,"SubCardLimitPresenter","querySubCardLimit",new WalletRunnable() {
            @Override
            public void run() {
                // Empty message used for both early rejections and as the default text in the BI
                // error message.
                String queryResult = "";
                // A null request fails at once, with no service call and no BI event.
                if (request == null) {
                    LogHuaweiCard.error(TAG, "request is null", false);
                    SubCardLimitPresenter.this.view.showAmountQueryFailed(queryResult);
                    return;
                } else if (request.getSupplementCardInfo() != null && TextUtils.isEmpty(request.getSupplementCardInfo().getAccountNo())) {
                    LogHuaweiCard.error(TAG, "request accountNo is null", false);
                    SubCardLimitPresenter.this.view.showAmountQueryFailed(queryResult);
                    return;
                } else {
                    HcardSupplementCreditlimitQueryResponse response = new SubCardServiceImpl(SubCardLimitPresenter.this.context).querySupplementCreditLimit(request);
                    if (response == null) {
                        LogHuaweiCard.error(SubCardLimitPresenter.TAG, "querySubCardLimit response is null", false);
                        // Giving the missing response return code -99 lets the branch and BI
                        // report below handle it like any other failure instead of dereferencing
                        // null.
                        response = new HcardSupplementCreditlimitQueryResponse();
                        response.returnCode = -99;
                    }
                    if (response.getReturnCode() == 0) {
                        LogHuaweiCard.info(SubCardLimitPresenter.TAG, "querySubCardLimit success", false);
                        SubCardLimitPresenter.this.view.showAmountQueryResult(response);
                        // The view is shown the result before the limit is cached, so anything
                        // reading the cache from the view callback may still see the old value.
                        HuaweiCardSPUtil.getInstance(SubCardLimitPresenter.this.context).putEncryptedStringMultiBank("huawei_sub_card_valid_limit", response.getValidCreditLimit(), bankId);
                    } else {
                        LogHuaweiCard.error(SubCardLimitPresenter.TAG, "querySubCardLimit fail", false);
                        SubCardLimitPresenter.this.view.showAmountQueryFailed(response.getErrorCodeMsg(""));
                    }
                    // Status is "0" only for return code 0 and "2" for every other code, including
                    // the -99 set above.
                    DevOpsBiUtil.reportBiAsync("HuaweiCard_028", "HuaweiCard_028005", response.getReturnCode() + "", response.getErrorCodeMsg(queryResult), response.getErrorCode(), response.getReturnCode() == 0 ? "0" : "2", new BiExtendData(bankId, null));
                }
            }
        });
    }

}
