/*
 * Queries a bank's payment password setting status through HcPaymentConfigModel and reports it to
 * an IHcardPwdSettingView. verifyPassword starts the query, and the model's callback lands in
 * handleSettingStatusResponse. On success the status is stored per bank and passed to the view; on
 * failure the error code and message go to the view instead. A BI event is reported in both cases.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.model.HcPaymentConfigModel;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.IHcardPwdSettingView;
import com.huawei.wallet.business.huaweicard.function.servicenotice.response.SettingStatusQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public class HCardPwdPresenterImpl implements IHCardPwdPresenter {
    public static final String logTag = "HCardPwdPresenterImpl";

    public Context context;

    public IHcardPwdSettingView view;

    public HCardPwdPresenterImpl(Context context2, IHcardPwdSettingView view2) {
        this.context = context2;
        this.view = view2;
    }

    @Override
    public void attach(IBaseView view2, Context context2) {
        LogHuaweiCard.info(logTag, "onAttach.", false);
    }

    @Override
    public void onDetach() {
        LogHuaweiCard.info(logTag, "onDetach.", false);
    }

    @Override
    public void verifyPassword(String bankId) {
        // Skips the query when the view or context is null, or when bankId equals "LITE". A null
        // bankId still queries, because TextUtils.equals returns false for it.
        if (this.view == null || this.context == null || TextUtils.equals(bankId, "LITE")) {
            return;
        }
        HcPaymentConfigModel.getInstance().queryPayPasswordConfig(this.context, bankId, response -> handleSettingStatusResponse(bankId, response));
    }

    /**
     * Return code 0 means success. In this method the BI state is "1" on failure and "2" on
     * success.
     */
    public final void handleSettingStatusResponse(String bankId, SettingStatusQueryResponse response) {
        String state;
        if (response.getReturnCode() != 0) {
            LogHuaweiCard.info(logTag, "query password config failed(" + response.getErrorCode() + ").", false);
            this.view.onPaymentPasswordChanged(response.getErrorCode(), response.getErrorCodeMsg(""), bankId);
            state = "1";
        } else {
            // The status is stored under the same key for every bank and kept apart per bank by
            // bankId, before the view is notified.
            HuaweiCardSPUtil.getInstance(this.context).putStringMultiBank("huawei_card_account_setting_status", response.getSettingStatus(), bankId);
            this.view.onPaymentPasswordResult(response.getSettingStatus(), bankId);
            state = "2";
        }
        DevOpsBiUtil.reportBiAsync("HuaweiCard_017", "HuaweiCard_017001", response.getReturnCode() + "", response.getErrorCodeMsg(""), response.getErrorCode(), state, new BiExtendData(bankId, null));
    }
}
