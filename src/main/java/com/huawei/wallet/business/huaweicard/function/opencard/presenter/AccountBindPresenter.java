/*
 * Starts an account bind for the view and routes the server's answer back to it. accountBind
 * copies the form values and OTP info into the shared AccountBindServiceModel singleton. It then
 * asks the model to bind, passing the bank id and an AccountBindCallback that holds this
 * presenter. Responses come back through the static dispatchAccountBindResponse, which reaches the
 * private handler that picks the view method.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.AccountBindServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardAccountBindResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.view.AccountBind;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

import java.util.Map;

import unnamed.AccountBindCallback;

public class AccountBindPresenter extends BasePresenter<AccountBind.AccountBindView> {

    /**
     * accountBind
     *
     * @param inputKeyValues input params
     * @param otpInfo otpInfo
     */
    public void accountBind(Map<String, String> inputKeyValues, OtpInfo otpInfo) {
        AccountBindServiceModel.getInstance().setOtpInfo(otpInfo);
        AccountBindServiceModel.getInstance().setCardNo(inputKeyValues.get("cardNo"));
        AccountBindServiceModel.getInstance().setCertifId(inputKeyValues.get("certifId"));
        AccountBindServiceModel.getInstance().setName(inputKeyValues.get("name"));
        AccountBindServiceModel.getInstance().setMobileNo(inputKeyValues.get("mobileNo"));
        AccountBindServiceModel.getInstance().setCvv(inputKeyValues.get("cvv"));
        AccountBindServiceModel.getInstance().setValidate(inputKeyValues.get("validate"));
        AccountBindServiceModel.getInstance().accountBind(getContext(), inputKeyValues.get("bankId"),
            new AccountBindCallback(this));
    }

    private void handleAccountBindResponse(HCardAccountBindResponse response) {
        // Returns early when the view has detached, so a late response never reaches getView().
        if (isDetached()) {
            return;
        }

        // Return code 0 is success; every other code, negative ones included, goes to
        // accountBindFail with the whole response.
        if (response.getReturnCode() == 0) {
            getView().accountBindSuccess(response);
        } else {
            getView().accountBindFail(response);
        }
    }

    @Override
    public void onAttached() {
    }

    /**
     * <p>
     * dispatchAccountBindResponse
     * </p>
     * . <br>
     *
     * @param presenter AccountBindPresenter
     * @param response HCardAccountBindResponse
     */
    public static void dispatchAccountBindResponse(AccountBindPresenter presenter, HCardAccountBindResponse response) {
        // Static entry that lets code outside the class route a response into the private handler.
        presenter.handleAccountBindResponse(response);
    }
}
