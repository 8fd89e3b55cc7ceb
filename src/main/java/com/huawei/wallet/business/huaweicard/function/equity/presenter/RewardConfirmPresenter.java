/*
 * Confirms a reward package replacement: confirmReward checks the OTP info, builds a
 * HwRewardConfirmRequest and runs a RewardConfirmTask on the shared thread pool, whose answer
 * arrives in onConfirmResponse. Without OTP info no request is sent and the view gets a locally
 * built failure instead. Both failure paths end in the view's onConfirmReplaceFailed with an
 * ErrorInfo, an error code and a message.
 */
package com.huawei.wallet.business.huaweicard.function.equity.presenter;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.request.HwRewardConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.HwRewardConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.equity.task.RewardConfirmTask;
import com.huawei.wallet.business.huaweicard.function.equity.view.HCardReplaceConfirmView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

public class RewardConfirmPresenter extends BasePresenter<HCardReplaceConfirmView> {
    public static final String TAG = "RewardConfirmPresenter";

    @Override
    public void onAttached() {
        // No need to do sth
    }

    public final void onConfirmResponse(HwRewardConfirmResponse response) {
        if (isDetached() || getView() == null) {
            return;
        }

        if (response.getReturnCode() == 0) {
            getView().onConfirmReplaceSuccess(response);
        } else {
            // Here the localized returnCodex820001des string is passed to getErrorCodeMsg, where
            // the other presenters pass an empty string.
            getView().onConfirmReplaceFailed(response.getErrorInfo(), response.getErrorCode(),
                    response.getErrorCodeMsg(BaseCommonContext.getContext().getString(R.string.returnCodex820001des)));
        }
    }

    /**
     * 确认权益.
     *
     * @param pid                id
     * @param pkgId              pkgId
     * @param otpInfo            otpInfo
     * @param paymentCardId      paymentCardId
     */
    @AnyThread
    public void confirmReward(String pid, String pkgId, @Nullable OtpInfo otpInfo,
                              @Nullable String paymentCardId) {
        if (otpInfo == null) {
            LogHuaweiCard.error(TAG, "Request OTP info error", false);

            // The view is read once and checked along with the detached flag, so the error is only
            // delivered to a view that is still present; the method returns either way.
            HCardReplaceConfirmView view = getView();
            if (!isDetached() && view != null) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorMessage(BaseCommonContext.getContext().
                        getString(R.string.bankcard_pos_server_error));
                // The code -99 and the two fixed strings make up the error the view receives for a
                // missing OTP, through the same callback a server failure uses.
                errorInfo.setErrorCode(-99);
                view.onConfirmReplaceFailed(errorInfo,
                        "RESPONSE_MESSAGE_PARAMS_ERROR",
                        "No otp info");
            }
            return;
        }

        HwRewardConfirmRequest request = new HwRewardConfirmRequest(pid);
        request.setRewardPackageId(pkgId);
        request.setOtpInfo(otpInfo);
        // The bank card face id is only set when StringUtil.isEmpty rejects paymentCardId;
        // otherwise the request keeps its default.
        if (!StringUtil.isEmpty(paymentCardId)) {
            request.setBankCardFaceId(paymentCardId);
        }

        ThreadPoolFactory.executeByType(10010, TAG, "replaceConfirm"
                , new RewardConfirmTask(getContext(), request, response -> onConfirmResponse(response)));
    }

}
