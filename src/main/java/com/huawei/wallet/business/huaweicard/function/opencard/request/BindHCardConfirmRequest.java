/*
 * Holds the bind-confirm request: the bank id goes to the base request, plus OTP info, a return
 * URL and a user permission flag, each set through a plain setter. BindConfirmPresenter passes an
 * instance to OpenCardServiceImpl.bindHCardConfirm.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.request;

import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class BindHCardConfirmRequest extends HuaweiCardBaseRequest {
    private OtpInfo otpInfo;

    private String returnUrl;

    /**
     * Stays false until setUserPermission(true) is called.
     */
    private boolean userPermission;

    public BindHCardConfirmRequest(String bankId) {
        super(bankId);
    }

    public OtpInfo getOtpInfo() {
        return otpInfo;
    }

    public void setOtpInfo(OtpInfo otpInfo) {
        this.otpInfo = otpInfo;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public boolean isUserPermission() {
        return userPermission;
    }

    public void setUserPermission(boolean userPermission) {
        this.userPermission = userPermission;
    }
}
