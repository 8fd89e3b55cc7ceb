/*
 * Fetches bind-card promotions and reports them to a PromotionQueryView. queryBindPromotion queues
 * executeBindPromotionQuery on a thread pool, which calls the service synchronously and routes
 * returnCode 0 to showPromotion and any other code to onPromotionQueryFailed. It uses the context
 * and view passed to its constructor; both fields are public and not final, so reassigning them
 * changes what later queries use.
 */
package com.huawei.wallet.business.huaweicard.function.bindpetalpay.presenter;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.request.PayBindCardPromotionRequest;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.response.PayBindCardPromotionResponse;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.service.BindPetalPayServiceImpl;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.view.PromotionQueryView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class PromotionQueryPresenter extends BasePresenter<PromotionQueryView> {
    public static final String TAG = "PromotionQueryPresenter";

    public PromotionQueryView view;

    public Context context;

    public PromotionQueryPresenter(Context context, PromotionQueryView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onAttached() {

    }

    /**
     * Blocks on the service call, so it is meant to run off the caller's thread, as
     * queryBindPromotion arranges.
     */
    public final void executeBindPromotionQuery(final PayBindCardPromotionRequest request) {
        PayBindCardPromotionResponse response = new BindPetalPayServiceImpl(context).queryPromotion(request);

        // A null result becomes a response with returnCode -99 so that it takes the failure
        // branch.
        if (response == null) {
            LogHuaweiCard.error(TAG, "queryBindPromotion response is null", false);
            response = new PayBindCardPromotionResponse();
            response.returnCode = -99;
        }

        if (response.returnCode == 0) {
            LogHuaweiCard.info(TAG, "queryBindPromotion success", false);
            view.showPromotion(response);
        } else {
            LogHuaweiCard.info(TAG, "queryBindPromotion fail", false);
            view.onPromotionQueryFailed(response.getErrorCodeMsg(""));
        }
    }

    public void queryBindPromotion(final PayBindCardPromotionRequest request) {
        ThreadPoolFactory.executeByType(10030,
                TAG, "queryBindPromotion", (WalletRunnable) () -> executeBindPromotionQuery(request));
    }
}
