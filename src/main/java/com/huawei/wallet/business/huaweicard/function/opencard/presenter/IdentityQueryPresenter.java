/*
 * Runs the first identity-check step for card opening. queryIdentity loads channel and reward
 * settings into the shared model singleton and starts the query, and the callback lands in
 * handleStep1Response, which picks the view's display by return code.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.model.IdentityQueryServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep1Response;
import com.huawei.wallet.business.huaweicard.function.opencard.view.IIdentity;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

public class IdentityQueryPresenter extends BasePresenter<IIdentity.IdentityView> {
    public static final String TAG = "IdentityQueryPresenter";

    @Override
    public void onAttached() {
    }

    public final void handleStep1Response(HCardApplyStep1Response response)
    {
        // A result arriving after detach is dropped silently, while a missing view with the
        // presenter still attached is logged as an error.
        if (isDetached()) {
            return;
        }

        IIdentity.IdentityView view = getView();
        if (view != null) {
            // Return code 0 means the step succeeded and goes to the result display; every other
            // code, negative included, goes to the step-one display.
            if (response.getReturnCode() == 0) {
                view.showIdentityResult(response);
            } else {
                view.showIdentityStep1(response);
            }
            return;
        }

        LogHuaweiCard.error(TAG, "View is gone", false);
    }

    public void queryIdentity(String cardId, String channelCode, String channelExt, String channelExtra,
                              String packageId, boolean isCheck) {
        // These values reach the model only through setters, so they are set before queryIdentity
        // starts the request.
        IdentityQueryServiceModel.getInstance().setChannelCode(channelCode);
        IdentityQueryServiceModel.getInstance().setChannelExt(channelExt);
        IdentityQueryServiceModel.getInstance().setChannelExtra(channelExtra);
        IdentityQueryServiceModel.getInstance().setRewardPackageId(packageId);
        IdentityQueryServiceModel.getInstance().queryIdentity(getContext(), cardId, isCheck,
                response -> handleStep1Response(response));
    }
}
