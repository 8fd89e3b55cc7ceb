/*
 * Reads and updates a bank's security configuration through HcSecurityConfigModel for a view
 * attached through BasePresenter. Query results are copied into an HcSecurityConfig and passed to
 * onSecurityConfigLoaded. Updates send a SecurityConfigRequest, and their result reaches the view
 * only if it also implements IHcSecurityConfigView. Both response handlers do nothing when the
 * presenter is detached. They report BI events under HuaweiCard_017 with state "0" for success and
 * "2" for failure.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.entity.HcSecurityConfig;
import com.huawei.wallet.business.huaweicard.function.detail.model.HcSecurityConfigModel;
import com.huawei.wallet.business.huaweicard.function.detail.request.SecurityConfigRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.SecurityConfigResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.IHcSecurityConfigQueryView;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.IHcSecurityConfigView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

public class HcSecurityConfigPresenter extends BasePresenter<IHcSecurityConfigQueryView> {
    public static final String logTag = "HcSecurityConfigPresenter";

    @Override
    public void onAttached() {
    }

    /**
     * bankid is captured by the lambda only so the handler can tag the BI event with it.
     */
    public void querySecurityConfig(String bankid) {
        HcSecurityConfigModel.getInstance().queryConfig(getContext(), bankid, response -> handleSecurityConfigResponse(bankid, response));
    }

    /**
     * Only the exemption flag and the per-transaction and per-day limits are copied into the
     * config. On failure the view gets only the code and message, without the bank id.
     */
    public final void handleSecurityConfigResponse(String bankId, SecurityConfigResponse response) {
        String state;
        if (!isDetached() && getView() != null) {
            String msg = "query security config success";
            if (response.getReturnCode() != 0) {
                LogHuaweiCard.info(logTag, "query security config failed(" + response.getErrorCode() + ").", false);
                getView().onSecurityConfigError(response.getErrorCode(), response.getErrorCodeMsg(""));
                msg = "query security config failed";
                state = "2";
            } else {
                HcSecurityConfig config = new HcSecurityConfig();
                config.setSmallExemptionFlag(response.getSmallExemptionFlag());
                config.setUpperLimitPerTrans(response.getUpperLimitPerTrans());
                config.setUpperLimitPerDay(response.getUpperLimitPerDay());
                getView().onSecurityConfigLoaded(config);
                state = "0";
            }
            DevOpsBiUtil.reportBiAsync("HuaweiCard_017", "HuaweiCard_017003", state, msg, response.getErrorCode(), "1", new BiExtendData(bankId, null));
        }
    }

    /**
     * The request carries only the exemption flag and the per-transaction limit; the per-day limit
     * in updateConfig is not sent. updateConfig is passed on to the handler, which uses it to
     * choose the BI event id.
     */
    public void updateSecurityConfig(String bankid, HcSecurityConfig updateConfig, String cardUuid, int reqType) {
        SecurityConfigRequest request = new SecurityConfigRequest(bankid);
        request.setSmallExemptionFlag(updateConfig.getSmallExemptionFlag());
        request.setUpperLimitPerTrans(updateConfig.getUpperLimitPerTrans());
        HcSecurityConfigModel.getInstance().setConfig(getContext(), request, cardUuid, reqType, response -> handleSecurityConfigUpdateResponse(updateConfig, bankid, response));
    }

    /**
     * Fails the instanceof check when the view is null or implements only the query interface; the
     * result is then dropped and no BI event is sent. A config with a non-null flag reports
     * HuaweiCard_017004, and a null flag reports HuaweiCard_017005.
     */
    public final void handleSecurityConfigUpdateResponse(HcSecurityConfig updateConfig, String bankId, SecurityConfigResponse response) {
        String state;
        if (!isDetached() && (getView() instanceof IHcSecurityConfigView)) {
            IHcSecurityConfigView configView = (IHcSecurityConfigView) getView();
            // Separate BI event ids for the exemption flag and the transaction limit updates
            String logId = updateConfig.getSmallExemptionFlag() != null ? "HuaweiCard_017004" : "HuaweiCard_017005";
            String msg = "update security config success";
            if (response.getReturnCode() != 0) {
                LogHuaweiCard.info(logTag, "update security config failed(" + response.getErrorCode() + ").", false);
                configView.onSecurityConfigUpdateResult(response.getErrorCode(), response.getErrorCodeMsg(""));
                msg = "update security config failed";
                state = "2";
            } else {
                // On success no data is passed back; the view receives only onSecurityConfigReset.
                configView.onSecurityConfigReset();
                state = "0";
            }
            DevOpsBiUtil.reportBiAsync("HuaweiCard_017", logId, state, msg, response.getErrorCode(), "1", new BiExtendData(bankId, null));
        }
    }
}
