/*
 * Builds and submits the card activation request for a bank, either with the caller's image OCR
 * status and bankOCR set to "0", or with bankOCR set to "1" and no image number. Both paths fill
 * in a return URL, face authentication info and risk info built from a location string, wrap the
 * request with the new-user flag, and pass it to the shared HCardActiveApplyModel. The model calls
 * back into handleActiveApplyResponse, which notifies the attached view and reports the outcome to
 * BI under event HuaweiCard_003004.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardRequest;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardActiveApplyModel;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardActiveApplyRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardActiveApplyRequestPlus;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardActiveApplyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.view.ActiveApplyView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

import java.util.Optional;

public class ActiveApplyPresenter extends BasePresenter<ActiveApplyView> {
    @Override
    public void onAttached() {
    }

    /**
     * A null or empty locationInfo makes the presenter look up the location itself through
     * HuaweiCardCommonUtil, so callers can pass "" when they have no location.
     */
    public void submitActiveApply(String bankId, String imageOCRStatus, String returnUrl, FaceAuthInfo faceAuthInfo, String locationInfo, boolean isAccountActive) {
        String finalLocationInfo;
        HCardActiveApplyRequest hCardActiveApplyRequest = new HCardActiveApplyRequest(bankId);
        hCardActiveApplyRequest.setImageNo(imageOCRStatus);
        hCardActiveApplyRequest.setReturnUrl(returnUrl);
        hCardActiveApplyRequest.setFaceAuthInfo(faceAuthInfo);
        // The hard-coded "0" here and "1" in submitBankApply are the only differences in bank OCR
        // between the two submit paths; submitBankApply also leaves the image number unset.
        hCardActiveApplyRequest.setBankOCR("0");
        if (TextUtils.isEmpty(locationInfo)) {
            finalLocationInfo = HuaweiCardCommonUtil.getLocationInfo(getContext());
        } else {
            finalLocationInfo = locationInfo;
        }
        hCardActiveApplyRequest.setRiskInfo(buildRiskInfo(finalLocationInfo));
        HCardActiveApplyRequestPlus hCardActiveApplyRequestPlus = new HCardActiveApplyRequestPlus();
        hCardActiveApplyRequestPlus.sethCardActiveApplyRequest(hCardActiveApplyRequest);
        hCardActiveApplyRequestPlus.setNewUserActive(isAccountActive);
        sendActiveApply(hCardActiveApplyRequestPlus);
    }

    @Deprecated
    public void submitActiveApplyLegacy(String bankId, String imageOCRStatus, String returnUrl, FaceAuthInfo faceAuthInfo, boolean isAccountActive) {
        submitActiveApply(bankId, imageOCRStatus, returnUrl, faceAuthInfo, "", isAccountActive);
    }

    /**
     * Same steps as submitActiveApply, except there is no image number and bankOCR is "1"; a
     * change to one path usually needs the same change in the other.
     */
    public void submitBankApply(String bankId, String returnUrl, FaceAuthInfo faceAuthInfo, String locationInfo, boolean isAccountActive) {
        String finalLocationInfo;
        HCardActiveApplyRequest hCardActiveApplyRequest = new HCardActiveApplyRequest(bankId);
        hCardActiveApplyRequest.setReturnUrl(returnUrl);
        hCardActiveApplyRequest.setFaceAuthInfo(faceAuthInfo);
        hCardActiveApplyRequest.setBankOCR("1");
        if (TextUtils.isEmpty(locationInfo)) {
            finalLocationInfo = HuaweiCardCommonUtil.getLocationInfo(getContext());
        } else {
            finalLocationInfo = locationInfo;
        }
        hCardActiveApplyRequest.setRiskInfo(buildRiskInfo(finalLocationInfo));
        HCardActiveApplyRequestPlus hCardActiveApplyRequestPlus = new HCardActiveApplyRequestPlus();
        hCardActiveApplyRequestPlus.sethCardActiveApplyRequest(hCardActiveApplyRequest);
        hCardActiveApplyRequestPlus.setNewUserActive(isAccountActive);
        sendActiveApply(hCardActiveApplyRequestPlus);
    }

    public void sendActiveApply(HCardActiveApplyRequestPlus hCardActiveApplyRequestPlus) {
        // The callback captures the request wrapper so that the response handler can recover the
        // bank ID for BI reporting.
        HCardActiveApplyModel.getInstance().activeApply(getContext(),
                response -> handleActiveApplyResponse(hCardActiveApplyRequestPlus, response), hCardActiveApplyRequestPlus);
    }

    public HuaweiCardRiskInfo buildRiskInfo(String locationInfo) {
        // Only the location varies; the other risk fields are fixed at "unknow" and "0" for every
        // activation request.
        return new HuaweiCardRiskInfo(getContext(), "unknow", locationInfo, "0");
    }

    public final void handleActiveApplyResponse(HCardActiveApplyRequestPlus hCardActiveApplyRequestPlus, HCardActiveApplyResponse response) {
        // When the view has detached, nothing happens at all, not even the BI report, so results
        // that arrive after the screen closes are dropped without a trace.
        if (!isDetached()) {
            if (response.getReturnCode() == 0) {
                getView().onActiveApplySuccess(response);
            } else if (-4 == response.getReturnCode()) {
                getView().onActiveApplyError("", getContext().getString(R.string.wb_request_control_global));
            } else {
                getView().onActiveApplyError(response.getErrorCode(), response.getErrorCodeMsg(""));
            }
            // Falls back to "" if the wrapper, its inner request or the bank ID is null, so the BI
            // call below never gets a null bank ID.
            String bankId = Optional.ofNullable(hCardActiveApplyRequestPlus).map(HCardActiveApplyRequestPlus::gethCardActiveApplyRequest).map(HuaweiCardRequest::getBankId).orElse("");
            // The outcome field is "0" for return code 0 and "-2" for any other code, including
            // -4.
            DevOpsBiUtil.reportBiAsync("HuaweiCard_003", "HuaweiCard_003004", response.getReturnCode() + "", response.getErrorCodeMsg(""), response.getErrorCode(), response.getReturnCode() == 0 ? "0" : "-2", new BiExtendData(bankId, null));
        }
    }
}
