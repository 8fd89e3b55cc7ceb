/*
 * Looks up a banner for a transaction and banner position through the shared lucky-draw model and
 * passes the response to the view.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.response.BannerQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.model.LuckyDrawModel;
import com.huawei.wallet.business.huaweicard.function.opencard.view.LuckyDrawView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

public class LuckyDrawPresenter extends BasePresenter<LuckyDrawView> {
    public static final String TAG = "LuckyDrawPresenter";

    @Override
    public void onAttached() {
    }

    /**
     * bannerPos is captured by the callback so the view is told which slot the response belongs
     * to.
     */
    public void queryBanner(String transactionId, final String bannerPos) {
        LuckyDrawModel.getInstance().fetchLuckyDrawUrl(
                getContext(),
                transactionId,
                bannerPos,
                new ResultCall<BannerQueryResponse>() {
                    @Override
                    public void onResult(BannerQueryResponse resultInfo) {
                        // The view is checked when the result arrives, not when the query starts,
                        // since it may be gone by then; a missing view only logs.
                        if (getView() != null) {
                            getView().showBanner(resultInfo, bannerPos);
                        } else {
                            LogHuaweiCard.info(TAG, "getView() is null", false);
                        }
                    }
                }
        );
    }
}
