/*
 * Loads two settings of a bank through HcPaymentConfigModel for the view managed by BasePresenter:
 * the payment password setting status and the bound pay channels. Each query method gives the
 * model a lambda that sends the response, together with the bankId, to its handler. Both handlers
 * do nothing once the presenter is detached or has no view. Otherwise they call the view and
 * report a BI event under HuaweiCard_017 with state "0" for success and "2" for failure.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter;

import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.model.HcPaymentConfigModel;
import com.huawei.wallet.business.huaweicard.function.detail.response.BoundPayChannelQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.IHcPaymentConfigView;
import com.huawei.wallet.business.huaweicard.function.servicenotice.response.SettingStatusQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

public class HcPaymentConfigPresenter extends BasePresenter<IHcPaymentConfigView> {
    public static final String logTag = "HcPaymentConfigPresenter";

    /**
     * A bankId of "LITE" returns without querying, and so without any callback.
     */
    public void queryPayPasswordConfig(String bankId) {
        if (TextUtils.equals(bankId, "LITE")) {
            return;
        }
        HcPaymentConfigModel.getInstance().queryPayPasswordConfig(getContext(), bankId, response -> handleSettingStatusResponse(bankId, response));
    }

    /**
     * There are three outcomes. A non-zero return code reports the error. A zero code with a null
     * channel list also calls onPaymentPasswordChanged, passing the response's own error code and
     * message. Otherwise the channel list goes to onPayChannelsLoaded.
     */
    public final void handlePayPasswordConfigResponse(String bankId, BoundPayChannelQueryResponse response) {
        String state;
        if (!isDetached() && getView() != null) {
            String msg = "query pay chanel config success";
            if (response.getReturnCode() != 0) {
                LogHuaweiCard.info(logTag, "query pay chanel config failed(" + response.getErrorCode() + ").", false);
                getView().onPaymentPasswordChanged(response.getErrorCode(), response.getErrorCodeMsg(""), bankId);
                state = "2";
                msg = "query pay chanel config failed";
            } else if (response.getPayChannels() == null) {
                msg = "the pay chanel config is null";
                LogHuaweiCard.info(logTag, "the pay chanel config is null", false);
                getView().onPaymentPasswordChanged(response.getErrorCode(), response.getErrorCodeMsg(""), bankId);
                state = "2";
            } else {
                getView().onPayChannelsLoaded(response.getPayChannels(), bankId);
                state = "0";
            }
            // Reported only while attached. The third argument carries the state, the fourth the
            // message describing which branch ran, and the sixth is always "1".
            DevOpsBiUtil.reportBiAsync("HuaweiCard_017", "HuaweiCard_017002", state, msg, response.getErrorCode(), "1", new BiExtendData(bankId, null));
        }
    }

    /**
     * On failure the error goes to onPaymentConfigSaved. On success the status is saved per bank
     * before onPaymentPasswordResult, and event HuaweiCard_017001 is reported with the state in
     * the third argument.
     */
    private void handleSettingStatusResponse(String bankId, SettingStatusQueryResponse response) {
        String state;
        if (!isDetached() && getView() != null) {
            String msg = "query password config success";
            if (response.getReturnCode() != 0) {
                LogHuaweiCard.info(logTag, "query password config failed(" + response.getErrorCode() + ").", false);
                getView().onPaymentConfigSaved(response.getErrorCode(), response.getErrorCodeMsg(""), bankId);
                msg = "query password config failed";
                state = "2";
            } else {
                HuaweiCardSPUtil.getInstance(getContext()).putStringMultiBank("huawei_card_account_setting_status", response.getSettingStatus(), bankId);
                getView().onPaymentPasswordResult(response.getSettingStatus(), bankId);
                state = "0";
            }
            DevOpsBiUtil.reportBiAsync("HuaweiCard_017", "HuaweiCard_017001", state, msg, response.getErrorCode(), "1", new BiExtendData(bankId, null));
        }
    }

    /**
     * This method has no "LITE" check, so every bankId is queried. Note that the model takes
     * bankId before the context here.
     */
    public void queryPayChannelConfig(String bankId) {
        HcPaymentConfigModel.getInstance().queryPayChannelConfig(bankId, getContext(), response -> handlePayPasswordConfigResponse(bankId, response));
    }

    /**
     * Nothing loads on attach; the view has to call the query methods itself.
     */
    @Override
    public void onAttached() {
    }
}
