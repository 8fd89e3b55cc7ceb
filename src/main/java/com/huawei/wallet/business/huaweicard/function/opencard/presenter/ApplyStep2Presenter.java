/*
 * Submits the second application step: the form parameters, OTP info and agreement flag are stored
 * on the shared HCardApplyStep2ServiceModel, then applyStep2 is started with a callback to
 * handleStep2Response. On success the bank icon URL from the response is saved for that bank
 * before the view is told. Every handled response is reported to BI under event HuaweiCard_001004.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardApplyStep2ServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep2Response;
import com.huawei.wallet.business.huaweicard.function.opencard.view.ApplyStep2;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

import java.util.LinkedHashMap;

public class ApplyStep2Presenter extends BasePresenter<ApplyStep2.ApplyStep2View> {
    public static final String AGREE_PETAL_PAY_PROTOCOL = "agreePetalPayProtocol";
    public static final String CERTIF_ID = "certifId";
    public static final String LAST4_CERT_ID = "last4certid";
    public static final String MOBILE_NO = "mobileNo";
    public static final String NAME = "name";
    public static final String RETURN_URL = "returnUrl";
    public static final String SPELL_NAME = "spellName";
    public static final String TRANSACTION_ID = "transactionId";
    public static final String VERSION = "version";

    @Override
    public void onAttached() {
    }

    /**
     * The three values are set on the singleton rather than passed to applyStep2, so they must be
     * set before the call, and they remain on the model after it.
     */
    public void submitStep2(String bankId, LinkedHashMap<String, String> params, OtpInfo otpInfo, Boolean isAgreed) {
        HCardApplyStep2ServiceModel.getInstance().setParams(params);
        HCardApplyStep2ServiceModel.getInstance().setOtpInfo(otpInfo);
        HCardApplyStep2ServiceModel.getInstance().setUserPermission(isAgreed);
        HCardApplyStep2ServiceModel.getInstance().applyStep2(getContext(), bankId,
                response -> handleStep2Response(bankId, response));
    }

    public final void handleStep2Response(String bankId, HCardApplyStep2Response response) {
        if (!isDetached()) {
            if (response.getReturnCode() == 0) {
                // The icon URL is stored under the "huawei_card_bank_url" key for this bankId, so
                // each bank keeps its own icon.
                HuaweiCardSPUtil.getInstance(getContext()).putStringMultiBank("huawei_card_bank_url", response.getBankIconUrl(), bankId);
                getView().onApplyStep2Success(response);
            } else if (-4 == response.getReturnCode()) {
                // The argument order here is message first and error code second, the reverse of
                // ActiveApplyPresenter's error callback; on -4 the message is the generic
                // request-control string.
                getView().onApplyStep2Error(getContext().getString(R.string.wb_request_control_global), response.getErrorCode());
            } else {
                getView().onApplyStep2Error(response.getErrorCodeMsg(""), response.getErrorCode());
            }
            // Runs only while attached, after the view callback, with outcome "0" for return code
            // 0 and "-2" otherwise.
            DevOpsBiUtil.reportBiAsync("HuaweiCard_001", "HuaweiCard_001004", response.getReturnCode() + "", response.getErrorCodeMsg(""), response.getErrorCode(), response.getReturnCode() == 0 ? "0" : "-2", new BiExtendData(bankId, null));
        }
    }
}
