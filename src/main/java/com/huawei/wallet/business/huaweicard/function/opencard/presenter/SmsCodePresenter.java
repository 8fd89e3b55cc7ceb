/*
 * Handles the SMS code steps for the open-card flows: sending a code, verifying an OTP and
 * verifying risk. Each step calls a singleton model with a callback and routes the response to a
 * handler. Every handler does nothing once the presenter is detached and otherwise updates the
 * view. Sending a code also reports a BI event, with names and ids chosen from the request's SMS
 * type.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.request.GetCodeRequest;
import com.huawei.wallet.business.huaweicard.base.request.OtpVerifyRequest;
import com.huawei.wallet.business.huaweicard.base.request.RiskVerifyRequest;
import com.huawei.wallet.business.huaweicard.base.response.GetCodeResponse;
import com.huawei.wallet.business.huaweicard.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.response.RiskVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsType;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.model.HCardRiskVerifyModel;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.SmsCodeServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.view.InputInfoView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 公共短信处理类
 *
 */
public class SmsCodePresenter extends BasePresenter<InputInfoView> {
    @Override
    public void onAttached() {
    }

    /**
     * 发送短信
     *
     * @param request 请求
     * @param model 业务模块
     */
    public void sendSmsCode(GetCodeRequest request, String model) {
        // The callback keeps the original request and model string, because handleCodeResponse
        // needs both for the BI report.
        SmsCodeServiceModel.getInstance()
                .getSmsCode(getContext(), model, response -> handleCodeResponse(request, model, response),
                        request);
    }

    /**
     * Must stay in step with getBiEventName. CREATE_ACCOUNT and GET_SILENT_ACCOUNT share one id,
     * and any other type gives an empty string.
     */
    public final String getBiEventId(SmsType type) {
        String eventId = "";
        switch (type) {
            case BIND_ACCOUNT:
                eventId = "HuaweiCard_013002";
                break;
            case ACTIVE_ENTITY_CARD:
                eventId = "HuaweiCard_005004";
                break;
            case CREATE_ACCOUNT:
            case GET_SILENT_ACCOUNT:
                eventId = "HuaweiCard_001003";
                break;
            case SET_BILL_ADDRESS:
                eventId = "HuaweiCard_008007";
                break;
            case UNLOCK_ACCOUNT:
                eventId = "HuaweiCard_007003";
                break;
            default:
                break;
        }
        return eventId;
    }

    /**
     * Pairs with getBiEventId case for case; types not listed give an empty name.
     */
    public final String getBiEventName(SmsType type) {
        String eventName = "";
        switch (type) {
            case BIND_ACCOUNT:
                eventName = "HuaweiCard_013";
                break;
            case ACTIVE_ENTITY_CARD:
                eventName = "HuaweiCard_005";
                break;
            case CREATE_ACCOUNT:
            case GET_SILENT_ACCOUNT:
                eventName = "HuaweiCard_001";
                break;
            case SET_BILL_ADDRESS:
                eventName = "HuaweiCard_008";
                break;
            case UNLOCK_ACCOUNT:
                eventName = "HuaweiCard_007";
                break;
            default:
                break;
        }
        return eventName;
    }

    public final void handleCodeResponse(GetCodeRequest request, String model,
            GetCodeResponse response) {
        // A detached presenter shows nothing and also skips the BI report below.
        if (isDetached()) {
            return;
        }
        // Code 0 shows the result. Code -4 shows the app's own string
        // R.string.wb_request_control_global in place of the server message. Any other code shows
        // the server's error message.
        if (response.getReturnCode() == 0) {
            getView().showGetCodeResult(response);
        } else if (-4 == response.getReturnCode()){
            getView().showOtpError(getContext().getString(R.string.wb_request_control_global));
        }else {
            getView().showOtpError(response.getErrorCodeMsg(""));
        }
        // bi
        LinkedHashMap<String, String> extensionMap = new LinkedHashMap<>();
        extensionMap.put("codeType", request.getCodeType());
        extensionMap.put("reqTransactionId", request.getTransactionId());
        extensionMap.put("resTransactionId", response.getTransactionId());
        // The code type is parsed into an SmsType for both the name and the id. The status
        // argument is "0" on success and "-2" for any other return code, -4 included.
        DevOpsBiUtil.reportBiAsync(getBiEventName(SmsType.parse(request.getCodeType())),
                getBiEventId(SmsType.parse(request.getCodeType())),
                response.getReturnCode() + "", response.getErrorCodeMsg(""),
                response.getErrorCode(), response.getReturnCode() == 0 ? "0" : "-2",
                new BiExtendData(model, extensionMap));
    }

    public final void handleRiskVerifyResponse(RiskVerifyResponse response) {
        if (isDetached()) {
            return;
        }
        // A successful risk check is reported through showOtpVerifyResult with an empty
        // OtpVerifyResponse, so the view handles both ways of verifying through one success
        // callback.
        if (response.getReturnCode() == 0) {
            getView().showOtpVerifyResult(new OtpVerifyResponse());
        } else {
            getView().showCodeError(response.getErrorCodeMsg(""));
        }
    }

    public final void handleOtpVerifyResponse(OtpVerifyResponse response) {
        if (isDetached()) {
            return;
        }
        if (response.getReturnCode() == 0) {
            getView().showOtpVerifyResult(response);
        } else {
            getView().showCodeError(response.getErrorCodeMsg(""));
        }
    }

    /**
     * 验证服务
     *
     * @param modelServicesCodeType 校验类别
     * @param transactionId 交易ID
     * @param info FaceAuthInfo
     * @param otpInfo OtpInfo
     * @param authType 认证类型
     */
    public void verifyRisk(String modelServicesCodeType, String transactionId, FaceAuthInfo info,
            OtpInfo otpInfo, String authType) {
        // Face and OTP details are optional; only the ones given are set, so one request type can
        // carry either check.
        RiskVerifyRequest request = new RiskVerifyRequest(modelServicesCodeType);
        request.setAuthType(authType);
        request.setTransactionId(transactionId);
        if (info != null) {
            request.setFaceAuthInfo(info);
        }
        if (otpInfo != null) {
            request.setOtpInfo(otpInfo);
        }
        // The response comes back through handleRiskVerifyResponse, which applies the detach
        // check.
        HCardRiskVerifyModel.getInstance()
                .verifyRisk(getContext(), this::handleRiskVerifyResponse, request);
    }

    /**
     * 短信校验
     *
     * @param request 请求
     */
    public void verifyOtp(OtpVerifyRequest request) {
        // The response comes back through handleOtpVerifyResponse, which applies the detach check.
        SmsCodeServiceModel.getInstance()
                .verifyOtp(getContext(), this::handleOtpVerifyResponse, request);
    }
}
