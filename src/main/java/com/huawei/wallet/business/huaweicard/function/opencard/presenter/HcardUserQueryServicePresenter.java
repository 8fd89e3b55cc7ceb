/*
 * Fetches the card user's information for a transaction and hands the outcome to a view.
 * queryUserInfo wraps the transaction id in a request for the shared model singleton, and the
 * model's callback feeds response, which picks the success or error display.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HuaweiCardUserQueryServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.view.HcardUserQueryView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

public class HcardUserQueryServicePresenter extends BasePresenter<HcardUserQueryView> {
    public static final String TAG = "HbmServicePresenter";
    public final Context mContext;
    /**
     * Held directly and used by response without a null or detach check, so it must be non-null
     * from construction.
     */
    public final HcardUserQueryView mView;

    public HcardUserQueryServicePresenter(Context context, HcardUserQueryView view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void onAttached() {
    }

    public final void response(HCardUserQueryResponse queryResponse) {
        // Only return code 0 is success; any other value shows the response's error code instead.
        if (queryResponse.getReturnCode() == 0) {
            LogHuaweiCard.info(TAG, "queryUserInfo success", false);
            mView.showUserInfo(queryResponse);
        } else {
            LogHuaweiCard.info(TAG, "queryUserInfo Failed", false);
            mView.showQueryError(queryResponse.getErrorCode());
        }
    }

    public void queryUserInfo(String transactionId) {
        LogHuaweiCard.info(TAG, "supportDeal start", false);
        HCardUserQueryRequest hcardUserQueryRequest = new HCardUserQueryRequest(transactionId);
        // The lambda routes the model's result back through response.
        HuaweiCardUserQueryServiceModel.getInstance().queryUserInfo(mContext, response -> {
            response(response);
        }, hcardUserQueryRequest);
    }
}
