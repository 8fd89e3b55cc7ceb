/*
 * Queries which third-party services are bound and hands the result to the attached
 * ThirdServicesBindView. queryThirdServiceBind queues runBindThirdServiceQuery on a thread pool.
 * That method reads the context and view from the base presenter at run time, calls the service
 * synchronously, and routes returnCode 0 to showBoundThirdPartyResult and anything else to
 * onThirdServiceError.
 */
package com.huawei.wallet.business.huaweicard.function.bindpetalpay.presenter;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.request.BoundThirdPartyQueryRequest;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.response.BoundThirdPartyQueryResponse;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.service.BindPetalPayServiceImpl;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.view.ThirdServicesBindView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class BindThirdServicePresenter extends BasePresenter<ThirdServicesBindView> {

    public static final String TAG = "BindThirdServicePresenter";


    public void queryThirdServiceBind(final BoundThirdPartyQueryRequest request) {

        // Runs on a pool thread, so the view callbacks below do not arrive on the caller's thread.
        ThreadPoolFactory.executeByType(10030,
                TAG, "bindThirdServiceQuery", (WalletRunnable) () -> runBindThirdServiceQuery(request));

    }


    public final void runBindThirdServiceQuery(BoundThirdPartyQueryRequest request) {
        // Both null checks come before the service call, so when either is missing no request is
        // sent and the view gets no callback.
        Context context = getContext();
        if (context == null) {
            LogHuaweiCard.error(TAG, "context is null", false);
            return;
        }

        ThirdServicesBindView mThirdBindView = getView();
        if (mThirdBindView == null) {
            LogHuaweiCard.error(TAG, "view is null", false);
            return;
        }

        BoundThirdPartyQueryResponse response = new BindPetalPayServiceImpl(context).queryThirdParty(request);

        // A null result becomes a response with returnCode -99, so it is reported through
        // onThirdServiceError with an empty fallback message.
        if (response == null) {
            LogHuaweiCard.error(TAG, "bindThirdServiceQuery response is null", false);
            response = new BoundThirdPartyQueryResponse();
            response.returnCode = -99;
        }

        if (response.returnCode == 0) {
            LogHuaweiCard.info(TAG, "bindThirdServiceQuery success", false);
            mThirdBindView.showBoundThirdPartyResult(response);
        } else {
            LogHuaweiCard.info(TAG, "bindThirdServiceQuery fail", false);
            mThirdBindView.onThirdServiceError(response.getErrorCodeMsg(""));
        }

    }

    @Override
    public void onAttached() {

    }

}
