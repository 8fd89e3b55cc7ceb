/*
 * Runs the identity query for the apply flow's next step and hands the result to the view. Both
 * query methods go through the shared IidentityQueryServiceModel singleton with an
 * IidentityQueryCallback holding this presenter. queryIidentityInfo first stores channel and card
 * type on the model and uses the presenter's own context. queryIdentity instead takes the caller's
 * context and sends a client pass built from the verify token and method. Responses return through
 * the static dispatchIidentityQueryResponse.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.model.IidentityQueryServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep1Response;
import com.huawei.wallet.business.huaweicard.function.opencard.view.IIdentity;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

import unnamed.IidentityQueryCallback;

/**
 * <p>
 * 申请界面下一步presenter类
 * </p>
 * . <br>
 */
public class IidentityQueryPresenter extends BasePresenter<IIdentity.IidentityView> {

    /**
     * queryIidentityInfo
     *
     * @param channelType 渠道编号
     * @param cardType 卡类型
     */
    public void queryIidentityInfo(String channelType, String cardType) {
        // Channel and card type are set before iidentityQuery so the model holds them when the
        // query starts.
        IidentityQueryServiceModel.getInstance().setChannel(channelType);
        IidentityQueryServiceModel.getInstance().setExtend(cardType);
        IidentityQueryServiceModel.getInstance().iidentityQuery(getContext(), new IidentityQueryCallback(this));
    }

    /**
     * The identity query after the pay password check: the verify token and its method go out as
     * the client pass.
     */
    public void queryIdentity(Context context, String verifyToken, int verifyMethod) {
        // This path sets neither channel nor extend on the model; it only adds the client pass
        // built by buildClientPassInfo.
        IidentityQueryServiceModel.getInstance().iidentityQuery(context,
            HuaweiCardCommonUtil.buildClientPassInfo(verifyToken, verifyMethod), new IidentityQueryCallback(this));
    }

    private void handleIidentityQueryResponse(HCardApplyStep1Response response) {
        // Drops the response when the view has detached.
        if (isDetached()) {
            return;
        }

        // Code 0 goes to queryIidentitySuccess; any other code goes to queryIidentityFail with the
        // whole response.
        if (response.getReturnCode() == 0) {
            getView().queryIidentitySuccess(response);
        } else {
            getView().queryIidentityFail(response);
        }
    }

    @Override
    public void onAttached() {
    }

    /**
     * dispatchIidentityQueryResponse
     *
     * @param presenter IidentityQueryPresenter
     * @param response HCardApplyStep1Response
     */
    public static void dispatchIidentityQueryResponse(IidentityQueryPresenter presenter, HCardApplyStep1Response response) {
        // Static entry into the private handler.
        presenter.handleIidentityQueryResponse(response);
    }
}
